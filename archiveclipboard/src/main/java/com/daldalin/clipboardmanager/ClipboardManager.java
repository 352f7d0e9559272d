package com.daldalin.clipboardmanager;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.adapter.AdapterNotifier;
import com.daldalin.clipboardmanager.monitors.MonitorFile;
import com.daldalin.clipboardmanager.monitors.MonitorImage;
import com.daldalin.clipboardmanager.monitors.MonitorText;
import com.daldalin.clipboardmanager.monitors.MonitorURL;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;

/**
 * Owns the system clipboard and its four monitors (URL, text, file, image). It reads the
 * clipboard on the SWT UI thread every POLL_INTERVAL milliseconds and tells its listeners (type
 * 0) about each new value as one ClipboardEvent per type, so listeners may touch widgets.
 * <p>
 * It starts disabled: nothing is read until setEnabled(true), which InstanceAPI calls once the
 * archives are mounted. The first read after enabling only remembers what the clipboard holds,
 * so a value copied before sign-in is not captured.
 */
public class ClipboardManager extends AdapterNotifier {
	
	/**
	 * Milliseconds between two reads of the clipboard.
	 */
	private static final int POLL_INTERVAL = 500;
	
	private final Display display;
	
	/**
	 * Read in this order on every tick, which is also the order of the events of one tick. URL
	 * comes before text, as in the tooltip listeners, so its balloon wins when a copy holds both.
	 */
	private final List<ClipboardMonitor> monitors = new ArrayList<ClipboardMonitor>();
	
	private Clipboard clipboard;
	
	/**
	 * Written by worker threads (sign-in, sign-out), read on the UI thread.
	 */
	private volatile boolean enabled;
	
	/**
	 * UI thread only: false until the first enabled tick has remembered the clipboard.
	 */
	private boolean primed;
	
	private final Runnable timer = new Runnable() {
		@Override
		public void run() {
			if (display.isDisposed()) {
				return;
			}
			try {
				tick();
			} catch (Throwable e) {
				InstanceAPI.reportError(e);
			} finally {
				if (!display.isDisposed()) {
					display.timerExec(POLL_INTERVAL, this);
				}
			}
		}
	};
	
	// #################################################################
	// ## CONSTRUCTOR
	// #################################################################
	
	/**
	 * Creates the monitors and starts polling. Safe on any thread: off the UI thread the timer is
	 * started by the UI thread later.
	 */
	public ClipboardManager(Display display) {
		this.display = display;
		this.monitors.add(new MonitorURL(this));
		this.monitors.add(new MonitorText(this));
		this.monitors.add(new MonitorFile(this));
		this.monitors.add(new MonitorImage(this));
		
		if (display.getThread() == Thread.currentThread()) {
			display.timerExec(POLL_INTERVAL, timer);
		} else {
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					display.timerExec(POLL_INTERVAL, timer);
				}
			});
		}
	}
	
	// #################################################################
	// ## PUBLIC
	// #################################################################
	
	/**
	 * Puts every entry of the snapshot on the clipboard at once, replacing what it held. An empty
	 * snapshot leaves the clipboard unchanged. The monitors then remember the new values, so the
	 * program's own copy is not captured again. Errors are reported, not thrown. UI thread only.
	 * 
	 * @return Whether the clipboard now holds the snapshot
	 */
	public boolean setClipboardSnapshot(ClipboardSnapshot snapshot) {
		try {
			final Map<Transfer, Object> contents = snapshot.getContents();
			if (contents.isEmpty()) {
				return false;
			}
			final Transfer[] transfers = contents.keySet().toArray(new Transfer[contents.size()]);
			final Object[] data = contents.values().toArray(new Object[contents.size()]);
			getClipboard().setContents(data, transfers);
			
			final TransferData[] available = getClipboard().getAvailableTypes();
			for (ClipboardMonitor monitor : monitors) {
				monitor.prime(available);
			}
			return true;
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
			return false;
		}
	}
	
	/**
	 * @return What the clipboard holds now for the four archive types; types it lacks are absent.
	 *         UI thread only.
	 */
	public ClipboardSnapshot getClipboardSnapshot() {
		final Map<Transfer, Object> contents = new LinkedHashMap<Transfer, Object>();
		final TransferData[] available = getClipboard().getAvailableTypes();
		for (ClipboardMonitor monitor : monitors) {
			final Object data = monitor.read(available);
			if (data != null) {
				contents.put(monitor.getArchive().getTransfer(), data);
			}
		}
		return new ClipboardSnapshot(contents);
	}
	
	/**
	 * Turns capture on or off. Any thread.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	// #################################################################
	// ## PACKAGE (UI thread)
	// #################################################################
	
	final Clipboard getClipboard() {
		if (clipboard == null) {
			clipboard = new Clipboard(display);
		}
		return clipboard;
	}
	
	// #################################################################
	// ## PRIVATE
	// #################################################################
	
	/**
	 * One tick. While disabled nothing is read. The first enabled tick only remembers the
	 * clipboard; later ticks report what changed. One failing monitor does not stop the others.
	 */
	private void tick() {
		if (!enabled) {
			primed = false;
			return;
		}
		final TransferData[] available = getClipboard().getAvailableTypes();
		for (ClipboardMonitor monitor : monitors) {
			try {
				if (primed) {
					monitor.check(available);
				} else {
					monitor.prime(available);
				}
			} catch (Throwable e) {
				InstanceAPI.reportError(new Exception(monitor + " failed", e));
			}
		}
		primed = true;
	}
	
}
