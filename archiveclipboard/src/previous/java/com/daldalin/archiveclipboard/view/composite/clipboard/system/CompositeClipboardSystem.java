/*
 * Builds a single-tab panel holding a two-column tree for the system clipboard and keeps its
 * layout in step with stored properties. The constructor runs initGUI, which creates the tab
 * folder, the tree, its columns and drag-and-drop support, and hands the tree to UIWidgets. Drops
 * onto the tree go to the system clipboard through a drop listener, and drags out use a drag
 * listener. refreshProperties writes the maximized state, column order and widths into
 * InstanceProperty, and refreshView reads them back and applies them. Maximize and restore go
 * through one lazily created tab-folder adapter that expects the parent to be a SashForm.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.system;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.TreeSelectionListener;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.ListenerClipboardDragContent;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop.ListenerClipboardSystemDropContent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class CompositeClipboardSystem
                            extends Composite
                            implements DefaultView {

    /**
     * Taken from the parent in initGUI and applied to this composite.
     */
    private Color backgroundColor;
    
    private CTabFolder cTabFolderClipboardSystem;
    
    private Tree treeClipboardSystem;
    
    private TreeColumn treeColumnSystemDescription;
    
    private TreeColumn treeColumnSystemInformation;
    
    private CTabItem cTabItemSystem;
    
    /**
     * Created on the first call to getCTabFolder2Adapter and reused afterwards. The listener
     * registered in initGUI and the call from refreshView therefore reach the same instance.
     */
    private CTabFolder2Adapter cTabFolder2Adapter;
    
    
    //##############################################################
    public CompositeClipboardSystem( final Composite parent, final int style ) {
        
        super( parent, style );
        
        // Every widget field is assigned in initGUI, so the other methods depend on it having
        // completed. If it throws, the error is reported and the fields not yet reached stay null.
        initGUI();
    }
    //##############################################################
    
    
    //##############################################################
    @Override
    public void initGUI() {
        
        try {
            
            backgroundColor = this.getParent().getBackground();
            
            // With the default single column the tab folder is the only child and fills the whole
            // composite. Zero margins leave no gap around it.
            final GridLayout layoutThis = new GridLayout();
            layoutThis.makeColumnsEqualWidth = true;
            layoutThis.marginHeight = 0;
            layoutThis.marginWidth = 0;
            
            this.setLayout( layoutThis );
            this.setBackground( backgroundColor );
            
            cTabFolderClipboardSystem = new CTabFolder( this, SWT.NONE );
            // setMaximizeVisible adds the maximize button, whose clicks reach the adapter
            // registered below. setSingle shows only the selected tab.
            cTabFolderClipboardSystem.setMaximizeVisible( true );
            cTabFolderClipboardSystem.setSingle( true );
            
            final GridData dataTabFolder = new GridData();
            dataTabFolder.horizontalAlignment = GridData.FILL;
            dataTabFolder.verticalAlignment = GridData.FILL;
            dataTabFolder.grabExcessVerticalSpace = true;
            dataTabFolder.grabExcessHorizontalSpace = true;
            
            cTabFolderClipboardSystem.setLayoutData( dataTabFolder );
            
            cTabItemSystem = new CTabItem( cTabFolderClipboardSystem, SWT.NONE );
            cTabItemSystem.setText( DashboardLanguage.COMPOSITE_CLIPBOARD_SYSTEM_TITLE.getText() );
            cTabItemSystem.setImage( UIImage.getSystem() );
            
            treeClipboardSystem = new Tree( cTabFolderClipboardSystem
                                                , SWT.MULTI
                                                        | SWT.BORDER
                                                        | SWT.FULL_SELECTION );
            // Shares the tree through UIWidgets so code outside this class can reach it.
            UIWidgets.setTreeClipboardSystem( treeClipboardSystem );
            
            treeClipboardSystem.setLinesVisible( true );
            // The tree is a child of the tab folder and becomes the content of the only tab.
            cTabItemSystem.setControl( treeClipboardSystem );
            treeClipboardSystem.setHeaderVisible( true );
            treeClipboardSystem.addSelectionListener( new TreeSelectionListener( treeClipboardSystem ) );
            
            // Column indexes follow creation order: description is 0 and information is 1. The
            // stored column order refers to these indexes.
            treeColumnSystemDescription = new TreeColumn( treeClipboardSystem, SWT.NONE );
            treeColumnSystemDescription.setText( DashboardLanguage.GENERIC_TABLE_DESCRIPTION.getText() );
            treeColumnSystemDescription.setWidth( 120 );
            treeColumnSystemDescription.setMoveable( true );
            
            treeColumnSystemInformation = new TreeColumn( treeClipboardSystem, SWT.NONE );
            treeColumnSystemInformation.setText( DashboardLanguage.GENERIC_TABLE_INFORMATION.getText() );
            treeColumnSystemInformation.setWidth( 300 );
            treeColumnSystemInformation.setMoveable( true );
            
            // Source and target are given the same three transfers, so data dragged out of the
            // tree can also be dropped back onto it.
            final DragSource dragSource = new DragSource( treeClipboardSystem
                                                            , DND.DROP_MOVE
                                                                | DND.DROP_DEFAULT
                                                                | DND.DROP_COPY );
            
            final DropTarget dropTarget = new DropTarget( treeClipboardSystem
                                                            , DND.DROP_COPY
                                                                | DND.DROP_DEFAULT
                                                                | DND.DROP_MOVE );
            
            // Image is listed first, matching the drop helper, which checks image before text and
            // file.
            final Transfer[] listTransfer = new Transfer[] {
                                                    ImageTransfer.getInstance()
                                                    , TextTransfer.getInstance()
                                                    , FileTransfer.getInstance() };
            
            dragSource.setTransfer( listTransfer );
            dropTarget.setTransfer( listTransfer );
            
            dragSource.addDragListener( new ListenerClipboardDragContent() );
            dropTarget.addDropListener( new ListenerClipboardSystemDropContent() );
            
            // Enables drag detection on the tree so the DragSource can start a drag from it.
            treeClipboardSystem.setDragDetect( true );

            // Index 0 is the only tab; selecting it shows the tree.
            cTabFolderClipboardSystem.setSelection( 0 );
            cTabFolderClipboardSystem.addCTabFolder2Listener( getCTabFolder2Adapter() );
            
            this.layout();
            
        }catch( final Throwable e ) {
            
            InstanceAPI.notifyError( e );
        }
    }
    //##############################################################
    
    
    //##############################################################
    public CTabFolder2Adapter getCTabFolder2Adapter() {
        
        if ( cTabFolder2Adapter == null ) {
            
            // Both callbacks ignore their event argument, which lets refreshView call maximize
            // with null.
            cTabFolder2Adapter = new CTabFolder2Adapter() {
                
                @Override
                public void maximize( final CTabFolderEvent event ) {
                    
                    // The SashForm then shows only this composite. Marking the folder maximized
                    // switches its button to restore, so the next click calls restore.
                    getSashForm().setMaximizedControl( CompositeClipboardSystem.this );
                    cTabFolderClipboardSystem.setMaximized( true );
                }
                @Override
                public void restore( final CTabFolderEvent event ) {
                    
                    // Null gives the space back to every child of the SashForm.
                    getSashForm().setMaximizedControl( null );
                    cTabFolderClipboardSystem.setMaximized( false );
                }
                // Throws ClassCastException when the parent is not a SashForm. This composite must
                // sit directly in one before maximize or restore runs.
                private SashForm getSashForm() {
                    
                    return ( SashForm ) getParent();
                }
            };
        }
        
        return this.cTabFolder2Adapter;
    }
    //##############################################################

    
    //##############################################################
    @Override
    public void refreshProperties() {
       
        // Reads the current widget state so that refreshView can apply the same values later.
        InstanceProperty.me().setSystemMaximized( cTabFolderClipboardSystem.getMaximized() );
        InstanceProperty.me().setSystemColumnOrder( treeClipboardSystem.getColumnOrder() );
        InstanceProperty.me().setSystemColumnWidthDescription( treeColumnSystemDescription.getWidth() );
        InstanceProperty.me().setSystemColumnWidthInformation( treeColumnSystemInformation.getWidth() );
    }
    //##############################################################
  
    
    //##############################################################
    @Override
    public void refreshView() {
        
        final boolean maximized = InstanceProperty.me().isSystemMaximized();
        final int[] columnOrder = InstanceProperty.me().getSystemColumnOrder();
        final int columnWidthDescription = InstanceProperty.me().getSystemColumnWidthDescription();
        final int columnWidthInformation = InstanceProperty.me().getSystemColumnWidthInformation();
        
        // When the stored flag is false nothing is done here, so an already maximized panel stays
        // maximized.
        if ( maximized )
            getCTabFolder2Adapter().maximize( null );
                        
        // SWT requires the order to list each column index exactly once. With two columns the
        // stored array must be {0, 1} or {1, 0}. Any other array makes setColumnOrder throw
        // IllegalArgumentException, which reaches the caller of refreshView.
        treeClipboardSystem.setColumnOrder( columnOrder );
        treeColumnSystemInformation.setWidth( columnWidthInformation );
        treeColumnSystemDescription.setWidth( columnWidthDescription );
    }
    //##############################################################
    
    
    //##############################################################
    @Override
    public void open() {
        
        // UNUSED
    }
    @Override
    public void close() {

        // UNUSED
    }
    //##############################################################
}
