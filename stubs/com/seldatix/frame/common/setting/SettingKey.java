/* Stand-in for the maker's server framework (cannot be had): names a setting file, a prefix (a folder under
 * the server repository's setting folder) and a file name; getAbsolutePrefix is
 * <server repository>/setting/<prefix>. */
package com.seldatix.frame.common.setting;

import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.util.common.IrProperties;

public class SettingKey {
	private final String prefix;
	private final String fileName;

	public SettingKey(String prefix, String fileName) throws IRException {
		if (fileName == null)
			throw new IRException((byte) 2, "A setting key needs a file name.");
		this.prefix = prefix == null ? "" : prefix;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getAbsolutePrefix() {
		return IrProperties.getServerRepository() + "/setting/" + prefix;
	}

	public String toString() {
		return prefix + "/" + fileName;
	}
}
