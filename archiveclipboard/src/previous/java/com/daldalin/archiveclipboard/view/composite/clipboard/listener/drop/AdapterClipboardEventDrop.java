/*
 * Classifies data dropped onto a view and converts it for either the archive system or the
 * clipboard manager. The drop listeners built on this adapter call these helpers from their drop
 * handlers. getArchive and getTransfer test the same data against the text, file and image
 * archives, in that order. getDataContent parses the data with the matching archive, and
 * getClipboardSnapshot wraps the data under the format the drop negotiated. No state is kept
 * between calls.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop;

import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public abstract class AdapterClipboardEventDrop
                            extends DropTargetAdapter {
    
    //##############################################################
    protected final DataArchive getArchive( final Object data ) {
        
        if ( DashboardArchive.TEXT.isCompatible( data ) )
            return DashboardArchive.TEXT;
        
        else if ( DashboardArchive.FILE.isCompatible( data ) )
            return DashboardArchive.FILE;
        
        else if ( DashboardArchive.IMAGE.isCompatible( data ) )
            return DashboardArchive.IMAGE;
        
        return null;
    }
    //##############################################################
    
    
    //##############################################################
    protected final Transfer getTransfer( final Object data ) {
        
        if ( DashboardArchive.TEXT.isCompatible( data ) )
            return TextTransfer.getInstance();
        
        else if ( DashboardArchive.FILE.isCompatible( data ) )
            return FileTransfer.getInstance();
        
        else if ( DashboardArchive.IMAGE.isCompatible( data ) )
            return ImageTransfer.getInstance();
        
        return null;
    }
    //##############################################################
    
    
    //##############################################################
    protected final DataContent[] getDataContent( final DropTargetEvent event ) throws Throwable {
        
        // Null means no archive accepted event.data, and the method returns null without parsing.
        // Any exception thrown by parse passes to the caller.
        final DataArchive archive = getArchive( event.data );
        
        if ( archive != null )
            return archive.parse( event.data );
        
        return null;
    }
    //##############################################################
    
    
    //##############################################################
    protected final ClipboardSnapshot getClipboardSnapshot( final DropTargetEvent event ) {
        
        // Here the choice rests on event.currentDataType, the format SWT negotiated for this drop,
        // checked image first. Only the first supported transfer is stored with event.data. When
        // none matches, the snapshot is built from an empty map.
        final Map< Transfer, Object > map = new HashMap<>();
        
        if ( ImageTransfer.getInstance().isSupportedType( event.currentDataType ) )
            map.put( ImageTransfer.getInstance(), event.data );
        
        else if ( TextTransfer.getInstance().isSupportedType( event.currentDataType ) )
            map.put( TextTransfer.getInstance(), event.data );
        
        else if ( FileTransfer.getInstance().isSupportedType( event.currentDataType ) )
            map.put( FileTransfer.getInstance(), event.data );
        
        return new ClipboardSnapshot( map );
    }
    //##############################################################
    
}
