/* Stand-in for the maker's server framework (cannot be had): one setting file as SettingClient hands it
 * over, its path under the setting folder and its content. */
package com.seldatix.frame.common.setting;

public class SettingT {
	public final String path;
	public final byte[] content;

	public SettingT(String path, byte[] content) {
		this.path = path;
		this.content = content;
	}
}
