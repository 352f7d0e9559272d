/*
 * Enum registry of the top-level views: the tray item, the main shell and two dialogs. Each
 * constant wraps one DefaultView instance and forwards every DefaultView call to it. The static
 * helpers send a refresh to every constant in declaration order.
 */
package com.daldalin.archiveclipboard.view;

import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.view.dialog.DialogAbout;
import com.daldalin.archiveclipboard.view.dialog.DialogProxy;
import com.daldalin.archiveclipboard.view.shell.ShellMain;
import com.daldalin.archiveclipboard.view.tray.TrayItemMain;

public enum DashboardView implements DefaultView {

	TRAY(new TrayItemMain()),
	SHELL(new ShellMain()),
	DIALOG_ABOUT(new DialogAbout()),
	DIALOG_PROXY(new DialogProxy());
	
	private DefaultView defaultView;
	
	/**
	 * The constructor calls initGUI, so each view's widgets are built when the enum class is first
	 * initialized, in declaration order: tray, shell, about, proxy. Calling initGUI again later
	 * forwards a second build to the wrapped view.
	 */
	private DashboardView(final DefaultView defaultView) {
		this.defaultView = defaultView;
		this.defaultView.initGUI();
	}
	
	@Override
	public void close() {
		
		this.defaultView.close();
	}

	@Override
	public void initGUI() {
		
		this.defaultView.initGUI();
	}

	@Override
	public boolean isVisible() {
		
		return this.defaultView.isVisible();
	}

	@Override
	public void open() {
		
		this.defaultView.open();
	}

	@Override
	public void refreshProperties() {
		
		this.defaultView.refreshProperties();
	}

	@Override
	public void refreshView() {
		
		this.defaultView.refreshView();
	}

	/*
	 * static methods.
	 */
	public static void refreshAllProperties() {
		
		// values() returns a fresh array in declaration order on each call.
		for (final DashboardView dashboard : DashboardView.values()) {
			dashboard.refreshProperties();
		}
	}
	
	public static void refreshAllViews() {
		
		for (final DashboardView dashboard : DashboardView.values()) {
			dashboard.refreshView();
		}
	}

	
}
