/* Stand-in for the maker's server framework (cannot be had): the home and the server's place in it. The home
 * is the system property, else the environment variable, named by setHomeEnv (default DQ_HOME), else the home
 * that fill was given; the server repository is <home>/servers/adminServer unless the server set another. */
package com.seldatix.frame.util.common;

public class IrProperties {
	private static String homeEnv = "DQ_HOME";
	private static String filledHome;
	private static String serverRepository;

	/** Names the system property / environment variable that holds the home; null keeps the current name. */
	public static void setHomeEnv(String name) {
		if (name != null)
			homeEnv = name;
	}

	public static void fill(String home) {
		filledHome = home;
	}

	public static String getHome() {
		String home = System.getProperty(homeEnv);
		if (home == null)
			home = System.getenv(homeEnv);
		return home != null ? home : filledHome;
	}

	public static void setServerRepository(String repository) {
		serverRepository = repository;
	}

	public static String getServerRepository() {
		return serverRepository != null ? serverRepository : getHome() + "/servers/adminServer";
	}

	/** The server says whether it runs standalone; nothing here reads it. */
	public static void setStandalone(boolean isStandalone) {
	}
}
