/*
 * Clipboard monitor for the file category: it hands DashboardArchive.FILE to the ClipboardMonitor
 * base and reduces a String array of entries to one CRC32 value. The value is built from the bytes
 * of each entry, in array order.
 */
package com.daldalin.clipboardmanager.monitors;

import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.clipboardmanager.ClipboardManager;
import com.daldalin.clipboardmanager.ClipboardMonitor;

import java.util.zip.CRC32;

public class MonitorFile extends ClipboardMonitor {
	
	// #################################################################
	// ## CONSTRUCTOR
	// #################################################################

	public MonitorFile(ClipboardManager clip) {
		super(clip, DashboardArchive.FILE, "MonitorFile");
	}
	
	// #################################################################
	// ## OVERRIDE
	// #################################################################
	
	@Override
	public Long getCRC32(Object object) {
		// A non-array argument fails this cast with ClassCastException. An empty array feeds no
		// bytes, so the result is zero.
		final String[] list = (String[]) object;
		final CRC32 crc32 = new CRC32();
		// Entries are fed back to back with no separator, so order matters but boundaries do not:
		// ["ab","c"] and ["a","bc"] give the same value.
		for(int i = 0; i < list.length; i++) {
			crc32.update(list[i].getBytes());
		}
		return crc32.getValue();
	}
	
}
