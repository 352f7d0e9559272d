/*
 * Notifier for the system panel that registers no listeners of its own.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.core.adapter.AdapterNotifier;

public class NotifierForSystemPanel extends AdapterNotifier {
    public NotifierForSystemPanel() {}
}
