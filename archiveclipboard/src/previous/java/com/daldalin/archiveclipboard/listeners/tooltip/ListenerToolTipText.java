/*
 * Builds an auto-hiding information balloon for any message that the TEXT archive type accepts,
 * then hands it to the inherited update method; other messages are ignored.
 */
package com.daldalin.archiveclipboard.listeners.tooltip;

import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.listeners.AdapterListenerToolTip;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.SWT;

/**
 * {@link AdapterListenerToolTip} implementation.
 * <p>
 * Text tooltip.
 */
public class ListenerToolTipText extends AdapterListenerToolTip {

    @Override
    public void handle(int where, Object message) {
        // There is no try block, so an exception from the check, the text lookup or the update
        // reaches whoever called handle.
        if (DashboardArchive.TEXT.isCompatible(message)) {
            String textStatus = DashboardLanguage.TOOLTIP_TEXT_MESSAGE.getText();
            String textMessage = DashboardLanguage.TOOLTIP_TEXT_TEXT.getText();

            UIToolTip config = new UIToolTip();
            config.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
            config.setStatusText(textStatus);
            // The status string doubles as the balloon message.
            config.setMessage(textStatus);
            config.setAutoHide(true);
            config.setText(textMessage);

            this.updateByBean(config);
        }
    }
}
