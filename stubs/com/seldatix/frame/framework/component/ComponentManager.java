/* Stand-in for the maker's server framework (cannot be had): starts the components that the selected server
 * setting lists (<component class="..."/>), once, in their order, and stops them in reverse order. */
package com.seldatix.frame.framework.component;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.setting.client.SettingManagerClient;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComponentManager {
	private static final ComponentManager instance = new ComponentManager();
	private final List<IComponent> started = new ArrayList<IComponent>();

	public static ComponentManager getInstance() {
		return instance;
	}

	public synchronized void startComponents() throws IRException, InterruptedException {
		if (!started.isEmpty())
			return;
		NodeList list = SettingManagerClient.getInstance().getServerSetting().getElementsByTagName("component");
		for (int i = 0; i < list.getLength(); i++) {
			String className = ((Element) list.item(i)).getAttribute("class");
			IComponent component;
			try {
				component = ((IComponent) Class.forName(className).getDeclaredConstructor().newInstance()).createInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new IRException("Cannot create component " + className, e);
			}
			component.startComponent();
			started.add(component);
		}
	}

	public synchronized void stopComponents() throws IRException, InterruptedException {
		while (!started.isEmpty())
			started.remove(started.size() - 1).stopComponent();
	}
}
