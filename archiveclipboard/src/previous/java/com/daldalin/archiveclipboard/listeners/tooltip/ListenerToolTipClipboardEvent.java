/*
 * Splits a clipboard event into its data contents and offers each content to three content-type
 * tooltip listeners, which each decide for themselves whether it matches. Messages that are not
 * clipboard events are ignored.
 */
package com.daldalin.archiveclipboard.listeners.tooltip;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.listeners.AdapterListenerToolTip;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardEvent;

/**
 * {@link AdapterListenerToolTip} implementation.
 */
public class ListenerToolTipClipboardEvent extends AdapterListenerToolTip {

    /**
     * Built once in the constructor in the order file, text, image, so every content is offered to
     * all three listeners in that order.
     */
    private DefaultListener[] listeners;

    public ListenerToolTipClipboardEvent() {
        this.listeners = new DefaultListener[]{
                new ListenerToolTipFile(),
                new ListenerToolTipText(),
                new ListenerToolTipImage(),
        };
    }

    @Override
    public void handle(int where, Object message) {
        try {
            if (message instanceof ClipboardEvent) {
                DataContent[] dataContent = ((ClipboardEvent) message).getContents();

                // A null or empty contents array produces no tooltip.
                if (dataContent != null && dataContent.length > 0) {
                    for (DataContent content : dataContent) {
                        for (DefaultListener listener : this.listeners) {
                            listener.handle(where, content);
                        }
                    }
                }
            }
        } catch (Throwable exception) {
            // A failure anywhere, including inside a nested listener, is reported through
            // notifyError instead of reaching the notifier.
            InstanceAPI.notifyError(exception);
        }
    }
}
