/*
 * Shows any String message as an information balloon with a fixed localized title; other message
 * types are ignored.
 */
package com.daldalin.archiveclipboard.listeners.tooltip;

import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.listeners.AdapterListenerToolTip;

import org.eclipse.swt.SWT;

/**
 * {@link AdapterListenerToolTip} implementation.
 * <p>
 * String tooltip.
 */
public class ListenerToolTipString extends AdapterListenerToolTip {

    @Override
    public void handle(int where, Object message) {
        if (message instanceof String) {
            String stringMessage = (String) message;

            UIToolTip config = new UIToolTip();
            config.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
            // Auto-hide is turned off, unlike in the content-type tooltips. No status text is set
            // here, only the message and the title.
            config.setAutoHide(false);
            config.setMessage(stringMessage);
            config.setText(DashboardLanguage.TOOLTIP_STRING.getText());

            this.updateByBean(config);
        }
    }
}
