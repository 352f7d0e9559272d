/*
 * Handles a drop by wrapping the dropped data in a clipboard snapshot and passing it to the
 * application's clipboard manager.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop;

import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import org.eclipse.swt.dnd.DropTargetEvent;

public class ListenerClipboardSystemDropContent
                        extends AdapterClipboardEventDrop {
    
    //##############################################################
    @Override
    public void drop( final DropTargetEvent event ) {
        
        final ClipboardSnapshot clipboardSnapshot = getClipboardSnapshot( event );
        
        // Called even when no format matched, in which case the manager receives a snapshot with
        // an empty map.
        UIWidgets.getClipboardManager().setClipboardSnapshot( clipboardSnapshot );
    }
    //##############################################################
    
}
