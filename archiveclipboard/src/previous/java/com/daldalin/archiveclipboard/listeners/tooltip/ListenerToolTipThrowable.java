package com.daldalin.archiveclipboard.listeners.tooltip;

import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.listeners.AdapterListenerToolTip;

import org.eclipse.swt.SWT;

/**
 * {@link AdapterListenerToolTip} implementation.
 * <p>
 * {@link Throwable} message tooltip.
 * <p>
 * Prints to console.
 */
public class ListenerToolTipThrowable extends AdapterListenerToolTip {

    @Override
    public void handle(int where, Object message) {
        if (message instanceof Throwable) {
            Throwable throwable = (Throwable) message;

            //Console
            throwable.printStackTrace();

            UIToolTip config = new UIToolTip();
            // This error icon differs from the information icon used by the content tooltips.
            config.setStyle(SWT.BALLOON | SWT.ICON_ERROR);
            // Auto-hide is off, so the error stays visible.
            config.setAutoHide(false);
            // String.valueOf uses Throwable.toString, which gives the class name plus the message
            // if there is one.
            config.setMessage(String.valueOf(throwable));
            config.setText(DashboardLanguage.TOOLTIP_THROWABLE.getText());

            this.updateByBean(config);
        }
    }
}
