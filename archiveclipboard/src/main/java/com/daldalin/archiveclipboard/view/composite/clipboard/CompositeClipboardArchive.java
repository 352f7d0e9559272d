/*
 * Builds the clipboard-archive panel: a multi-select, full-row Tree that fills this composite,
 * with three movable columns that each sort on a header click. It also adds key listeners for
 * delete, paste, copy, cut and select-all, a popup menu, a content preview, and drag-and-drop of
 * image, text and file data. The tree is also handed to UIWidgets. refreshProperties saves the
 * current column order and widths into InstanceProperty, and refreshView reads them back and
 * applies them, keeping the built-in layout for any value that is null.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.sorter.DashboardSorter;
import com.daldalin.archiveclipboard.sorter.DateSorter;
import com.daldalin.archiveclipboard.sorter.DescSorter;
import com.daldalin.archiveclipboard.sorter.InfoSorter;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.TreeSelectionListener;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.ListenerClipboardArchiveKeyCopy;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.cut.ListenerClipboardArchiveKeyCut;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.delete.ListenerClipboardArchiveKeyDelete;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.ListenerClipboardDragContent;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop.ListenerClipboardArchiveDropContent;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.paste.ListenerClipboardArchiveKeyPaste;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview.ListenerContentPreview;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.selection.ListenerClipboardArchiveKeySelectAll;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.MenuDetectListenerPopup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class CompositeClipboardArchive extends Composite implements DefaultView {

	/**
	 * The single tree shown by this composite; every listener, sorter and drag or drop hookup
	 * below is attached to it, and the two refresh methods read and write its column layout.
	 */
	private Tree treeClipboardArchive;
	private TreeColumn treeColumnArchiveTimestamp;
	private TreeColumn treeColumnArchiveInformation;
	private TreeColumn treeColumnArchiveDescription;

	/**
	 * initGUI runs from the constructor, so the tree and its columns exist as soon as the
	 * composite is created.
	 */
	public CompositeClipboardArchive(Composite parent, int style) {
		super(parent, style);
		initGUI();
	}

	public void initGUI() {
		try {
			FillLayout widgetLayout = new FillLayout();
			// Zero margins let the tree fill the whole composite.
			widgetLayout.marginHeight = 0;
			widgetLayout.marginWidth = 0;
			setLayout(widgetLayout);
			treeClipboardArchive = new Tree(this, SWT.FULL_SELECTION | SWT.MULTI);
			UIWidgets.setTreeClipboardArchive(treeClipboardArchive);
			treeClipboardArchive.setLinesVisible(true);
			treeClipboardArchive.setHeaderVisible(true);
			// Two selection listeners go on the tree, this one and the content preview below, and
			// SWT calls them in the order they were added.
			treeClipboardArchive.addSelectionListener(new TreeSelectionListener(treeClipboardArchive));
			treeClipboardArchive.addMenuDetectListener(new MenuDetectListenerPopup(treeClipboardArchive, false));
			treeClipboardArchive.addSelectionListener(new ListenerContentPreview(false));
			{
				// Columns are created as description, information, modified, which gives them
				// indices 0, 1 and 2; the saved order and width arrays refer to these creation
				// indices, so reordering these blocks would apply stored layouts to the wrong
				// columns.
				treeColumnArchiveDescription = new TreeColumn(treeClipboardArchive, SWT.NONE);
				treeColumnArchiveDescription.setText(DashboardText.GENERIC_TABLE_DESCRIPTION.text());
				treeColumnArchiveDescription.setWidth(120);
				treeColumnArchiveDescription.setMoveable(true);
			}
			{
				treeColumnArchiveInformation = new TreeColumn(treeClipboardArchive, SWT.NONE);
				treeColumnArchiveInformation.setText(DashboardText.GENERIC_TABLE_INFORMATION.text());
				treeColumnArchiveInformation.setWidth(240);
				treeColumnArchiveInformation.setMoveable(true);
			}
			{
				treeColumnArchiveTimestamp = new TreeColumn(treeClipboardArchive, SWT.NONE);
				treeColumnArchiveTimestamp.setText(DashboardText.GENERIC_MODIFIED.text());
				treeColumnArchiveTimestamp.setWidth(120);
				treeColumnArchiveTimestamp.setMoveable(true);
			}
			// Each header click goes to the listener returned by the matching DashboardSorter
			// constant's init, which is given a sorter bound to this tree and that column.
			treeColumnArchiveDescription.addListener(SWT.Selection, DashboardSorter.DESC.init(new DescSorter(treeClipboardArchive, treeColumnArchiveDescription)));
			treeColumnArchiveInformation.addListener(SWT.Selection, DashboardSorter.INFO.init(new InfoSorter(treeClipboardArchive, treeColumnArchiveInformation)));
			treeColumnArchiveTimestamp.addListener(SWT.Selection, DashboardSorter.DATE.init(new DateSorter(treeClipboardArchive, treeColumnArchiveTimestamp)));
			treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyDelete(treeClipboardArchive));
			treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyPaste(treeClipboardArchive));
			treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyCopy(treeClipboardArchive));
			treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeyCut(treeClipboardArchive));
			treeClipboardArchive.addKeyListener(new ListenerClipboardArchiveKeySelectAll(treeClipboardArchive));
			// Dragging out offers copy only, while drops onto the tree accept copy or move; both
			// ends use the same image, text and file transfer list.
			DragSource dragSource = new DragSource(treeClipboardArchive, DND.DROP_COPY | DND.DROP_DEFAULT);
			DropTarget dropTarget = new DropTarget(treeClipboardArchive, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
			Transfer[] types = new Transfer[] { ImageTransfer.getInstance(), TextTransfer.getInstance(), FileTransfer.getInstance() };
			dragSource.setTransfer(types);
			dropTarget.setTransfer(types);
			dragSource.addDragListener(new ListenerClipboardDragContent());
			dropTarget.addDropListener(new ListenerClipboardArchiveDropContent());
			treeClipboardArchive.setDragDetect(true);
			this.layout();
		} catch (Throwable error) {
			InstanceAPI.reportError(error);
		}
	}

	/**
	 * getColumnOrder gives creation indices in display order, and getColumnWidth gives widths in
	 * creation order, for example {120, 240, 120} for the default widths.
	 */
	public void refreshProperties() {
		InstanceProperty.me().setArchiveColumnOrder(treeClipboardArchive.getColumnOrder());
		InstanceProperty.me().setArchiveColumnWidth(this.getColumnWidth(treeClipboardArchive));
	}

	/**
	 * A null value means nothing was stored, so the defaults from initGUI stay; order and widths
	 * are independent because widths are indexed by creation order, not display order.
	 */
	public void refreshView() {
		int[] archiveColumnOrder = InstanceProperty.me().getArchiveColumnOrder();
		int[] archiveColumnWidth = InstanceProperty.me().getArchiveColumnWidth();
		if (archiveColumnOrder != null) {
			treeClipboardArchive.setColumnOrder(archiveColumnOrder);
		}
		if (archiveColumnWidth != null) {
			this.setColumnWidth(treeClipboardArchive, archiveColumnWidth);
		}
	}

	/**
	 * Empty: the DefaultView open and close hooks need no work here.
	 */
	public void close() {}

	public void open() {}

	/**
	 * Reads the widths by creation index, so the result has one entry per column.
	 */
	private int[] getColumnWidth(Tree tree) {
		TreeColumn[] treeColumns = tree.getColumns();
		int[] result = new int[treeColumns.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = treeColumns[i].getWidth();
		}
		return result;
	}

	/**
	 * Applies widths by index starting at the first created column, one for each entry in size; if
	 * size is shorter, the remaining columns keep their current width.
	 */
	private void setColumnWidth(Tree tree, int[] size) {
		TreeColumn[] treeColumns = tree.getColumns();
		for (int i = 0; i < size.length; i++) {
			treeColumns[i].setWidth(size[i]);
		}
	}

}
