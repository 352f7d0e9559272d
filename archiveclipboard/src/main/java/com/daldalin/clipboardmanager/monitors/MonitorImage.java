/*
 * Clipboard monitor for images: it registers with DashboardArchive.IMAGE and reduces SWT ImageData
 * to a CRC32. The CRC32 covers height and width as decimal text, then whichever of the alpha, mask
 * and pixel buffers are present, in that order.
 */
package com.daldalin.clipboardmanager.monitors;

import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.clipboardmanager.ClipboardManager;
import com.daldalin.clipboardmanager.ClipboardMonitor;

import java.util.zip.CRC32;

import org.eclipse.swt.graphics.ImageData;

public class MonitorImage extends ClipboardMonitor {
	
	// #################################################################
	// ## CONSTRUCTOR
	// #################################################################

	public MonitorImage(ClipboardManager clip) {
		super(clip, DashboardArchive.IMAGE, "MonitorImage");
	}

	// #################################################################
	// ## OVERRIDE
	// #################################################################
	
	@Override
	public Long getCRC32(Object object) {
		final ImageData image = (ImageData) object;
		final CRC32 crc32 = new CRC32();
		// Dimensions go in as their decimal digits, e.g. height 10 feeds the two bytes of "10".
		// Reordering height, width or the buffers below changes every checksum.
		crc32.update(String.valueOf(image.height).getBytes());
		crc32.update(String.valueOf(image.width).getBytes());
		// Absent buffers are skipped, since CRC32.update on a null array throws
		// NullPointerException. Two images differing only in which buffers exist can therefore
		// still collide.
		if(image.alphaData != null) {
			crc32.update(image.alphaData);
		}
		if(image.maskData != null) {
			crc32.update(image.maskData);
		}
		if(image.data != null) {
			crc32.update(image.data);
		}
		return crc32.getValue();
	}
	
}
