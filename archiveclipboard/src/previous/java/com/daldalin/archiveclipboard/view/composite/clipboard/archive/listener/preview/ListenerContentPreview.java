package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview;

import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.file.CompositeContentPreviewFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.image.CompositeContentPreviewImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.text.CompositeContentPreviewText;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * <code>ListenerContentPreview</code> represents archive listener to show preview of all selected archives and contents.
 * 
 */
public class ListenerContentPreview implements SelectionListener {

    /**
     * Default selection, such as a double-click or Enter on a tree item, opens a preview. Plain
     * selection is ignored.
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent event) {

        // VERIFY EVENT SOURCE
        if (event.getSource() instanceof Tree) {
            Tree tree = (Tree) event.getSource();

            // VERIFY EVENT SELECTION AND COMPATIBLE ARCHIVE BASED ON ALL SELECTED DATA CONTENT'S
            DataArchive da = this.getSelectedArchive(tree);
            // This is null when the selection holds no DataContent or contents of more than one
            // archive, so mixed selections show nothing.
            if (da != null) {

                // VERIFY ALL SELECTED DATA CONTENT'S BY UNIQUE ARCHIVE
                List<DataContent> listSelectedContent = this.getSelectedContents(tree);
                {
                    // The checks run in order and the first match wins. The text and image
                    // previews take exactly one item; a larger selection falls through to the
                    // later checks. The file preview takes the whole list.
                    if (DashboardArchive.TEXT.isCompatible(da) && listSelectedContent.size() == 1) {
                        // SHOW IF SELECTED ONLY ONE TEXT CONTENT
                        new CompositeContentPreviewText(listSelectedContent.get(0)).open();
                    }
                    else if (DashboardArchive.IMAGE.isCompatible(da) && listSelectedContent.size() == 1) {
                        // SHOW IF SELECTED ONLY ONE IMAGE CONTENT
                        new CompositeContentPreviewImage(listSelectedContent.get(0)).open();
                    }
                    else if (DashboardArchive.FILE.isCompatible(da)) {
                        // SHOW ALL FILE AND DIRECTORIES CONTENT CALCULATING THEIR SIZE'S AND NUMBER OF FILES
                        new CompositeContentPreviewFile(listSelectedContent).open();
                    }
                }
            }
        }
    }

    @Override
    public void widgetSelected(SelectionEvent event) {

        // DO NOTHING
    }

    /**
     * Gets a selected <code>DataArchive</code> from pound <code>Tree</code>.
     * 
     * @param tree - {@link Tree}
     * @return DataArchive - <code>DataArchive</code> selected (returns <code>null</code> if there is incompatible <code>DataArchive</code>'s
     *         selected).
     */
    private DataArchive getSelectedArchive(Tree tree) {

        // CREATE SET OF SELECTED ARCHIVE'S
        Set<DataArchive> setArchives = new HashSet<DataArchive>();

        // USE SET TO AVOID DUPLICATE ARCHIVE'S
        for (TreeItem ti : tree.getSelection()) {
            Object data = ti.getData();
            // Items whose data is not a DataContent are skipped here and in getSelectedContents,
            // so both methods see the same items. Duplicate archives collapse in the set by
            // DataArchive equality.
            if (data instanceof DataContent) {
                setArchives.add(((DataContent) data).getDataArchive());
            }
        }

        // RETURN A ARCHIVE BY IF IS A UNIQUE ARCHIVE
        return setArchives.size() == 1 ? setArchives.iterator().next() : null;
    }

    /**
     * Gets a list of selected <code>DataContent</code>'s from pound <code>Tree</code>.
     * 
     * @param tree - {@link Tree}
     * @return - <code>List<DataContent></code> of selected contents.
     */
    private List<DataContent> getSelectedContents(Tree tree) {

        // CREATE LIST TO STORE ALL SELECTED CONTENT'S
        List<DataContent> listSelectedContents = new ArrayList<DataContent>();

        // ITERATE BETWEEN ALL SELECTED ARCHIVE'S
        for (TreeItem ti : tree.getSelection()) {
            Object data = ti.getData();
            if (data instanceof DataContent) {
                // The list keeps the tree's selection order.
                listSelectedContents.add((DataContent) data);
            }
        }
        return listSelectedContents;
    }
}
