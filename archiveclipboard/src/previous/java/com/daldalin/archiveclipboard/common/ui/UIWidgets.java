/*
 * Holds the application's shared SWT objects as static, lazily created singletons: the display,
 * the main and tooltip shells, the system tray and its item, the menu bar and a clipboard manager.
 * Most getters build their object on first use and go through getDisplay, so whichever is
 * requested first also creates the display and, on macOS, hooks the application menu. The
 * clipboard trees and the status label are not created here. Other code registers them through the
 * setters, and the getters return null until then. lockUiThread runs the SWT event loop and blocks
 * until the display is disposed.
 */
package com.daldalin.archiveclipboard.common.ui;

import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.common.general.InstanceOS;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.view.DashboardView;
import com.daldalin.archiveclipboard.view.listeners.ListenerExit;
import com.daldalin.clipboardmanager.ClipboardManager;
import com.daldalin.cuie.CocoaUIEnhancer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.swt.widgets.Tree;

public final class UIWidgets {

	private static Menu menu;
	private static Display display;
	private static Shell shell, shellToolTip;
	private static Tray tray;
	private static TrayItem trayItem;
	private static Tree tClipboardSystem, tClipboardArchive;
	private static Label labelStatus;
	private static ClipboardManager clipboardManager;

	private UIWidgets() {

	}

	public static Display getDisplay() {
		if (display == null) {
			display = new Display();
			// A close request on the display, such as quitting the application, goes to
			// ListenerExit.
			display.addListener(SWT.Close, new ListenerExit());
			if (InstanceOS.OSX.isSupported()) {
				// Hook the quit and about entries of the macOS application menu
				Listener showAboutDialog = new Listener() {
					public void handleEvent(Event e) {
						DashboardView.DIALOG_ABOUT.open();
					}
				};
				Listener exitListener = new Listener() {
					public void handleEvent(Event e) {
						new ListenerExit().handleEvent(null);
					}
				};
				new CocoaUIEnhancer().hookApplicationMenu(display, exitListener, showAboutDialog, null);
			}
		}
		return display;
	}

	public static Shell getShell() {
		if (shell == null) {
			shell = new Shell(getDisplay(),  SWT.SHELL_TRIM);
			shell.setLayout(new FillLayout());
		}
		return shell;
	}

	public static Shell getShellToolTip() {
		if (shellToolTip == null) {
			// This shell is separate from the main shell. AdapterListenerToolTip uses it as the
			// parent of tray tooltips, so those tooltips do not depend on the main window.
			shellToolTip = new Shell(getDisplay(),  SWT.SHELL_TRIM);
			shellToolTip.setLayout(new FillLayout());
		}
		return shellToolTip;
	}

	public static MessageBox getMessageBox(int style) {
		// The dashboard shell is made visible before the box is built. SWT.SHEET is added to the
		// caller's style, so on macOS the box appears as a sheet attached to its parent shell.
		if (!DashboardView.SHELL.isVisible()) {
			DashboardView.SHELL.open();
		}
		return new MessageBox(getShell(), SWT.SHEET | style);
	}

	public static Tray getTray() {
		if (tray == null) {
			// SWT returns null here when the platform has no system tray. In that case the field
			// stays null and the lookup is repeated on each call.
			tray = getDisplay().getSystemTray();
		}
		return tray;
	}

	public static TrayItem getTrayItem() {
		// The item exists only when there is a tray and the run-on-tray property is set, so
		// callers must handle null. The conditions are checked again on every call, so enabling
		// the property later creates the item on the next call.
		if (trayItem == null && getTray() != null && InstanceProperty.me().isRunOnTray()) {
			trayItem = new TrayItem(getTray(), SWT.NONE);
			trayItem.setToolTipText(InstanceContext.getTitle());
			trayItem.setImage(UIImage.getArchiveClipboard16());
		}
		return trayItem;
	}

	public static Menu getMenu() {
		if (menu == null) {
			// A menu bar already supplied by the display is reused. Otherwise a bar menu is
			// created on the main shell and installed there.
			menu = getDisplay().getMenuBar();
			if (menu == null) {
				Shell shell = getShell();
				menu = new Menu(shell, SWT.BAR);
				shell.setMenuBar(menu);
			}
		}
		return menu;
	}

	public static ClipboardManager getClipboardManager() {
		if (clipboardManager == null) {
			clipboardManager = new ClipboardManager(getDisplay());
		}
		return clipboardManager;
	}

	public static Monitor getMonitor() {
		// Creates the main shell, and the display if needed, when neither exists yet.
		return getShell().getMonitor();
	}

	public static void setTreeClipboardArchive(Tree tClipboardArchive) {
		UIWidgets.tClipboardArchive = tClipboardArchive;
	}

	public static void setTreeClipboardSystem(Tree tClipboardSystem) {
		UIWidgets.tClipboardSystem = tClipboardSystem;
	}

	public static Tree getTreeClipboardArchive() {
		return tClipboardArchive;
	}

	public static Tree getTreeClipboardSystem() {
		return tClipboardSystem;
	}

	public static void setLabelStatus(Label labelStatus) {
		UIWidgets.labelStatus = labelStatus;
	}

	public static Label getLabelStatus() {
		return labelStatus;
	}

	public static void lockUiThread() {
		// When no event is pending, the thread sleeps until the next event. The loop ends only
		// after the display is disposed.
		while (!getDisplay().isDisposed()) {
			if (!getDisplay().readAndDispatch()) getDisplay().sleep();
		}
	}

}
