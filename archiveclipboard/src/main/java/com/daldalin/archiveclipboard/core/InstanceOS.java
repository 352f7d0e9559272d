/*
 * Detects the running operating system by checking whether the lower-cased os.name property
 * contains each constant's short name.
 */
package com.daldalin.archiveclipboard.core;

public
enum InstanceOS
{
	WIN("win"),
	LIN("lin"),
	MAC("mac");

	private
	String osName;

	private
	InstanceOS(final String osName)
	{ this.osName = osName; }

	public
	boolean yes()
	{ return System.getProperty("os.name")
			.toLowerCase()
			.contains(this.osName); }

	public
	boolean no()
	{ return !this.yes(); }
}
