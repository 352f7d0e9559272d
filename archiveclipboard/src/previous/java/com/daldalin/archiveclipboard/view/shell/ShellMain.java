/*
 * Builds the application's main window: a shell holding a CompositeMain, with a menu bar whose
 * layout depends on whether InstanceOS reports OS X support. Check items and the close handling
 * read and write settings on the InstanceProperty singleton. refreshProperties copies window
 * geometry, visibility and menu check states into that singleton, and refreshView pushes them
 * back. Resize and Move listeners keep the last non-maximized size and location so they can be
 * saved. initGUI must run after construction and before open, close, refreshProperties or
 * refreshView, because it creates the menu items and the composite those methods use.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.common.general.InstanceOS;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.CompositeMain;
import com.daldalin.archiveclipboard.view.listeners.ListenerClose;
import com.daldalin.archiveclipboard.view.listeners.ListenerExit;
import com.daldalin.archiveclipboard.view.shell.listeners.ListenerShellDialogAbout;
import com.daldalin.archiveclipboard.view.shell.listeners.ListenerShellDialogProxy;
import com.daldalin.archiveclipboard.view.shell.listeners.ListenerShellNotifyEvents;
import com.daldalin.archiveclipboard.view.shell.listeners.ListenerShellRunOnTray;
import com.daldalin.archiveclipboard.view.shell.listeners.ListenerShellSetLanguage;
import com.daldalin.archiveclipboard.view.shell.listeners.monitor.ListenerShellMonitorFile;
import com.daldalin.archiveclipboard.view.shell.listeners.monitor.ListenerShellMonitorImage;
import com.daldalin.archiveclipboard.view.shell.listeners.monitor.ListenerShellMonitorText;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class ShellMain implements DefaultView {
	
	private Menu menuBar, menuHelp, menuWindow, menuPreferences, menuFile;
	private MenuItem menuItemAbout, menuItemWebpage, menuItemHelp, menuItemWindow, menuItemPreferences;
	/**
	 * Package-visible and created only when OS X is not supported; on OS X it stays null and File
	 * gets a Close item instead.
	 */
	MenuItem menuItemExit;
	private MenuItem menuItemClose, menuItemFile, menuItemMinimize, menuItemZoom, menuItemMainShell,
		menuItemBringAllToFront;
	/**
	 * Updated by the Resize and Move listeners only while the shell is not maximized, so they hold
	 * the normal-window geometry. They stay null until such an event arrives.
	 */
	private Point sizeBeforeMaximized, locationBeforeMaximized;
	Shell shell;
	private Monitor monitor;
	private Rectangle bounds;
	private CompositeMain compositeMain;
	private Menu menuLanguage;
	private MenuItem menuItemLanguage;
	private Menu menuNetwork;
	private MenuItem menuItemNetwork, menuItemNetworkProxy;
	private MenuItem menuItemRunOnTray;
	private MenuItem menuItemMonitorImage;
	private MenuItem menuItemMonitorFile;
	private MenuItem menuItemMonitorText;
	private Menu menuMonitor;
	private MenuItem menuItemMonitor;
	private MenuItem menuItemNotifyEvents;
	private Menu menuEvents;
	private MenuItem menuItemEvents;
	
	/**
	 * Fixed initial size in pixels, also used to centre the shell on the monitor in initGUI.
	 */
	final private int width = 320;
	final private int height = 512;
	
	/**
	 * Only fetches the shell and monitor; no widgets exist until initGUI runs.
	 */
	public ShellMain() {
		shell = UIWidgets.getShell();
		monitor = UIWidgets.getMonitor();
  }
	
	/**
	 * Builds File, Preferences, an OS X-only Window menu and Help in that order, so their menu-bar
	 * positions follow this order. It then lays out the shell, installs the shell listeners, and
	 * sets the title, size, centred location and icons.
	 */
	@Override
	public void initGUI() {
		// Create Menu Bar
		menuBar = UIWidgets.getMenu();
		menuItemFile = new MenuItem(menuBar, SWT.CASCADE);
		menuItemFile.setText(DashboardLanguage.MENU_FILE.getText());
		menuFile = new Menu(menuItemFile);
		menuItemFile.setMenu(menuFile);
		// On OS X, File holds Close with MOD1+W (Command+W). Other platforms get Exit, which the
		// close handler below fires directly.
		if (InstanceOS.OSX.isSupported()) {
			menuItemClose = new MenuItem(menuFile, SWT.PUSH);
			menuItemClose.setText(DashboardLanguage.MENU_CLOSE.getText());	
			menuItemClose.addListener(SWT.Selection, new ListenerClose());
			menuItemClose.setAccelerator(SWT.MOD1 + 'W');	
		} else {
			menuItemExit = new MenuItem(menuFile, SWT.PUSH);
			menuItemExit.setText(DashboardLanguage.MENU_EXIT.getText());	
			menuItemExit.addListener(SWT.Selection, new ListenerExit());
		}
		
		menuItemPreferences = new MenuItem(menuBar, SWT.CASCADE);
		menuItemPreferences.setText(DashboardLanguage.MENU_PREFERENCES.getText());
		menuPreferences = new Menu(menuItemPreferences);
		menuItemPreferences.setMenu(menuPreferences);
		menuItemMonitor = new MenuItem(menuPreferences, SWT.CASCADE);
		menuItemMonitor.setText(DashboardLanguage.MENU_MONITOR.getText());
		menuMonitor = new Menu(menuItemMonitor);
		menuItemMonitor.setMenu(menuMonitor);
		// The three monitor check items start selected; refreshView later overwrites these
		// defaults with the stored values.
		menuItemMonitorText = new MenuItem(menuMonitor, SWT.CHECK);
		menuItemMonitorText.setText(DashboardLanguage.MENU_MONITOR_TEXT.getText());
		menuItemMonitorText.setSelection(true);
		menuItemMonitorText.addListener(SWT.Selection, new ListenerShellMonitorText());
		menuItemMonitorFile = new MenuItem(menuMonitor, SWT.CHECK);
		menuItemMonitorFile.setText(DashboardLanguage.MENU_MONITOR_FILE.getText());
		menuItemMonitorFile.setSelection(true);
		menuItemMonitorFile.addListener(SWT.Selection, new ListenerShellMonitorFile());
		menuItemMonitorImage = new MenuItem(menuMonitor, SWT.CHECK);
		menuItemMonitorImage.setText(DashboardLanguage.MENU_MONITOR_IMAGE.getText());
		menuItemMonitorImage.setSelection(true);
		menuItemMonitorImage.addListener(SWT.Selection, new ListenerShellMonitorImage());
		menuItemEvents = new MenuItem(menuPreferences, SWT.CASCADE);
		menuItemEvents.setText(DashboardLanguage.MENU_EVENTS.getText());
		menuEvents = new Menu(menuItemEvents);
		menuItemEvents.setMenu(menuEvents);
		menuItemNotifyEvents = new MenuItem(menuEvents, SWT.CHECK);
		menuItemNotifyEvents.setText(DashboardLanguage.MENU_NOTIFY_EVENTS.getText());
		menuItemNotifyEvents.setSelection(true);
		menuItemNotifyEvents.addListener(SWT.Selection, new ListenerShellNotifyEvents());
		menuItemLanguage = new MenuItem(menuPreferences, SWT.CASCADE);
		menuItemLanguage.setText(DashboardLanguage.MENU_LANGUAGE.getText());
		menuLanguage = new Menu(menuItemLanguage);
		menuItemLanguage.setMenu(menuLanguage);
		// Adds one radio item per available locale. Only the item whose locale equals the stored
		// shell language becomes selected and the menu's default item; if none matches, no radio
		// item starts selected.
		for (Locale locale : ((InstanceProperty.AVAILABLE_LOCALES))) {
			MenuItem item = new MenuItem(menuLanguage, SWT.RADIO);
			item.setText(DashboardLanguage.getDescription(locale));
			item.addListener(SWT.Selection, new ListenerShellSetLanguage(locale));
			if (locale.equals(InstanceProperty.me().getShellLanguage())) {
				menuLanguage.setDefaultItem(item);
				item.setSelection(true);
			}
		}
		menuItemNetwork = new MenuItem(menuPreferences, SWT.CASCADE);
		menuItemNetwork.setText(DashboardLanguage.MENU_NETWORK.getText());
		menuNetwork = new Menu(menuItemNetwork);
		menuItemNetwork.setMenu(menuNetwork);
		menuItemNetworkProxy = new MenuItem(menuNetwork, SWT.PUSH);
		menuItemNetworkProxy.setText(DashboardLanguage.MENU_NETWORK_PROXY.getText());
		menuItemNetworkProxy.addListener(SWT.Selection, new ListenerShellDialogProxy());
		new MenuItem(menuPreferences, SWT.SEPARATOR);
		// Run-on-tray starts checked here. shellClosed reads the property rather than this item,
		// so the two agree only after refreshProperties has run.
		menuItemRunOnTray = new MenuItem(menuPreferences, SWT.CHECK);
		menuItemRunOnTray.addListener(SWT.Selection, new ListenerShellRunOnTray());
		menuItemRunOnTray.setText(DashboardLanguage.MENU_RUN_TRAY.getText());
		menuItemRunOnTray.setSelection(true);
		
		// The Window menu exists only on OS X, so menuItemMinimize, menuItemZoom,
		// menuItemMainShell and menuItemBringAllToFront stay null elsewhere.
		if (InstanceOS.OSX.isSupported()) {
			menuItemWindow = new MenuItem(menuBar, SWT.CASCADE);
			menuItemWindow.setText(DashboardLanguage.MENU_WINDOW.getText());
			menuWindow = new Menu(menuItemWindow);
			menuItemWindow.setMenu(menuWindow);
			
			// This listener is added before the items it touches are created. That works because
			// it only runs when the menu is shown or hidden, after initGUI has finished.
			menuWindow.addMenuListener(new MenuListener() {
				private void updateMenus()
				{
					// Window actions are enabled only while the shell is both visible and not
					// minimized; for a hidden or minimized window they are disabled.
					boolean shellIsUp = shell.isVisible() && !shell.getMinimized();
					menuItemBringAllToFront.setEnabled(shellIsUp);
					menuItemMinimize.setEnabled(shellIsUp);
					menuItemZoom.setEnabled(shellIsUp);
				}

				@Override
				public void menuShown(MenuEvent e) {
					updateMenus();
				}

				@Override
				public void menuHidden(MenuEvent e) {
					updateMenus();
				}	
			});

			menuItemMinimize = new MenuItem(menuWindow, SWT.PUSH);
			menuItemMinimize.setText(DashboardLanguage.MENU_WINDOW_MINIMIZE.getText());
			menuItemMinimize.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					shell.setMinimized(true);				
				}
			});
			menuItemMinimize.setAccelerator(SWT.MOD1 + 'M');
			
			menuItemZoom = new MenuItem(menuWindow, SWT.PUSH);
			menuItemZoom.setText(DashboardLanguage.MENU_WINDOW_ZOOM.getText());
			menuItemZoom.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					// Zoom toggles the state: a maximized shell is restored and a normal one is
					// maximized.
					shell.setMaximized(!shell.getMaximized());			
				}
			});
			
			new MenuItem(menuWindow, SWT.SEPARATOR);

			menuItemMainShell = new MenuItem(menuWindow, SWT.PUSH);
			menuItemMainShell.setText(DashboardLanguage.MENU_WINDOW_MAIN_SHELL.getText());
			menuItemMainShell.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					// The shell is un-minimized before it is made visible, so a window hidden
					// while minimized comes back at normal size.
					shell.setMinimized(false);
					shell.setVisible(true);			
				}
			});
			menuItemMainShell.setAccelerator(SWT.MOD1 + '1');	
			
			new MenuItem(menuWindow, SWT.SEPARATOR);
			menuItemBringAllToFront = new MenuItem(menuWindow, SWT.PUSH);
			menuItemBringAllToFront.setText(DashboardLanguage.MENU_WINDOW_BRING_FRONT.getText());
		}

		// Create Menu Help
		menuItemHelp = new MenuItem(menuBar, SWT.CASCADE);
		menuItemHelp.setText(DashboardLanguage.MENU_HELP.getText());
		menuHelp = new Menu(menuItemHelp);
		menuItemHelp.setMenu(menuHelp);
		
		// On OS X, Help opens the website through InstanceContext; elsewhere it opens the About
		// dialog.
		if (InstanceOS.OSX.isSupported()) {
			menuItemWebpage = new MenuItem(menuHelp, SWT.PUSH);
			menuItemWebpage.setText(DashboardLanguage.MENU_HELP_HOMEPAGE.getText());
			menuItemWebpage.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					InstanceContext.openLink(InstanceContext.getWebSite());
				}
			});
		} else {
			menuItemAbout = new MenuItem(menuHelp, SWT.PUSH);
			menuItemAbout.setText(DashboardLanguage.MENU_HELP_ABOUT.getText());
			menuItemAbout.addListener(SWT.Selection, new ListenerShellDialogAbout());
		}

		FillLayout layout = new FillLayout();
		shell.setLayout(layout);
		
		// The shell's FillLayout makes this single composite fill the whole client area.
		compositeMain = new CompositeMain(shell, SWT.NONE);
		
		shell.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				// On OS X, or when run-on-tray is set, the close is cancelled with doit=false and
				// the shell is only hidden. Otherwise the Exit item's listeners are fired.
				if (InstanceOS.OSX.isSupported()) {
					e.doit = false;
					shell.setVisible(false);
					// Passes true only while the stored flag is false. The flag becomes true only
					// when the balloon is selected, so every hide-on-close shows the balloon again
					// until the user clicks it.
					setTooltipCloseVisible(!isTooltipCloseShown());
				} else if (InstanceProperty.me().isRunOnTray()) {
					e.doit = false;
					shell.setVisible(false);
					setTooltipCloseVisible(!isTooltipCloseShown());
				} else {
					// This branch is reached only when OS X is not supported, which is exactly
					// when menuItemExit was created, so it is non-null here.
					menuItemExit.notifyListeners(SWT.Selection, null);
				}
			}
			
			private void setTooltipCloseVisible(boolean visible) {
				if (visible) {
					UIToolTip toolTip = new UIToolTip();
					toolTip.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
					toolTip.setAutoHide(false);
					toolTip.setText(DashboardLanguage.BALLOON_FIRST_CLOSE_TEXT.getText());
					toolTip.setMessage(DashboardLanguage.BALLOON_FIRST_CLOSE_MESSAGE.getText());
					// Selecting the balloon records it as shown in the property singleton, which
					// suppresses later balloons.
					toolTip.setListeners(new SelectionListener[]{new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							setTooltipCloseShown(true);
						}
					}});
					// The tooltip is handed to the TOOLTIP notifier's listeners rather than being
					// shown here.
					DashboardNotifier.TOOLTIP.notifyListener(toolTip);
				}
			}
			
			private boolean isTooltipCloseShown() {
				return InstanceProperty.me().isShellTooltipCloseShown();
			}
			
			final void setTooltipCloseShown(boolean visible) {
				InstanceProperty.me().setShellTooltipCloseShown(visible);
			}
		});

		// Ignoring Resize and Move events while maximized keeps the saved size and location at the
		// pre-maximize geometry instead of the full-screen bounds.
		shell.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				if (!shell.getMaximized()) {
					sizeBeforeMaximized = shell.getSize();
				}
			}
		});
		
		shell.addListener(SWT.Move, new Listener() {
			public void handleEvent(Event event) {
				if (!shell.getMaximized()) {
					locationBeforeMaximized = shell.getLocation();
				}
			}
		});
		
		shell.setText(InstanceContext.getTitle());
		
		shell.setSize(width, height);
		
		bounds = monitor.getBounds();
		// Centres the shell on the monitor. Example: bounds (0,0,1920,1080) gives x = (1920-320)/2
		// = 800 and y = (1080-512)/2 = 284.
		shell.setLocation(bounds.x + (bounds.width - width)/2, bounds.y + (bounds.height - height)/2);
		
		// Several icon sizes are given so SWT can choose the best fit for title bar, task bar or
		// dock.
		shell.setImages(new Image[]{
			UIImage.getArchiveClipboard16(),
			UIImage.getArchiveClipboard32(),
			UIImage.getArchiveClipboard128()
		});
	}
	
	/**
	 * Un-minimizes before showing, then forces focus and activation so the window comes to the
	 * front.
	 */
	@Override
	public void open() {
		shell.setMinimized(false);
		shell.setVisible(true);	
		shell.forceFocus();
		shell.forceActive();
	}
	
	/**
	 * Only hides the shell; it is not disposed, so open can show it again.
	 */
	@Override
	public void close() {
		shell.setVisible(false);
	}
	
	/**
	 * A shell that is visible but minimized counts as not visible.
	 */
	@Override
	public boolean isVisible() {
		return shell.getVisible() && !shell.getMinimized();
	}

	/**
	 * Saves the tracked pre-maximize geometry, not the current bounds, plus the maximized and
	 * visible flags and each check item's state. It then asks the composite to save its own
	 * properties.
	 */
	@Override
	public void refreshProperties() {
		InstanceProperty.me().setShellLocationBeforeMaximized(locationBeforeMaximized);
		InstanceProperty.me().setShellSizeBeforeMaximized(sizeBeforeMaximized);
		InstanceProperty.me().setShellMaximized(shell.getMaximized());
		InstanceProperty.me().setShellVisible(shell.getVisible());
		InstanceProperty.me().setNotifyEvents(menuItemNotifyEvents.getSelection());
		InstanceProperty.me().setMonitorText(menuItemMonitorText.getSelection());
		InstanceProperty.me().setMonitorFile(menuItemMonitorFile.getSelection());
		InstanceProperty.me().setMonitorImage(menuItemMonitorImage.getSelection());
		InstanceProperty.me().setRunOnTray(menuItemRunOnTray.getSelection());
		compositeMain.refreshProperties();
	}

	/**
	 * Applies the saved normal size and location before maximizing, so un-maximizing later returns
	 * to that geometry. Visibility is then applied through open or close, followed by the check
	 * items and the composite.
	 */
	@Override
	public void refreshView() {
		shell.setSize(InstanceProperty.me().getShellSizeBeforeMaximized());
		shell.setLocation(InstanceProperty.me().getShellLocationBeforeMaximized());
		shell.setMaximized(InstanceProperty.me().isShellMaximized());
		if (InstanceProperty.me().isShellVisible()) {
			open();
		} else {
			close();
		}
		menuItemNotifyEvents.setSelection(InstanceProperty.me().isNotifyEvents());
		menuItemMonitorText.setSelection(InstanceProperty.me().isMonitorText());
		menuItemMonitorFile.setSelection(InstanceProperty.me().isMonitorFile());
		menuItemMonitorImage.setSelection(InstanceProperty.me().isMonitorImage());
		menuItemRunOnTray.setSelection(InstanceProperty.me().isRunOnTray());
		compositeMain.refreshView();
	}
}
