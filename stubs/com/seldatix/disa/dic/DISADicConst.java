/* Stand-in for the maker's DISA engine (cannot be had): where the dictionaries lie under a home; the text
 * dictionaries (one folder per category) and the compiled ones the analysers read. */
package com.seldatix.disa.dic;

public class DISADicConst {
	public static String getTxtDicFolder() {
		return "resources/disa/dic";
	}

	public static String getBinDicFolder() {
		return "resources/disa/dcd";
	}
}
