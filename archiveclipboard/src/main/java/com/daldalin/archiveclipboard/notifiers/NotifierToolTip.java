/*
 * Tooltip notifier that, when built, registers eight tooltip listeners, one each for throwables,
 * beans, strings, URLs, text, files, images and clipboard events. Each is added through the
 * inherited addListener without an event number, in the order shown. The class adds no behaviour
 * beyond building this list.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.core.adapter.AdapterNotifier;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipBean;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipClipboardEvent;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipFile;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipImage;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipString;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipText;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipThrowable;
import com.daldalin.archiveclipboard.core.ui.tooltip.ListenerToolTipURL;

public class NotifierToolTip extends AdapterNotifier {
    public NotifierToolTip() {
        super.addListener(new ListenerToolTipThrowable());
        super.addListener(new ListenerToolTipBean());
        super.addListener(new ListenerToolTipString());
        super.addListener(new ListenerToolTipURL());
        super.addListener(new ListenerToolTipText());
        super.addListener(new ListenerToolTipFile());
        super.addListener(new ListenerToolTipImage());
        super.addListener(new ListenerToolTipClipboardEvent());
    }
}
