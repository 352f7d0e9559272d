/*
 * Shows a tooltip with an entry's sync state while the pointer moves over a tree. mouseMove finds
 * the item under the pointer and, only when that item differs from the last one, shows a shared
 * ToolTip if the item's data is an ArchiveContent; mouseExit hides it.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard;

import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeItemToolTipListener implements MouseMoveListener, MouseTrackListener {

	private ToolTip toolTip;
	private TreeItem lastItem;
	private Tree tree;

	public TreeItemToolTipListener(Tree tree) {
		// One ToolTip on the application shell is reused for every item.
		this.toolTip = new ToolTip(UIWidgets.getShellApplication(), SWT.NONE);
		this.tree = tree;
	}

	public void mouseMove(MouseEvent e) {
		Point point = new Point(e.x, e.y);
		TreeItem treeItem = tree.getItem(point);
		// lastItem is updated even for items without ArchiveContent, so staying on one row never
		// redraws the tooltip; moving over empty space gives null and leaves lastItem unchanged.
		if (treeItem != null && (lastItem == null || !lastItem.equals(treeItem))) {
			Object data = treeItem.getData();
			if (data instanceof ArchiveContent) {
				Display display = UIWidgets.getDisplay();
				ArchiveProperty property = ((ArchiveContent) data).getProperty();
				// Uses the cursor's screen position, shifted 20 right and 20 up: a cursor at (500,
				// 300) puts the tooltip at (520, 280).
				Point toolTipPoint = display.getCursorLocation();
				toolTipPoint.x += 20;
				toolTipPoint.y -= 20;
				// The tooltip is hidden before its message and location change, then shown again.
				toolTip.setVisible(false);
				toolTip.setMessage("State: " + property.getSynctype());
				toolTip.setLocation(toolTipPoint);
				toolTip.setAutoHide(true);
				toolTip.setVisible(true);
			}
			lastItem = treeItem;
		}
	}

	public void mouseExit(MouseEvent e) {
		toolTip.setVisible(false);
	}

	public void mouseEnter(MouseEvent e) {}

	public void mouseHover(MouseEvent e) {}

}
