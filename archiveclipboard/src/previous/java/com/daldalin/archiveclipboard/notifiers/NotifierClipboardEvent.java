package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.adapter.AdapterNotifier;

/**
 * Notifies {@link ClipboardEvent} to the other {@link DefaultNotifier}
 * implementations.
 */
public class NotifierClipboardEvent extends AdapterNotifier {

    public NotifierClipboardEvent() {
        super();

        //Notifying the system and archive tree panels.
        this.addListener(new DefaultListener() {
            @Override
            public void handle(int where, Object message) {
                // These constants are read here, at handle time, because during construction they
                // are not yet initialised.
                DashboardNotifier.PANEL_SYSTEM.notifyListener(where, message);
                DashboardNotifier.PANEL_ARCHIVE.notifyListener(where, message);
            }
        });
    }
}
