/*
 * Gives global names to four notifiers, for tooltips, clipboard events, the system panel and the
 * archive panel, and forwards every listener call unchanged to the wrapped instance. Each constant
 * builds its notifier once, when the enum is initialized, so listeners added through a constant
 * are shared by all callers for as long as the class is loaded. The notifier constructors register
 * their default listeners, and the panel ones fetch tree widgets from UIWidgets at that moment.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.DefaultNotifier;

import java.util.List;
import java.util.Map;

/**
 * {@link DefaultNotifier} implementation.
 */
public enum DashboardNotifier implements DefaultNotifier {
    TOOLTIP(new NotifierToolTip()),
    /**
     * Its listener forwards each message to PANEL_SYSTEM and PANEL_ARCHIVE, both declared after
     * it.
     */
    CLIPBOARD_EVENT(new NotifierClipboardEvent()),
    PANEL_SYSTEM(new NotifierForSystemPanel()),
    PANEL_ARCHIVE(new NotifierForArchivePanel());

    /**
     * Set once by the constructor; all eight methods delegate to it.
     */
    private DefaultNotifier notifier;

    private DashboardNotifier(DefaultNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void addListener(int where, DefaultListener listener) {
        this.notifier.addListener(where, listener);
    }

    @Override
    public DefaultListener[] getListeners(int where) {
        return this.notifier.getListeners(where);
    }

    /**
     * The where value is passed through untouched, so its meaning is set by the wrapped notifier
     * and its listeners.
     */
    @Override
    public void notifyListener(int where, Object message) {
        this.notifier.notifyListener(where, message);
    }

    @Override
    public void removeListener(int where, DefaultListener listener) {
        this.notifier.removeListener(where, listener);
    }

    @Override
    public void addListener(DefaultListener listener) {
        this.notifier.addListener(listener);
    }

    @Override
    public void notifyListener(Object message) {
        this.notifier.notifyListener(message);
    }

    @Override
    public void removeListener(DefaultListener listener) {
        this.notifier.removeListener(listener);
    }

    @Override
    public Map<Integer, List<DefaultListener>> getListenerMap() {
        return this.notifier.getListenerMap();
    }
}
