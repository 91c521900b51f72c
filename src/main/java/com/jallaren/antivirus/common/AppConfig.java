/*
 * Holds app-wide static settings: names of the virus database and update files, a default code, a
 * debug flag, and a version and channel pair that the static initializer picks once, when the
 * class loads.
 */
package com.jallaren.antivirus.common;

public class AppConfig {

	// App name
	public static String appName = "Example_AntiVirus";

	public static String protectingKey = "protecting";

	public static String virusDbName = "nqvdb.db";

	public static String updateFileName = "update.dat";

	public static String defaultCode = "0";

	public static boolean debugMode = false;

	public static String version = "";

	public static String channel = "";

	static {

		// The index is fixed at 4, so case 4 sets version and channel. Any index outside 0 to 4
		// falls to the default branch.
		int channelIndex = 4;
		switch (channelIndex) {
		case 0:
			version = "4.2.12.59";
			channel = "360";
			break;
		case 1:
			version = "4.0.98.80";
			channel = "350";
			break;
		case 2:
			version = "4.0.98.82";
			channel = "354";
			break;

		case 3:
			version = "4.0.98.88";
			channel = "351";
			break; 
		case 4:
			version = "4.2.18.36";
			channel = "365";
			break;	
		default:
			version = "4.2.00.20";
			channel = "352";
			break;
		}

	}

}
