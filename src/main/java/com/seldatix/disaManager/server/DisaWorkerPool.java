/*
 * Keeps one static pool of idle DisaWorker instances, all created for the language read from the
 * DISA component's lang attribute in adminServer.xml. getWorker reuses the most recently returned
 * worker or builds a new one, putWorker gives a worker back, and clear closes every worker still
 * idle.
 */
package com.seldatix.disaManager.server;

import com.seldatix.disa.runner.DisaAnalyzer;
import com.seldatix.disaManager.DisaProperty;

import java.util.Stack;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DisaWorkerPool {
	String lang = "KOREAN";
	/**
	 * Stack is itself synchronized, so putWorker can push without the pool lock that getWorker
	 * takes.
	 */
	Stack<DisaWorker> pool = new Stack<DisaWorker>();
	String DISA_HOME;

	private static DisaWorkerPool instance = null;
	
	public void setLang(String lang) {
		this.lang = lang;
		System.out.println("[DISA] Language "+ lang +" is set!");
	}
	
	private String getLangFromSetting() {
		XPath xpath = XPathFactory.newInstance().newXPath();
		String xpathExpression = "/serverSetting/component[contains(@name,'DISA')]/@lang";
		InputSource inputSource = new InputSource(DisaProperty.getSettingDir() + "/adminServer.xml");
		// The default is kept when the file or the attribute is missing; any error other than a
		// bad expression is ignored silently.
		String lang = DisaAnalyzer.DEFAULT_PLOT_LANG;
		
		try {
			NodeList nodes = (NodeList) xpath.evaluate(xpathExpression, inputSource, XPathConstants.NODESET);
			
			if(nodes.getLength() > 0)
				lang = nodes.item(0).getNodeValue();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// fall back to the default language
		}
		return lang;
	}

	public static synchronized DisaWorkerPool getInstance() {
		if(instance == null)
			instance = new DisaWorkerPool();
		
		return instance;
	}
	
	private DisaWorkerPool() {
		// Replaces the KOREAN field default before any worker is built.
		setLang(getLangFromSetting());
	}
	
	public synchronized DisaWorker getWorker() {
		
		if (pool.size() > 0) {
			return pool.pop();
			
		}
		System.out.println("[INFO] DisaWorkerPool: getWorker: Create New Worker: pool.size = "+ pool.size());
		return new DisaWorker(lang);
		
	}

	public void putWorker(DisaWorker worker) {
		if (worker != null) {
			pool.add(worker);
		}
	}

	public void clear() {
		while (pool.size() > 0) {
			DisaWorker worker = pool.pop();
			// Workers that are currently handed out are not in the stack and are not closed here.
			worker.close();
		}
	}
}
