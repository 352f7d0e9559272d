/*
 * Matches an OS by substring of lower-cased os.name, for example "Mac OS X" becomes "mac os x",
 * which contains "mac".
 */
package com.daldalin.archiveclipboard.common.general;

public enum InstanceOS {

	// ENUM

	WINDOWS("win"),
	LINUX("lin"),
	OSX("mac");
	
	// DECLARATION
	
	private String osName;

	// CONTRUCTOR
	
	private InstanceOS(String osName) {
		this.osName = osName;
	}

	// METHODS
	
	public boolean isSupported() {
		String os = System.getProperty("os.name").toLowerCase();
		return os.contains(osName);
	}

	// END
}
