/*
 * Collects the ArchiveContent objects stored as data on the selected tree items and passes them to
 * InstanceAPI.delete as one list; the tree argument is not used.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.delete.handler;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDeleteCustom implements DefaultListenerHandler {

	@Override
	public void action( final Tree tree, final TreeItem[] selection ) throws Throwable {
		final List<ArchiveContent> list = new ArrayList<ArchiveContent>();
		for( final TreeItem treeItem : selection ){
			final Object data = treeItem.getData();
			// Items whose data is null or of another type are skipped, so the list may be empty,
			// and it is still passed to delete.
			if( data instanceof ArchiveContent ){
				list.add( (ArchiveContent) data );
			}
		}
		InstanceAPI.delete( list );
	}

}
