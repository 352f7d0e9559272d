/*
 * Passes a ready-made UIToolTip configuration straight to the inherited update method and ignores
 * every other kind of message.
 */
package com.daldalin.archiveclipboard.listeners.tooltip;

import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.listeners.AdapterListenerToolTip;

/**
 * {@link AdapterListenerToolTip} implementation.
 */
public class ListenerToolTipBean extends AdapterListenerToolTip {

    @Override
    public void handle(int where, Object message) {
        if (message instanceof UIToolTip) {
            this.updateByBean((UIToolTip) message);
        }
    }
}
