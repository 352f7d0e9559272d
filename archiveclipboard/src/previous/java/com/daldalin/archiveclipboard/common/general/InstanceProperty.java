/*
 * Holds the user settings as one serializable object reached through me(), and stores it whole
 * with Java object serialization in the property file under the program root. load replaces the
 * shared instance with the deserialized one only when that file exists and sets the loaded flag;
 * save writes whatever me() returns. Errors in both paths go to InstanceAPI.notifyError instead of
 * being thrown. The remaining fields are plain settings with getters and setters, and
 * getShellLanguage is the only one that derives a value.
 */
package com.daldalin.archiveclipboard.common.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import org.eclipse.swt.graphics.Point;

public final class InstanceProperty implements Serializable {

	// DECLARATION
	
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so serialization skips it anyway; it stays false when the file is missing or reading
	 * fails.
	 */
	private static transient volatile boolean loaded;
	
	/**
	 * transient has no effect on static fields; these locales are never written to the property
	 * file.
	 */
	public static final transient Locale DEFAULT_LOCALE = new Locale("en", "US");
	/**
	 * Search list for getShellLanguage; a system locale is adopted only when both its language and
	 * country match an entry.
	 */
	public static final transient Locale[] AVAILABLE_LOCALES = { //
			DEFAULT_LOCALE, // English(US)
			new Locale("pt", "BR"), // Brazilian Portuguese
			new Locale("fr", "FR"), // Français(FR)
			new Locale("de", "DE"), // German/Deutsch(DE)
			new Locale("es", "ES"), // Spanish/Español(ES)
		};

	// DOM: general
	
	private int[] sashSize;
	/**
	 * Deserialization does not run these initializers, so values come from the file; a field added
	 * later with an initializer of true still reads false from an older file, since
	 * serialVersionUID stays 1 and absent fields take defaults.
	 */
	private boolean monitorText = true;
	private boolean monitorFile = true;
	private boolean monitorImage = true;
	private boolean notifyEvents;
	
	// DOM: system
	
	private boolean systemMaximized;
	private int[] systemColumnOrder;
	private int systemColumnWidthInformation;
	private int systemColumnWidthDescription;
	
	// DOM: archive
	
	private boolean archiveMaximized;
	private int[] archiveColumnOrder;
	private int archiveColumnWidthInformation;
	private int archiveColumnWidthDescription;

	// DOM: dialog
	
	private int dialogProxyType;
	private String dialogProxyHost;
	private boolean dialogProxyCheckProxy;
	
	// DOM: shell

	private Point shellLocationBeforeMaximized;
	private Point shellSizeBeforeMaximized;
	private boolean shellTooltipCloseShown;
	private boolean shellMaximized;
	private boolean shellVisible;
	private Locale shellLanguage;
	private boolean runOnTray;
	
	// CONSTRUCTOR
	
	private static InstanceProperty instance;
	
	private InstanceProperty() {
	}
	
	/**
	 * Creates a default instance on first call; load swaps in the deserialized one, so references
	 * taken from me() before load keep the old object.
	 */
	public static InstanceProperty me() {
		if (instance == null) {
			instance = new InstanceProperty();
		}
		return instance;
	}
	
	// METHODS

	public static boolean isLoaded() {
		return loaded;
	}

	public static void load() {
		try {
			File f = InstanceContext.getFileProperty();
			// A missing file is not an error: instance and loaded keep their current values.
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					// instance is replaced only after the cast succeeds; a corrupt or foreign
					// stream ends in the catch with the prior instance kept.
					instance = (InstanceProperty) ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
				loaded = true;
			}
		} catch (Throwable e) {
			InstanceAPI.notifyError(e);
			// Clears the flag even when an earlier load had succeeded.
			loaded = false;
		}
	}

	public static void save() {
		try {
			File f = InstanceContext.getFileProperty();
			// Opening the stream truncates any existing property file before the object is
			// written.
			FileOutputStream fos = new FileOutputStream(f);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				// Writes me(), so saving before any load stores a default instance; each
				// non-static, non-transient field type here must be serializable.
				oos.writeObject(me());
				oos.flush();
				oos.close();
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Throwable e) {
			InstanceAPI.notifyError(e);
		}
	}

	// DOM: general
	
	public int[] getSashSize() {
		// Returns the stored array itself, not a copy, as do the column-order getters, so caller
		// edits change the setting directly.
		return sashSize;
	}

	public void setSashSize(int[] sashSize) {
		this.sashSize = sashSize;
	}

	public boolean isMonitorText() {
		return monitorText;
	}

	public void setMonitorText(boolean monitorText) {
		this.monitorText = monitorText;
	}

	public boolean isMonitorFile() {
		return monitorFile;
	}

	public void setMonitorFile(boolean monitorFile) {
		this.monitorFile = monitorFile;
	}

	public boolean isMonitorImage() {
		return monitorImage;
	}

	public void setMonitorImage(boolean monitorImage) {
		this.monitorImage = monitorImage;
	}

	public boolean isNotifyEvents() {
		return notifyEvents;
	}

	public void setNotifyEvents(boolean notifyEvents) {
		this.notifyEvents = notifyEvents;
	}

	// DOM: system
	
	public boolean isSystemMaximized() {
		return systemMaximized;
	}

	public void setSystemMaximized(boolean systemMaximized) {
		this.systemMaximized = systemMaximized;
	}

	public int[] getSystemColumnOrder() {
		return systemColumnOrder;
	}
	
	public void setSystemColumnOrder(int[] systemColumnOrder) {
		this.systemColumnOrder = systemColumnOrder;
	}

	public int getSystemColumnWidthInformation() {
		return systemColumnWidthInformation;
	}

	public void setSystemColumnWidthInformation(int systemColumnWidthInformation) {
		this.systemColumnWidthInformation = systemColumnWidthInformation;
	}

	public int getSystemColumnWidthDescription() {
		return systemColumnWidthDescription;
	}

	public void setSystemColumnWidthDescription(int systemColumnWidthDescription) {
		this.systemColumnWidthDescription = systemColumnWidthDescription;
	}

	// DOM: archive
	
	public boolean isArchiveMaximized() {
		return archiveMaximized;
	}

	public void setArchiveMaximized(boolean archiveMaximized) {
		this.archiveMaximized = archiveMaximized;
	}

	public int[] getArchiveColumnOrder() {
		return archiveColumnOrder;
	}
	
	public void setArchiveColumnOrder(int[] archiveColumnOrder) {
		this.archiveColumnOrder = archiveColumnOrder;
	}

	public int getArchiveColumnWidthInformation() {
		return archiveColumnWidthInformation;
	}

	public void setArchiveColumnWidthInformation(int archiveColumnWidthInformation) {
		this.archiveColumnWidthInformation = archiveColumnWidthInformation;
	}

	public int getArchiveColumnWidthDescription() {
		return archiveColumnWidthDescription;
	}

	public void setArchiveColumnWidthDescription(int archiveColumnWidthDescription) {
		this.archiveColumnWidthDescription = archiveColumnWidthDescription;
	}

	// DOM: dialog
	
	public int getDialogProxyType() {
		// InstanceAPI passes this unchanged as the type argument of ProxySocketAddress.getProxy.
		return dialogProxyType;
	}

	public void setDialogProxyType(int dialogProxyType) {
		this.dialogProxyType = dialogProxyType;
	}

	public String getDialogProxyHost() {
		return dialogProxyHost;
	}

	public void setDialogProxyHost(String dialogProxyHost) {
		this.dialogProxyHost = dialogProxyHost;
	}

	/**
	 * InstanceAPI reads this only when its shared connection is first built, so later changes do
	 * not reach that connection.
	 */
	public boolean isDialogProxyCheckProxy() {
		return dialogProxyCheckProxy;
	}

	public void setDialogProxyCheckProxy(boolean dialogProxyCheckProxy) {
		this.dialogProxyCheckProxy = dialogProxyCheckProxy;
	}

	// DOM: shell

	public Point getShellLocationBeforeMaximized() {
		return shellLocationBeforeMaximized;
	}

	public void setShellLocationBeforeMaximized(Point shellLocationBeforeMaximized) {
		this.shellLocationBeforeMaximized = shellLocationBeforeMaximized;
	}

	public Point getShellSizeBeforeMaximized() {
		return shellSizeBeforeMaximized;
	}

	public void setShellSizeBeforeMaximized(Point shellSizeBeforeMaximized) {
		this.shellSizeBeforeMaximized = shellSizeBeforeMaximized;
	}

	public boolean isShellTooltipCloseShown() {
		return shellTooltipCloseShown;
	}

	public void setShellTooltipCloseShown(boolean shellTooltipCloseShown) {
		this.shellTooltipCloseShown = shellTooltipCloseShown;
	}

	public boolean isShellMaximized() {
		return shellMaximized;
	}

	public void setShellMaximized(boolean shellMaximized) {
		this.shellMaximized = shellMaximized;
	}

	public boolean isShellVisible() {
		return shellVisible;
	}

	public void setShellVisible(boolean shellVisible) {
		this.shellVisible = shellVisible;
	}

	public Locale getShellLanguage() {
		// The first read picks the AVAILABLE_LOCALES entry equal to Locale.getDefault(), else
		// DEFAULT_LOCALE, and stores it so the next save persists it. Example: a default of fr_FR
		// matches the third entry, while fr_CA matches none and yields en_US.
		if (shellLanguage == null) {
			Locale current = Locale.getDefault();
			for (int i = 0; i < AVAILABLE_LOCALES.length; i++) {
				if (AVAILABLE_LOCALES[i].equals(current)) {
					shellLanguage = AVAILABLE_LOCALES[i];
					break;
				}
			}
			if (shellLanguage == null) {
				shellLanguage = DEFAULT_LOCALE;
			}
		}
		return shellLanguage;
	}

	public void setShellLanguage(Locale shellLanguage) {
		// Null is accepted; the next getShellLanguage call then derives the locale again.
		this.shellLanguage = shellLanguage;
	}

	public boolean isRunOnTray() {
		return runOnTray;
	}

	public void setRunOnTray(boolean runOnTray) {
		this.runOnTray = runOnTray;
	}

	// END
}
