/*
 * Builds the cascading marker entry of a tree's popup menu, with one submenu item to mark and one
 * to unmark the selected items. action scans the tree selection once and sorts the uploaded
 * ArchiveContent entries into marked and unmarked maps, which only decide which submenu items are
 * enabled. Each submenu item gets a listener from getListener. That listener scans the selection
 * again when it is clicked and passes the uploaded contents to InstanceAPI.update, with true to
 * mark and false to unmark.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.DefaultMenuPopupBuilder;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MenuPopupBuilderMarker implements DefaultMenuPopupBuilder
{
    @Override
    public void action( Menu popup, Tree tree ) throws Throwable
    {
        // Keyed by CloudFile, so contents whose CloudFile keys are equal count once; below, only
        // whether each map is empty is used.
        Map<CloudFile, ArchiveContent> marked = new HashMap<CloudFile, ArchiveContent>();
        Map<CloudFile, ArchiveContent> unmark = new HashMap<CloudFile, ArchiveContent>();

        // Separate the CloudFile by status.
        for ( TreeItem item : tree.getSelection() )
        {
            Object object = item.getData();

            if ( object instanceof ArchiveContent )
            {
                ArchiveContent content = (ArchiveContent) object;
                // Assumes each ArchiveContent has a property with a CloudFile; if either is null,
                // a NullPointerException leaves action.
                CloudFile cloudFile = content.getProperty().getCloudFile();

                // Just update the marker on content already uploaded.
                if ( cloudFile.getFileId() != null )
                {
                    // Example: one marked and one unmarked uploaded file fill both maps, so both
                    // submenu items end up enabled.
                    if ( cloudFile.getMarked() ) marked.put( cloudFile, content );
                    else unmark.put( cloudFile, content );
                }
            }
        }

        // Build the menu item to mark/ummark the file.
        MenuItem markerItem = new MenuItem( popup, SWT.CASCADE );
        markerItem.setText( DashboardText.MENU_MARKER.text() );
        // Enabled for any selected row, even one that is not ArchiveContent or not uploaded; in
        // that case both submenu items below stay disabled.
        markerItem.setEnabled( tree.getSelectionCount() > 0 );
        markerItem.setImage( UIImage.getBookmark() );
        Menu markerMenu = new Menu( markerItem );
        markerItem.setMenu( markerMenu );

        // Add the submenu to mark unmarked files.
        MenuItem add = new MenuItem( markerMenu, SWT.PUSH );
        // true makes a click on this item mark the selected uploaded files.
        add.addSelectionListener( getListener( tree, true ) );
        add.setText( DashboardText.MENU_MARKER_ADD.text() );
        // Enabled only when at least one selected uploaded file is currently unmarked.
        add.setEnabled( !unmark.isEmpty() );

        // Add the submenu to ummark marked files.
        MenuItem take = new MenuItem( markerMenu, SWT.PUSH );
        // false makes a click unmark the files; the item is enabled only when some selected
        // uploaded file is marked.
        take.addSelectionListener( getListener( tree, false ) );
        take.setText( DashboardText.MENU_MARKER_TAKE.text() );
        take.setEnabled( !marked.isEmpty() );
    }

    /*
     * Method get the listener to mark/unmark uploaded files.
     */
    private SelectionListener getListener( Tree tree, final boolean marker )
    {
        // The selection is read again when the item fires, not taken from the maps in action, so
        // the list reflects the tree at click time.
        return new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent e )
            {
                List<ArchiveContent> contents = new ArrayList<ArchiveContent>();

                for ( TreeItem item : tree.getSelection() )
                {
                    Object object = item.getData();

                    if ( object instanceof ArchiveContent )
                    {
                        // Every selected uploaded item is added whatever its current marker, so
                        // marking also passes items that are already marked.
                        ArchiveContent content = (ArchiveContent) object;

                        // Just update uploaded files.
                        if ( content.getProperty().getFileId() != null ) contents.add( content );
                    }
                }

                // Called even with an empty list, for example when the selection holds no uploaded
                // rows by the time of the click.
                InstanceAPI.update( contents, marker );
            };
        };
    }
}
