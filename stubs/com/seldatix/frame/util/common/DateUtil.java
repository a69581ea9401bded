/* Stand-in for the maker's server framework (cannot be had): dates as text in a SimpleDateFormat pattern. */
package com.seldatix.frame.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String getFormatString(String pattern) {
		return getFormatString(pattern, System.currentTimeMillis());
	}

	public static String getFormatString(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** yyyyMMddHHmmss, or as many of its leading fields as the text has (yyyyMMdd, ...). */
	public static Date getDate(String yyyyMMddHHmmss) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss".substring(0, yyyyMMddHHmmss.length())).parse(yyyyMMddHHmmss);
		} catch (ParseException | StringIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("Not a yyyyMMddHHmmss date: " + yyyyMMddHHmmss, e);
		}
	}
}
