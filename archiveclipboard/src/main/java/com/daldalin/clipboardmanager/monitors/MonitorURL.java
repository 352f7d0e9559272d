/*
 * Clipboard monitor for URLs: it registers with DashboardArchive.URL and checksums the URL string
 * as its bytes. A URL and the identical text therefore yield the same value.
 */
package com.daldalin.clipboardmanager.monitors;

import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.clipboardmanager.ClipboardManager;
import com.daldalin.clipboardmanager.ClipboardMonitor;

import java.util.zip.CRC32;

public class MonitorURL extends ClipboardMonitor {
	
	// #################################################################
	// ## CONSTRUCTOR
	// #################################################################
	
	public MonitorURL(ClipboardManager clip) {
		super(clip, DashboardArchive.URL, "MonitorURL");
	}

	// #################################################################
	// ## OVERRIDE
	// #################################################################
	
	@Override
	public Long getCRC32(Object object) {
		final String text = (String) object;
		final CRC32 crc32 = new CRC32();
		// The bytes come from the default charset; e.g. "" gives 0 and any change of character
		// gives a new value.
		crc32.update(text.getBytes());
		return crc32.getValue();
	}
	
}
