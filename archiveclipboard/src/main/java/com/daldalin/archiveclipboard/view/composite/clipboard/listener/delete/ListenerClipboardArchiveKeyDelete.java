/*
 * Hands the tree, the UIKeyBind.Delete binding and a new ListenerHandlerDeleteCustom to the
 * AdapterKeyListenerHandler base class, and sends any Throwable passed to validateThrowable to
 * DashboardNotifier.TOOLTIP instead of rethrowing it.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.delete;

import com.daldalin.archiveclipboard.core.ui.UIKeyBind;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.delete.handler.ListenerHandlerDeleteCustom;

import org.eclipse.swt.widgets.Tree;

public class ListenerClipboardArchiveKeyDelete extends AdapterKeyListenerHandler {

	public ListenerClipboardArchiveKeyDelete( final Tree tree ){
		super( tree, UIKeyBind.Delete, new ListenerHandlerDeleteCustom() );
	}

	@Override
	protected void validateThrowable( final Throwable t ){
		DashboardNotifier.TOOLTIP.notifyListener( t );
	}

}
