/*
 * Builds the system-clipboard panel: a multi-select, full-row Tree that fills this composite, with
 * description, information and modified columns, and drag-and-drop of image, text and file data.
 * Its popup menu and content preview are created with true where the archive panel passes false,
 * and drops are handled by ListenerClipboardSystemDropContent. Unlike the archive panel, it adds
 * no column sorters or key listeners and does not register its tree with UIWidgets.
 * refreshProperties and refreshView save and restore the column order and widths through the
 * system entries of InstanceProperty.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.TreeSelectionListener;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.ListenerClipboardDragContent;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop.ListenerClipboardSystemDropContent;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview.ListenerContentPreview;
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

public class CompositeClipboardSystem extends Composite implements DefaultView {

	/**
	 * The only tree of this composite; its column layout is what refreshProperties saves and
	 * refreshView restores.
	 */
	private Tree treeClipboardSystem;
	private TreeColumn treeColumnSystemTimestamp;
	private TreeColumn treeColumnSystemInformation;
	private TreeColumn treeColumnSystemDescription;

	public CompositeClipboardSystem(Composite parent, int style) {
		super(parent, style);
		initGUI();
	}

	public void initGUI() {
		try {
			FillLayout widgetLayout = new FillLayout();
			widgetLayout.marginHeight = 0;
			widgetLayout.marginWidth = 0;
			this.setLayout(widgetLayout);
			// Only selection, popup menu, preview and drag-and-drop are wired to this tree.
			treeClipboardSystem = new Tree(this, SWT.FULL_SELECTION | SWT.MULTI);
			treeClipboardSystem.setLinesVisible(true);
			treeClipboardSystem.setHeaderVisible(true);
			treeClipboardSystem.addSelectionListener(new TreeSelectionListener(treeClipboardSystem));
			treeClipboardSystem.addMenuDetectListener(new MenuDetectListenerPopup(treeClipboardSystem, true));
			treeClipboardSystem.addSelectionListener(new ListenerContentPreview(true));
			{
				// Creation order fixes indices 0, 1 and 2, which the stored order and width arrays
				// refer to.
				treeColumnSystemDescription = new TreeColumn(treeClipboardSystem, SWT.NONE);
				treeColumnSystemDescription.setText(DashboardText.GENERIC_TABLE_DESCRIPTION.text());
				treeColumnSystemDescription.setWidth(120);
				treeColumnSystemDescription.setMoveable(true);
			}
			{
				treeColumnSystemInformation = new TreeColumn(treeClipboardSystem, SWT.NONE);
				treeColumnSystemInformation.setText(DashboardText.GENERIC_TABLE_INFORMATION.text());
				treeColumnSystemInformation.setWidth(240);
				treeColumnSystemInformation.setMoveable(true);
			}
			{
				treeColumnSystemTimestamp = new TreeColumn(treeClipboardSystem, SWT.NONE);
				treeColumnSystemTimestamp.setText(DashboardText.GENERIC_MODIFIED.text());
				treeColumnSystemTimestamp.setWidth(120);
				treeColumnSystemTimestamp.setMoveable(true);
			}
			// Drags out allow copy; drops in allow copy or move, over the same three transfer
			// types.
			DragSource dragSource = new DragSource(treeClipboardSystem, DND.DROP_COPY | DND.DROP_DEFAULT);
			DropTarget dropTarget = new DropTarget(treeClipboardSystem, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
			Transfer[] types = new Transfer[] { ImageTransfer.getInstance(), TextTransfer.getInstance(), FileTransfer.getInstance() };
			dragSource.setTransfer(types);
			dropTarget.setTransfer(types);
			dragSource.addDragListener(new ListenerClipboardDragContent());
			dropTarget.addDropListener(new ListenerClipboardSystemDropContent());
			treeClipboardSystem.setDragDetect(true);
			this.layout();
		} catch (Throwable error) {
			InstanceAPI.reportError(error);
		}
	}

	/**
	 * Stores the display order as creation indices, and the widths in creation order, into the
	 * system-specific properties.
	 */
	public void refreshProperties() {
		InstanceProperty.me().setSystemColumnOrder(treeClipboardSystem.getColumnOrder());
		InstanceProperty.me().setSystemColumnWidth(this.getColumnWidth(treeClipboardSystem));
	}

	/**
	 * A null stored value keeps the order and widths set in initGUI.
	 */
	public void refreshView() {
		int[] systemColumnOrder = InstanceProperty.me().getSystemColumnOrder();
		int[] systemColumnWidth = InstanceProperty.me().getSystemColumnWidth();
		if (systemColumnOrder != null) {
			treeClipboardSystem.setColumnOrder(systemColumnOrder);
		}
		if (systemColumnWidth != null) {
			this.setColumnWidth(treeClipboardSystem, systemColumnWidth);
		}
	}

	/**
	 * No-op DefaultView hooks.
	 */
	public void close() {}

	public void open() {}

	private int[] getColumnWidth(Tree tree) {
		TreeColumn[] treeColumns = tree.getColumns();
		int[] result = new int[treeColumns.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = treeColumns[i].getWidth();
		}
		return result;
	}

	/**
	 * Sets one width for each entry in size, starting at the first created column.
	 */
	private void setColumnWidth(Tree tree, int[] size) {
		TreeColumn[] treeColumns = tree.getColumns();
		for (int i = 0; i < size.length; i++) {
			treeColumns[i].setWidth(size[i]);
		}
	}

}
