/* Stand-in for the maker's database utilities (cannot be had): where a database is (URL, and a second URL
 * tried when the first fails), who logs in, the table prefix, and the properties file's keys. */
package com.seldatix.frame.util.rdbms;

import java.util.Properties;

public class RdbmsProperties {
	private final String url, user, password, prefix, subUrl;
	private final Properties props;

	public RdbmsProperties(String url, String user, String password) {
		this(url, user, password, null);
	}

	public RdbmsProperties(String url, String user, String password, String prefix) {
		this(url, user, password, prefix, null);
	}

	public RdbmsProperties(String url, String user, String password, String prefix, String encoding) {
		this(url, user, password, prefix, encoding, null, null);
	}

	/** The encoding is the JDBC URL's business here (characterEncoding). */
	public RdbmsProperties(String url, String user, String password, String prefix, String encoding, String subUrl, Properties props) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.prefix = prefix;
		this.subUrl = subUrl;
		this.props = props;
	}

	/** The flag changes nothing here, as the encoding does not. */
	public RdbmsProperties(String url, String user, String password, String prefix, String encoding, String subUrl, Properties props, boolean useSystemEncoding) {
		this(url, user, password, prefix, encoding, subUrl, props);
	}

	public String getUrl() {
		return url;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getPrefix() {
		return prefix;
	}

	/** A key of the properties file these came from; null without one. */
	public String getProperty(String key) {
		return props == null ? null : props.getProperty(key);
	}
}
