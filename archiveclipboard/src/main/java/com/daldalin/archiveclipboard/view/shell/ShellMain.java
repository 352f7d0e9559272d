/*
 * Main window controller: it shows and hides the shell and moves window state and menu choices to
 * and from InstanceProperty. refreshProperties copies the current screens, bounds, window flags
 * and menu check marks into the properties. refreshView applies them in the other direction. It
 * then picks the starting screen, shows or hides the shell, and only at the end applies
 * full-screen and maximized.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;

public class ShellMain extends AbstractMenuHelp {

	public void initGUI() {
		super.initGUI();
		// The first screen was laid out before the menus had items. Sized again, the shell gives
		// the menu bar its height, and the screen is laid out in the room left below it.
		shell.setSize(UIWidgets.getDefaultSize());
		shell.layout();
	}

	public void open() {
		// The close item may be null, so it is only enabled or disabled when it exists.
		if (menuItemClose != null) {
			menuItemClose.setEnabled(true);
		}
		// A minimized shell is restored instead of reopened, and shown, as it may have been hidden
		// while minimized. forceActive brings it to the front either way.
		if (shell.getMinimized()) {
			shell.setMinimized(false);
			shell.setVisible(true);
		} else {
			shell.open();
		}
		shell.forceActive();
	}

	public void close() {
		if (menuItemClose != null) {
			menuItemClose.setEnabled(false);
		}
		shell.setVisible(false);
	}

	public boolean isVisible() {
		// A minimized shell counts as not visible, even though getVisible still reports true.
		return shell.getVisible() && !shell.getMinimized();
	}

	public void refreshProperties() {

		compositeMain.refreshProperties();
		compositeSignIn.refreshProperties();
		compositeSignUp.refreshProperties();

		// While the shell is maximized or full-screen, its own bounds fill the screen. The tracked
		// normal bounds are saved instead, so a later restore returns to the earlier window size.
		if (shell.getMaximized() || shell.getFullScreen()) {
			InstanceProperty.me().setShellLocationBeforeMaximized(shellLocation);
			InstanceProperty.me().setShellSizeBeforeMaximized(shellSize);
		} else {
			InstanceProperty.me().setShellLocationBeforeMaximized(shell.getLocation());
			InstanceProperty.me().setShellSizeBeforeMaximized(shell.getSize());
		}
		InstanceProperty.me().setShellFullScreen(shell.getFullScreen());
		InstanceProperty.me().setShellMaximized(shell.getMaximized());
		InstanceProperty.me().setShellVisible(shell.getVisible());

		InstanceProperty.me().setNotifyEvents(menuItemNotifyEvents.getSelection());
		InstanceProperty.me().setMonitorURL(menuItemMonitorURL.getSelection());
		InstanceProperty.me().setMonitorText(menuItemMonitorText.getSelection());
		InstanceProperty.me().setMonitorFile(menuItemMonitorFile.getSelection());
		InstanceProperty.me().setMonitorImage(menuItemMonitorImage.getSelection());

		InstanceProperty.me().setRunOnTray(menuItemRunOnTray.getSelection());
		InstanceProperty.me().setSSLEnabled(menuItemConnectionSSL.getSelection());

	}

	public void refreshView() {
		compositeMain.refreshView();
		compositeSignIn.refreshView();
		compositeSignUp.refreshView();

		// With no saved location, the shell keeps its current place. With no saved size, pack
		// gives it its preferred size.
		if (InstanceProperty.me().getShellLocationBeforeMaximized() != null) {
			shell.setLocation(InstanceProperty.me().getShellLocationBeforeMaximized());
		}
		if (InstanceProperty.me().getShellSizeBeforeMaximized() != null) {
			shell.setSize(InstanceProperty.me().getShellSizeBeforeMaximized());
		} else {
			shell.pack();
		}

		menuItemNotifyEvents.setSelection(InstanceProperty.me().isNotifyEvents());
		menuItemMonitorURL.setSelection(InstanceProperty.me().isMonitorURL());
		menuItemMonitorText.setSelection(InstanceProperty.me().isMonitorText());
		menuItemMonitorFile.setSelection(InstanceProperty.me().isMonitorFile());
		menuItemMonitorImage.setSelection(InstanceProperty.me().isMonitorImage());

		menuItemRunOnTray.setSelection(InstanceProperty.me().isRunOnTray());
		menuItemConnectionSSL.setSelection(InstanceProperty.me().isSSLEnabled());

		// A signed-in user goes straight to the main screen, and anyone else gets the saved start
		// screen. setActive still replaces either with the blocker screen while blocked.
		if (InstanceAPI.isSignedIn()) {
			setActive(MAIN);
		} else {
			setActive(InstanceProperty.me().getSwitchStart());
		}
		// Going through open and close also updates the close menu item, not just the shell's
		// visibility.
		if (InstanceProperty.me().isShellVisible()) {
			open();
		} else {
			close();
		}
		// Applied after the location and size above, so those become the normal bounds the shell
		// returns to when it leaves maximized or full-screen.
		shell.setFullScreen(InstanceProperty.me().isShellFullScreen());
		shell.setMaximized(InstanceProperty.me().isShellMaximized());
	}

}
