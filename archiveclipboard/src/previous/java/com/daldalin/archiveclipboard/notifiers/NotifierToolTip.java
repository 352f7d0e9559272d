/*
 * Builds the tooltip notifier with seven listeners, each of which checks the message type itself,
 * so a single notify call is offered to all of them and only the matching ones build a tooltip.
 * They are registered in the order throwable, bean, string, text, file, image, clipboard event.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.common.adapter.AdapterNotifier;
import com.daldalin.archiveclipboard.listeners.tooltip.ListenerToolTipBean;
import com.daldalin.archiveclipboard.listeners.tooltip.ListenerToolTipClipboardEvent;
import com.daldalin.archiveclipboard.listeners.tooltip.ListenerToolTipFile;
import com.daldalin.archiveclipboard.listeners.tooltip.ListenerToolTipImage;
import com.daldalin.archiveclipboard.listeners.tooltip.ListenerToolTipString;
import com.daldalin.archiveclipboard.listeners.tooltip.ListenerToolTipText;
import com.daldalin.archiveclipboard.listeners.tooltip.ListenerToolTipThrowable;

/**
 * {@link com.daldalin.archiveclipboard.common.DefaultNotifier}
 * implementations for the dashboard tooltip messages.
 */
public class NotifierToolTip extends AdapterNotifier {

    public NotifierToolTip() {
        super();

        //Throwable message
        this.addListener(new ListenerToolTipThrowable());
        //UIToolTip configuration bean
        this.addListener(new ListenerToolTipBean());
        //String message
        this.addListener(new ListenerToolTipString());
        //Text type message
        this.addListener(new ListenerToolTipText());
        //File type message
        this.addListener(new ListenerToolTipFile());
        //Image type message
        this.addListener(new ListenerToolTipImage());
        //Clipboard event handler
        this.addListener(new ListenerToolTipClipboardEvent());
    }
}
