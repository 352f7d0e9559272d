/*
 * Runs a ListenerHandlerDeleteCustom on the tree selection when the delete key binding is
 * released. Any error it throws is reported as a tooltip through DashboardNotifier rather than
 * through the InstanceAPI.notifyError call the base class uses.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.delete;

import com.daldalin.archiveclipboard.common.ui.UIKeyBind;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.delete.handler.ListenerHandlerDeleteCustom;

import org.eclipse.swt.widgets.Tree;

public class ListenerClipboardArchiveKeyDelete extends AdapterKeyListenerHandler {
	
	public ListenerClipboardArchiveKeyDelete(Tree tree) {
		super(tree, UIKeyBind.Delete, new ListenerHandlerDeleteCustom());
	}
	
	@Override
	protected void validateThrowable(Throwable error) {
		DashboardNotifier.TOOLTIP.notifyListener(error);
	}
	
}
