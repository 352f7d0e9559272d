/*
 * Holds the program's shared SWT objects as lazily created statics: the Display, the main and
 * tooltip shells, the tray item, the menu bar, the clipboard manager and the archive tree. Every
 * getter goes through getDisplay, whose first call registers the close handler and, on Mac, the
 * application menu hooks. As a result, whatever code first touches a widget triggers that setup.
 * Two flags for the tray icon state (online, open) are combined with the system by
 * refreshTrayImage to pick an image from UIImage. lockUiThread runs the event loop until the
 * Display is disposed.
 */
package com.daldalin.archiveclipboard.core.ui;

import com.daldalin.Start;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.view.DashboardView;
import com.daldalin.clipboardmanager.ClipboardManager;
import com.daldalin.cuie.CocoaUIEnhancer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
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
import org.eclipse.swt.widgets.TreeItem;

public final class UIWidgets {

	private static Display display;

	private static Shell shell;

	private static Shell shellToolTip;

	private static ClipboardManager clipboardManager;

	private static Tray tray;
	private static TrayItem trayItem;

	private static Menu menu;

	private static Tree treeClipboardArchive;

	private static boolean trayOnline;

	private static boolean trayOpen;

	private UIWidgets() {}

	public static Display getDisplay() {
		if (display == null) {
			display = Display.getDefault();
			// This listens for Close on the Display itself, not on a Shell, and routes it to
			// Start.exit.
			display.addListener(SWT.Close, new Listener() {

				@Override
				public void handleEvent(Event event) {
					Start.exit();
				}
			});
			if (InstanceOS.MAC.yes()) {
				Listener listenerExit = new Listener() {

					@Override
					public void handleEvent(Event event) {
						Start.exit();
					}
				};
				Listener listenerAbout = new Listener() {

					@Override
					public void handleEvent(Event event) {
						DashboardView.DIALOG_ABOUT.open();
					}
				};
				// On Mac, the application menu's quit entry is wired to Start.exit and its about
				// entry to the About dialog; the last argument is passed as null.
				new CocoaUIEnhancer().hookApplicationMenu(display, listenerExit, listenerAbout, null);
			}
		}
		return display;
	}

	public static Shell getShellApplication() {
		if (shell == null) {
			// A normal resizable window with a title bar; FillLayout makes its single child fill
			// the whole client area.
			shell = new Shell(getDisplay(), SWT.MIN | SWT.MAX | SWT.RESIZE | SWT.CLOSE | SWT.TITLE);
			shell.setLayout(new FillLayout());
		}
		return shell;
	}

	public static Shell getShellToolTip() {
		if (shellToolTip == null) {
			// SWT.NONE gives the tooltip shell no title bar or border.
			shellToolTip = new Shell(getDisplay(), SWT.NONE);
		}
		return shellToolTip;
	}

	public static Shell center(Shell shell) {
		Point size = shell.getSize();
		Monitor monitor = shell.getMonitor();
		Rectangle bounds = monitor.getBounds();
		// Integer math. For example, a monitor at x=1920 with width 1920 and height 1080, holding
		// a 480x640 shell, gives x = 1920 + (1920-480)/2 = 2640 and y = (1080-640)/2 = 220. A
		// shell larger than the monitor gets a negative offset.
		shell.setLocation(bounds.x + (bounds.width - size.x) / 2, bounds.y + (bounds.height - size.y) / 2);

		return shell;
	}

	public static Color getBackgroundColor() {
		// System colors belong to the Display and are not disposed by callers.
		return getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	}

	public static Color getColor(int r, int g, int b) {
		// Each call allocates a new Color, and under SWT's rules whoever creates it must dispose
		// it.
		return new Color(getDisplay(), r, g, b);
	}

	public static MessageBox getMessageBox(Shell shell, int style) {
		// The parent shell is opened first if it is hidden or minimized. SWT.SHEET attaches the
		// box to its parent on platforms that support sheets.
		if (!shell.getVisible() || shell.getMinimized()) {
			shell.open();
		}
		return new MessageBox(shell, SWT.SHEET | style);
	}

	public static MessageBox getMessageBox(int style) {
		return getMessageBox(getShellApplication(), style);
	}

	public static Tray getTray() {
		if (tray == null) {
			tray = getDisplay().getSystemTray();
		}
		return tray;
	}

	public static TrayItem getTrayItem() {
		// The item is created only when the system has a tray (getSystemTray returns null if it
		// has none) and the run-on-tray property is set. Until then trayItem stays null and both
		// checks repeat on each call.
		if ((trayItem == null) && (getTray() != null)) {
			if (InstanceProperty.me().isRunOnTray()) {
				trayItem = new TrayItem(getTray(), SWT.NONE);
				trayItem.setToolTipText(InstanceContext.getTitle());
				if (InstanceOS.MAC.yes()) {
					// The Mac starting icon is the one refreshTrayImage picks for online and
					// closed.
					trayItem.setImage(UIImage.getIconBlack16());
				} else {
					trayItem.setImage(UIImage.getIcon16());
				}
			}
		}
		return trayItem;
	}

	/**
	 * A null argument keeps the earlier flag, and both flags start false. For example,
	 * refreshTrayImage(true, null) on Mac while trayOpen is false sets the black online icon.
	 */
	public static void refreshTrayImage(Boolean online, Boolean open) {
		if (online != null) {
			trayOnline = online;
		}
		if (open != null) {
			trayOpen = open;
		}
		if (InstanceOS.MAC.yes()) {
			if (trayOnline) {
				setTrayItemImage(trayOpen ? UIImage.getIconWhite16() : UIImage.getIconBlack16());
			} else {
				setTrayItemImage(trayOpen ? UIImage.getIconWhiteOffline16() : UIImage.getIconBlackOffline16());
			}
		} else {
			if (trayOnline) {
				setTrayItemImage(UIImage.getIcon16());
			} else {
				setTrayItemImage(UIImage.getIconOffline16());
			}
		}
	}

	public static void setTrayItemImage(Image image) {
		// Because UIImage returns the same cached object, equals detects that this image is
		// already shown and skips setImage.
		if (getTrayItem() != null && !getTrayItem().getImage().equals(image)) {
			getTrayItem().setImage(image);
		}
	}

	public static Menu getMenu() {
		if (menu == null) {
			// Reuses the Display's application-wide menu bar when the platform provides one;
			// otherwise a bar is created on the main shell.
			menu = getDisplay().getMenuBar();
			if (menu == null) {
				Shell shell = getShellApplication();
				menu = new Menu(shell, SWT.BAR);
				shell.setMenuBar(menu);
			}
		}
		return menu;
	}

	public static ClipboardManager getClipboardManager() {
		if (clipboardManager == null) {
			// One manager is created for the shared Display and reused.
			clipboardManager = new ClipboardManager(getDisplay());
		}
		return clipboardManager;
	}

	public static void setTreeClipboardArchive(Tree tree) {
		treeClipboardArchive = tree;
	}

	public static Tree getTreeClipboardArchive() {
		return treeClipboardArchive;
	}

	public static void clearTreeClipboardArchive() {
		if (treeClipboardArchive != null) {
			// dispose items one by one, ignoring failures of single items
			TreeItem[] treeItems = treeClipboardArchive.getItems();
			if (treeItems != null) {
				for (TreeItem treeItem : treeItems) {
					try {
						treeItem.dispose();
					} catch (Throwable t) {}
				}
			}
		}
	}

	/**
	 * Blocks the calling thread and handles events until the Display is disposed, sleeping
	 * whenever the queue is empty, so this call returns only at shutdown.
	 */
	public static void lockUiThread() {
		Display display = getDisplay();
		while (!display.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	public static Image[] getDefaultImages() {
		// The same cached icon objects, from smallest to largest.
		return new Image[] { UIImage.getIcon16(), UIImage.getIcon32(), UIImage.getIcon128(), UIImage.getIcon256() };
	}

	public static Point getDefaultSize() {
		// Width 480, height 640.
		return new Point(480, 640);
	}

	/**
	 * Builds a new Font with each FontData's height replaced and its name and style kept. The
	 * label's own font is left unchanged, and the caller owns the returned Font.
	 */
	public static Font height(Label label, int height){
		Font font = label.getFont();
		FontData [] data = font.getFontData();
		for(int i = 0 ; i < data.length ; i++){
			String name = data[i].getName();
			Integer style = data[i].getStyle();
			data[i] = new FontData(name, height, style);
		}
		return new Font(font.getDevice(), data);
	}

}
