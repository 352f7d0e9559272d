/*
 * Prepares the application's shared shell and decides what closing it does. initGUI sets the
 * title, size and icons, and registers this object as the shell listener. Its resize and move
 * listeners record the size and location only while the shell is neither maximized nor
 * full-screen, so shellSize and shellLocation always hold the last normal bounds. In tray mode or
 * on macOS, closing hides the shell instead of exiting.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.Start;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractView extends ShellAdapter implements DefaultView {

	/**
	 * Both come from UIWidgets when the object is constructed, so each view built this way works
	 * on the shell and menu that UIWidgets returns.
	 */
	protected final Shell shell = UIWidgets.getShellApplication();
	protected final Menu menu = UIWidgets.getMenu();

	/**
	 * The last location and size seen while the shell was neither maximized nor full-screen.
	 * Subclasses can save these as the bounds to restore.
	 */
	protected Point shellLocation;
	protected Point shellSize;

	public void initGUI() {
		shell.setText(InstanceContext.getTitle());
		shell.setSize(UIWidgets.getDefaultSize());
		shell.setImages(UIWidgets.getDefaultImages());
		shell.addShellListener(this);
		shell.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				if (!shell.getMaximized() && !shell.getFullScreen()) {
					shellSize = shell.getSize();
				}
			}
		});
		shell.addListener(SWT.Move, new Listener() {
			public void handleEvent(Event event) {
				if (!shell.getMaximized() && !shell.getFullScreen()) {
					shellLocation = shell.getLocation();
				}
			}
		});
		UIWidgets.center(shell);
		// Set once after centering, so both fields hold a value even if no move or resize event
		// ever arrives.
		shellLocation = shell.getLocation();
		shellSize = shell.getSize();
	}

	public void shellClosed(ShellEvent event) {
		boolean runOnTray = InstanceProperty.me().isRunOnTray();
		boolean mac = InstanceOS.MAC.yes();

		if (runOnTray || mac) {
			// Cancelling the close keeps the shell alive but hidden, so it can be shown again
			// later.
			event.doit = false;
			shell.setVisible(false);
			// The viewed flag is set only by the balloon's selection listener. Until that listener
			// fires, every close that hides the shell shows the balloon again.
			if (!InstanceProperty.me().isCloseTooltipAlertViewed()) {
				TooltipBean bean = new TooltipBean();
				bean.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
				// With auto-hide off, the balloon stays until the user dismisses it.
				bean.setAutoHide(false);
				bean.setText(DashboardText.BALLOON_FIRST_CLOSE_TEXT.text());
				bean.setMessage(DashboardText.BALLOON_FIRST_CLOSE_MESSAGE.text());
				bean.setListeners(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						InstanceProperty.me().setCloseTooltipAlertViewed(true);
					}
				});
				DashboardNotifier.TOOLTIP.notifyListener(bean);
			}
		} else {
			Start.exit();
		}

	}

}
