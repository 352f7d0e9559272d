/*
 * Gives the four top-level views (tray, main shell, about dialog, proxy dialog) one enum-based
 * access point. Each constant wraps a view object and forwards every DefaultView call to it. The
 * constants are built when the enum is first used, in declaration order. The static helpers walk
 * the constants in that same order to save or apply properties for every view at once.
 */
package com.daldalin.archiveclipboard.view;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.view.dialog.DialogAbout;
import com.daldalin.archiveclipboard.view.dialog.DialogProxy;
import com.daldalin.archiveclipboard.view.shell.ShellMain;
import com.daldalin.archiveclipboard.view.tray.TrayItemMain;

public enum DashboardView implements DefaultView {

    TRAY(new TrayItemMain()),
    SHELL(new ShellMain()),
    DIALOG_ABOUT(new DialogAbout()),
    DIALOG_PROXY(new DialogProxy()),
    ;

    private DefaultView defaultView;

    /**
     * Runs initGUI on the wrapped view as soon as the constant is created, so its widgets exist
     * before any forwarding method below can be reached through the enum.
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

    /**
     * Visits TRAY, SHELL, DIALOG_ABOUT and DIALOG_PROXY in declaration order; refreshAllViews
     * below walks them in the same order.
     */
    public static void refreshAllProperties() {
        final DashboardView[] views = values();

        for (DashboardView view : views) {
            view.refreshProperties();
        }
    }

    public static void refreshAllViews() {
        final DashboardView[] views = values();

        for (DashboardView view : views) {
            view.refreshView();
        }
    }
}
