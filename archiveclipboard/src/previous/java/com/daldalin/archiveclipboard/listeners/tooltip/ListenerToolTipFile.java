/*
 * Builds an auto-hiding information balloon for any message that the FILE archive type accepts,
 * then hands it to the inherited update method; anything else is ignored.
 */
package com.daldalin.archiveclipboard.listeners.tooltip;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.listeners.AdapterListenerToolTip;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.SWT;

/**
 * {@link AdapterListenerToolTip} implementation.
 * <p>
 * File tooltip.
 */
public class ListenerToolTipFile extends AdapterListenerToolTip {

    @Override
    public void handle(int where, Object message) {
        try {
            if (DashboardArchive.FILE.isCompatible(message)) {
                // The status text is requested with the argument 1, while the text and image
                // listeners call getText with no argument.
                String textStatus = DashboardLanguage.TOOLTIP_FILE_MESSAGE.getText(1);
                String textMessage = DashboardLanguage.TOOLTIP_FILE_TEXT.getText();

                UIToolTip config = new UIToolTip();
                config.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
                config.setStatusText(textStatus);
                // The same status string serves as both status text and balloon message.
                config.setMessage(textStatus);
                config.setAutoHide(true);
                config.setText(textMessage);

                this.updateByBean(config);
            }
        } catch (Throwable exception) {
            // Errors from the compatibility check, the text lookup or the update are reported
            // here, not thrown to the caller.
            InstanceAPI.notifyError(exception);
        }
    }
}
