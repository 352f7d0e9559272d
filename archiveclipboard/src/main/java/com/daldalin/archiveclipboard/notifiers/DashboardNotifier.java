/*
 * Enum of four shared notifiers that forward every listener call to the DefaultNotifier
 * implementation they wrap. Each constant builds its own implementation, so listeners registered
 * on TOOLTIP, CLIPBOARD_EVENT, PANEL_SYSTEM or PANEL_ARCHIVE reach only that implementation. All
 * four constructors run together when the enum class is first initialized.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;

import java.util.List;
import java.util.Map;

public enum DashboardNotifier implements DefaultNotifier {
    TOOLTIP(new NotifierToolTip()), CLIPBOARD_EVENT(new NotifierClipboardEvent()), PANEL_SYSTEM(new NotifierForSystemPanel()), PANEL_ARCHIVE(new NotifierForArchivePanel());

    private DashboardNotifier(DefaultNotifier impl) {
        this.nobj = impl;
    }
    /**
     * Set once by the constructor; every interface method below passes its arguments to it
     * unchanged and returns its result.
     */
    private DefaultNotifier nobj;
    @Override
    public void addListener(int event, DefaultListener listener) {
        nobj.addListener(event, listener);
    }
    @Override
    public List<DefaultListener> getListeners(int event) {
        return nobj.getListeners(event);
    }
    @Override
    public void notifyListener(int event, Object info) {
        nobj.notifyListener(event, info);
    }
    @Override
    public void removeListener(int event, DefaultListener listener) {
        nobj.removeListener(event, listener);
    }
    @Override
    public void addListener(DefaultListener listener) {
        nobj.addListener(listener);
        
    }
    @Override
    public void notifyListener(Object info) {
        nobj.notifyListener(info);
    }
    @Override
    public void removeListener(DefaultListener listener) {
        nobj.removeListener(listener);
    }
    @Override
    public Map<Integer, List<DefaultListener>> getListenerMap() {
        return nobj.getListenerMap();
    }
}
