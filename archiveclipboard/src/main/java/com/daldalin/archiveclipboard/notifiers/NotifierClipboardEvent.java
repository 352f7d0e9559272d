/*
 * Clipboard-event notifier that, when built, registers one listener relaying each event and its
 * info to both panel notifiers.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.core.adapter.AdapterNotifier;
import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;

public class NotifierClipboardEvent extends AdapterNotifier {
    public NotifierClipboardEvent() {
        this.addListener(new DefaultListener() {
            @Override
            public void handle(int event, Object info) {
                // The constants are read when an event is handled, not at construction, and the
                // system panel is notified before the archive panel.
                DashboardNotifier.PANEL_SYSTEM.notifyListener(event, info);
                DashboardNotifier.PANEL_ARCHIVE.notifyListener(event, info);
            }
        });
    }
}
