/*
 * Handles a drop by parsing the dropped data through its matching archive and announcing the
 * result to the archive panel's listeners as a ClipboardEvent.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardEvent;

import org.eclipse.swt.dnd.DropTargetEvent;

public class ListenerClipboardArchiveDropContent
                        extends AdapterClipboardEventDrop {

    
    //##############################################################
    @Override
    public void drop( final DropTargetEvent event ) {
        
        try {
            
            // getDataContent already resolves the archive internally, but the event needs the
            // archive itself, so getArchive is called again. Both results are null when no archive
            // accepts the data, and then the drop sends nothing.
            final DataContent[] dataContent = getDataContent( event );
            final DataArchive archive       = getArchive( event.data );
            
            if ( archive != null
                    && dataContent != null ) {
                
                final ClipboardEvent clipboardEvent = new ClipboardEvent();
                clipboardEvent.setContents( dataContent );
                clipboardEvent.setArchive( archive );
                
                DashboardNotifier.PANEL_ARCHIVE.notifyListener( clipboardEvent );
            }
        }catch( final Throwable e ) {
            
            // Any failure, including one thrown while parsing, is reported here and no event is
            // sent.
            InstanceAPI.notifyError( e );
        }
    }
    //##############################################################

}
