package com.daldalin.clipboardmanager;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Watches one transfer type of the manager's clipboard. A value is told to the manager's
 * listeners when its checksum differs from the last one seen for this type. The manager drives
 * every monitor from the SWT UI thread, so no state here needs a lock.
 */
public abstract class ClipboardMonitor {
	
	private final ClipboardManager manager;
	private final DefaultArchive archive;
	private final String name;
	
	/**
	 * Checksum of the last value seen for this type. A read that finds nothing keeps it, so the
	 * same value coming back later is not reported again.
	 */
	private Long lastCRC32;
	
	// #################################################################
	// ## CONSTRUCTOR
	// #################################################################
	
	/**
	 * @param manager The manager owning the clipboard and the listeners
	 * @param archive The DashboardArchive constant: its transfer is read and its parse builds the contents
	 * @param name Name of this monitor, shown in error reports
	 */
	public ClipboardMonitor(ClipboardManager manager, DefaultArchive archive, String name) {
		this.manager = manager;
		this.archive = archive;
		this.name = name;
	}
	
	// #################################################################
	// ## ABSTRACT
	// #################################################################
	
	/**
	 * @param data The value read from this monitor's transfer (never null)
	 * @return The checksum used to tell a new clipboard value from the last one
	 */
	public abstract Long getCRC32(Object data);
	
	// #################################################################
	// ## MANAGER (UI thread)
	// #################################################################
	
	/**
	 * Remembers the current value without telling anyone. Used when capture starts and after the
	 * program writes the clipboard itself.
	 */
	final void prime(TransferData[] available) {
		final Object data = read(available);
		if (data != null) {
			lastCRC32 = getCRC32(data);
		}
	}
	
	/**
	 * Reads the current value. A new one is parsed by the archive and sent to the manager's
	 * listeners as one ClipboardEvent; a value that parses to nothing is only remembered.
	 */
	final void check(TransferData[] available) throws Throwable {
		final Object data = read(available);
		if (data == null) {
			return;
		}
		final Long crc32 = getCRC32(data);
		if (crc32 == null || crc32.equals(lastCRC32)) {
			return;
		}
		// Remembered before parsing, so a value that fails to parse is not tried again on every
		// tick.
		lastCRC32 = crc32;
		// A type whose monitor is off (Preferences > Monitor) is neither captured nor announced.
		if (!isMonitored()) {
			return;
		}
		
		final ArchiveContent[] contents = archive.parse(data);
		if (contents != null && contents.length > 0) {
			final ClipboardEvent event = new ClipboardEvent();
			event.setArchive(archive);
			event.setContents(contents);
			manager.notifyListener(event);
		}
	}
	
	/**
	 * @param available The types on the clipboard, or null to ask for this type directly
	 * @return The value of this monitor's transfer, or null when the clipboard has none
	 */
	final Object read(TransferData[] available) {
		final Transfer transfer = archive.getTransfer();
		if (available != null && !isAvailable(transfer, available)) {
			return null;
		}
		return manager.getClipboard().getContents(transfer);
	}
	
	final DefaultArchive getArchive() {
		return archive;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	// #################################################################
	// ## PRIVATE
	// #################################################################
	
	private boolean isMonitored() {
		final InstanceProperty property = InstanceProperty.me();
		if (DashboardArchive.URL.equals(archive)) {
			return property.isMonitorURL();
		} else if (DashboardArchive.TEXT.equals(archive)) {
			return property.isMonitorText();
		} else if (DashboardArchive.FILE.equals(archive)) {
			return property.isMonitorFile();
		}
		return property.isMonitorImage();
	}
	
	private static boolean isAvailable(Transfer transfer, TransferData[] available) {
		for (TransferData type : available) {
			if (transfer.isSupportedType(type)) {
				return true;
			}
		}
		return false;
	}
	
}
