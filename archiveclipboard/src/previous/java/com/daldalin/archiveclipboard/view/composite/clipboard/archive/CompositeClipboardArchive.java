/*
 * Shows the archived clipboard entries in a two-column multi-select tree inside a single-tab
 * folder that can be maximized. The tree gets key listeners for delete, paste, copy, cut and
 * select-all, a preview listener, and a drag source and drop target for image, text and file data.
 * Maximizing makes this panel fill the parent SashForm; restoring gives the space back. After
 * building, it always pushes the TEXT, FILE and IMAGE archive contents to the PANEL_ARCHIVE
 * notifier. Maximized state, column order and column widths are saved to InstanceProperty and read
 * back by the refresh pair.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.ListenerClipboardArchiveKeyCopy;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.cut.ListenerClipboardArchiveKeyCut;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.delete.ListenerClipboardArchiveKeyDelete;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.MenuDetectListenerPopup;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.paste.ListenerClipboardArchiveKeyPaste;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.ListenerContentPreview;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.selectAll.ListenerClipboardArchiveKeySelectAll;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.TreeSelectionListener;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.ListenerClipboardDragContent;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop.ListenerClipboardArchiveDropContent;
import com.daldalin.archivesystem.DashboardArchive;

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

public class CompositeClipboardArchive extends Composite implements DefaultView {

    private Color backgroundColor;

    private Tree treeClipboardArchive;
    private TreeColumn treeColumnArchiveDescription, treeColumnArchiveInformation;

    private CTabItem cTabItemArchive;
    private CTabFolder cTabFolderClipboardArchive;

    private CTabFolder2Adapter cTabFolder2Adapter;

    public CompositeClipboardArchive(final Composite parent, final int style) {
        super(parent, style);
        this.initGUI();
    }

    @Override
    public void initGUI() {
        try {
            // Copies the SashForm parent's background, which CompositeClipboard set from the tab
            // selection color, so the panel blends with its sibling.
            this.backgroundColor = this.getParent().getBackground();

            final GridLayout gridLayout = new GridLayout();

            gridLayout.makeColumnsEqualWidth = true;
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;

            this.setLayout(gridLayout);
            this.setBackground(this.backgroundColor);

            //CTabFolder
            this.cTabFolderClipboardArchive = new CTabFolder(this, SWT.NONE);

            // The maximize button only fires the adapter's maximize and restore callbacks; the
            // folder sets no maximized state by itself. setSingle shows one tab, the only one
            // here.
            this.cTabFolderClipboardArchive.setMaximizeVisible(true);
            this.cTabFolderClipboardArchive.setSingle(true);

            //Grid Data
            GridData gridData = new GridData();

            gridData.verticalAlignment = GridData.FILL;
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessVerticalSpace = true;
            gridData.grabExcessHorizontalSpace = true;

            this.cTabFolderClipboardArchive.setLayoutData(gridData);

            //CTabItem
            this.cTabItemArchive = new CTabItem(this.cTabFolderClipboardArchive, SWT.NONE);

            this.cTabItemArchive.setText(DashboardLanguage.COMPOSITE_CLIPBOARD_ARCHIVE_TITLE.getText());
            this.cTabItemArchive.setImage(UIImage.getArchive());

            //Tree
            this.treeClipboardArchive = new Tree(this.cTabFolderClipboardArchive, SWT.BORDER | SWT.MULTI
                    | SWT.FULL_SELECTION);

            // The tree was created with MULTI so several rows can be selected for the key
            // commands, and FULL_SELECTION so the whole row is highlighted, not just the first
            // cell.
            UIWidgets.setTreeClipboardArchive(this.treeClipboardArchive);

            this.treeClipboardArchive.setLinesVisible(true);

            this.cTabItemArchive.setControl(this.treeClipboardArchive);

            //Tree Listener
            this.treeClipboardArchive.setHeaderVisible(true);
            // Two selection listeners are attached: this one and ListenerContentPreview further
            // down. SWT calls them in the order they were added.
            this.treeClipboardArchive.addSelectionListener(new TreeSelectionListener(this.treeClipboardArchive));
            this.treeClipboardArchive.addMenuDetectListener(new MenuDetectListenerPopup(this.treeClipboardArchive));

            //Tree Columns
            this.treeColumnArchiveDescription = new TreeColumn(this.treeClipboardArchive, SWT.NONE);

            this.treeColumnArchiveDescription.setText(DashboardLanguage.GENERIC_TABLE_DESCRIPTION.getText());
            // Starting widths in pixels, 120 and 300. refreshView overwrites them with the saved
            // widths.
            this.treeColumnArchiveDescription.setWidth(120);
            // Moveable columns can be reordered by dragging their headers, which is why
            // refreshProperties saves getColumnOrder as well as the widths.
            this.treeColumnArchiveDescription.setMoveable(true);

            this.treeColumnArchiveInformation = new TreeColumn(this.treeClipboardArchive, SWT.NONE);

            this.treeColumnArchiveInformation.setText(DashboardLanguage.GENERIC_TABLE_INFORMATION.getText());
            this.treeColumnArchiveInformation.setWidth(300);
            this.treeColumnArchiveInformation.setMoveable(true);

            //Tree keys
            this.treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyDelete
                    (this.treeClipboardArchive));
            // Each key listener gets the tree so it can act on the current selection. Every
            // listener sees every key event on the tree.
            this.treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyPaste
                    (this.treeClipboardArchive));
            this.treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyCopy
                    (this.treeClipboardArchive));
            this.treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyCut
                    (this.treeClipboardArchive));
            this.treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeySelectAll
                    (this.treeClipboardArchive));
            this.treeClipboardArchive.addSelectionListener(new ListenerContentPreview());

            //Drag source
            final DragSource dragSourceArchive = new DragSource(this.treeClipboardArchive,
                                                                     DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);

            // The same tree is both drag source and drop target, accepting copy, move and default
            // operations.
            final DropTarget dropTargetArchive = new DropTarget(this.treeClipboardArchive,
                                                                       DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);

            // The same three transfer types are set on both ends, so anything dragged out of the
            // tree can also be dropped back into it.
            final Transfer[] transfers = new Transfer[]{
                    ImageTransfer.getInstance(),
                    TextTransfer.getInstance(),
                    FileTransfer.getInstance()
            };

            dragSourceArchive.setTransfer(transfers);
            dropTargetArchive.setTransfer(transfers);

            dragSourceArchive.addDragListener(new ListenerClipboardDragContent());
            dropTargetArchive.addDropListener(new ListenerClipboardArchiveDropContent());

            this.treeClipboardArchive.setDragDetect(true);

            //CTabFolder selection
            this.cTabFolderClipboardArchive.setSelection(0);
            // The adapter is created lazily and shared, so refreshView's maximize call runs the
            // same code as the folder's maximize button.
            this.cTabFolderClipboardArchive.addCTabFolder2Listener(this.getCTabFolder2Adapter());
            this.layout();
        } catch (final Throwable throwable) {
            InstanceAPI.notifyError(throwable);
        } finally {
            // Runs even when building the widgets failed, so PANEL_ARCHIVE always gets the archive
            // contents. All three calls share one try, so if the TEXT push throws, the FILE and
            // IMAGE pushes are skipped and only the error is reported.
            try {
                DashboardNotifier.PANEL_ARCHIVE.notifyListener(DashboardArchive.TEXT.toArray());
                DashboardNotifier.PANEL_ARCHIVE.notifyListener(DashboardArchive.FILE.toArray());
                DashboardNotifier.PANEL_ARCHIVE.notifyListener(DashboardArchive.IMAGE.toArray());
            } catch (final Throwable throwable) {
                InstanceAPI.notifyError(throwable);
            }
        }
    }

    public CTabFolder2Adapter getCTabFolder2Adapter() {
        // Lazily creates one adapter and reuses it on every later call.
        if (this.cTabFolder2Adapter == null) {
            this.cTabFolder2Adapter = new CTabFolder2Adapter() {
                @Override
                public void maximize(final CTabFolderEvent event) {
                    // Makes this composite fill the parent SashForm and hides the system panel
                    // above it. The event argument is never read, which lets refreshView pass
                    // null.
                    this.getSashForm().setMaximizedControl(CompositeClipboardArchive.this);
                    CompositeClipboardArchive.this.cTabFolderClipboardArchive.setMaximized(true);
                }

                @Override
                public void restore(final CTabFolderEvent event) {
                    // Passing null to setMaximizedControl lays out both SashForm children again
                    // using their weights.
                    this.getSashForm().setMaximizedControl(null);
                    CompositeClipboardArchive.this.cTabFolderClipboardArchive.setMaximized(false);
                }

                private SashForm getSashForm() {
                    // Assumes the parent is a SashForm, as CompositeClipboard builds it; any other
                    // parent makes this cast throw ClassCastException.
                    return (SashForm) CompositeClipboardArchive.this.getParent();
                }
            };
        }

        return this.cTabFolder2Adapter;
    }

    @Override
    public void setVisible(final boolean visibility) {
        throw new RuntimeException("Not implemented method.");
    }

    @Override
    public void refreshProperties() {
        // Saves the state that refreshView restores: the maximized flag, the column order as a
        // permutation of the indices 0 and 1, and each column's width.
        InstanceProperty.me().setArchiveMaximized(this.cTabFolderClipboardArchive.getMaximized());
        InstanceProperty.me().setArchiveColumnOrder(this.treeClipboardArchive.getColumnOrder());
        InstanceProperty.me().setArchiveColumnWidthDescription(this.treeColumnArchiveDescription.getWidth());
        InstanceProperty.me().setArchiveColumnWidthInformation(this.treeColumnArchiveInformation.getWidth());
    }

    @Override
    public void refreshView() {
        final boolean isMaximized = InstanceProperty.me().isArchiveMaximized();
        final int[] columnOrder = InstanceProperty.me().getArchiveColumnOrder();
        final int columnWidthDescription = InstanceProperty.me().getArchiveColumnWidthDescription();
        final int columnWidthInformation = InstanceProperty.me().getArchiveColumnWidthInformation();

        if (isMaximized) {
            // Maximizes through the shared adapter with a null event. A saved value of false does
            // not restore the panel, so an already maximized panel stays that way.
            this.getCTabFolder2Adapter().maximize(null);
        }

        // SWT requires exactly one index per column, each used once, here 2 values such as {1, 0}.
        // Any other array makes setColumnOrder throw IllegalArgumentException, and the widths
        // below are then not applied.
        this.treeClipboardArchive.setColumnOrder(columnOrder);
        this.treeColumnArchiveInformation.setWidth(columnWidthInformation);
        this.treeColumnArchiveDescription.setWidth(columnWidthDescription);
    }

    @Override
    public void close() {

    }

    @Override
    public void open() {

    }
}
