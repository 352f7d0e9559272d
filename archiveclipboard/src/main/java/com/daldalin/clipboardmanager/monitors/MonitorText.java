/*
 * Clipboard monitor for plain text: it registers with DashboardArchive.TEXT and returns, as a
 * Long, the CRC32 of the text's bytes.
 */
package com.daldalin.clipboardmanager.monitors;

import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.clipboardmanager.ClipboardManager;
import com.daldalin.clipboardmanager.ClipboardMonitor;

import java.util.zip.CRC32;

public class MonitorText extends ClipboardMonitor {
	
	// #################################################################
	// ## CONSTRUCTOR
	// #################################################################
	
	public MonitorText(ClipboardManager clip) {
		super(clip, DashboardArchive.TEXT, "MonitorText");
	}
	
	// #################################################################
	// ## OVERRIDE
	// #################################################################

	@Override
	public Long getCRC32(Object object) {
		// A non-String argument fails this cast, and a null one fails at getBytes below.
		final String text = (String) object;
		final CRC32 crc32 = new CRC32();
		// getBytes uses the platform default charset, so non-ASCII text can checksum differently
		// across machines. An empty string gives zero.
		crc32.update(text.getBytes());
		return crc32.getValue();
	}
	
}
