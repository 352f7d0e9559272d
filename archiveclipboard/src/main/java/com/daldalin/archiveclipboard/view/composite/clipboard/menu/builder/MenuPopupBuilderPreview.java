/*
 * Adds a Preview item to a tree's popup menu and wires it to the preview view that fits the
 * selection. action collects the selected ArchiveContent items and their archives into
 * insertion-ordered sets, and picks a preview only when all selected items share one archive. File
 * archives get the whole set of contents, while URL, text and image archives get a preview only
 * for a single item. registerListener enables the item and opens the chosen preview on click, so
 * the item stays disabled when no case matches.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder;

import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIKeyName;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview.CompositePreviewFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview.CompositePreviewImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview.CompositePreviewText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview.CompositePreviewURL;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.DefaultMenuPopupBuilder;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;

import java.util.LinkedHashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MenuPopupBuilderPreview implements DefaultMenuPopupBuilder
{
	/**
	 * Passed unchanged to each preview view created here.
	 */
	private boolean system;
	
	public MenuPopupBuilderPreview( boolean system )
	{
		this.system = system;
	}
	
	@Override
	public void action( Menu popup, Tree tree ) throws Throwable
	{
        LinkedHashSet< Object > property = new LinkedHashSet< Object >();
        LinkedHashSet< ArchiveContent > contents = new LinkedHashSet< ArchiveContent >();
        // Its size counts distinct archives: two items from the same archive give 1, while items
        // from two archives give 2, and then the item stays disabled.
        LinkedHashSet< DefaultArchive > archives = new LinkedHashSet< DefaultArchive >();

        for ( TreeItem item : tree.getSelection() )
        {
            Object object = item.getData();

            if ( object instanceof ArchiveContent )
            {
                ArchiveContent content = (ArchiveContent) object;
                property.add( content.getProperty() );
                archives.add( content.getArchive() );
                contents.add( content );
            }
        }

        // Preview the selected files.
        MenuItem viewer = new MenuItem( popup, SWT.PUSH );
        viewer.setText( UIKeyName.preview.getText() );
        viewer.setImage( UIImage.getEye() );
        // Starts disabled and only registerListener turns it on, so an empty selection or an
        // unsupported archive leaves it greyed out.
        viewer.setEnabled( false );

        if ( archives.size() == 1 )
        {
            // Select the proper preview window based on the archive.
        	DefaultArchive archive = archives.iterator().next();
            // Checked first, and the only case built from the whole contents set, so several files
            // can be previewed together.
            if ( DashboardArchive.FILE.isCompatible( archive ) )
            {
            	registerListener(viewer,new CompositePreviewFile( contents, system ));
            }
            else if ( contents.size() == 1 )
            {
            	// Other archive types need exactly one item; for example, two selected text
            	// entries leave the item disabled.
            	ArchiveContent content = contents.iterator().next();

                // Tested in the order URL, text, image, and the first compatible type wins; an
                // archive that matches none adds no listener.
                if ( DashboardArchive.URL.isCompatible( archive ) ) registerListener(viewer,new CompositePreviewURL( content, system ));
                else if ( DashboardArchive.TEXT.isCompatible( archive ) ) registerListener(viewer,new CompositePreviewText( content, system ));
                else if ( DashboardArchive.IMAGE.isCompatible( archive ) ) registerListener(viewer,new CompositePreviewImage( content, system ));
            }
        }
	}

	/**
	 * The preview object is built while the menu is built, before any click, and its open method
	 * is called on each selection event.
	 */
	private void registerListener( MenuItem viewer, final DefaultView preview )
	{
		viewer.setEnabled( true );
		viewer.addListener( SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent( Event event )
			{
				preview.open();
			}
		} );
	}
}
