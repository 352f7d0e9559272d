/*
 * Adapts an ArchiveGroup to AbstractWrapper by forwarding tree item access and notification to the
 * group. The sort-related getters return fixed values: a group always reports synchronized, both
 * progress values at Long.MAX_VALUE, and the earliest date a Date can hold. Its string key is the
 * group's data cast to String.
 */
package com.daldalin.archiveclipboard.sorter.wrapper;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractWrapper;
import com.daldalin.archivesystem.content.ArchiveGroup;

import java.util.Date;

import org.eclipse.swt.widgets.TreeItem;

public class WrapperGroup extends AbstractWrapper {
	
	private ArchiveGroup group;
	
	public WrapperGroup(ArchiveGroup group) {
		this.group = group;
	}

	@Override
	public boolean isSynchronized() {
		// Boolean.TRUE auto-unboxes to true.
		return Boolean.TRUE;
	}

	@Override
	public long getProgressFilePieces() {
		// Both progress getters return the same constant, so every group compares equal to every
		// other group on progress.
		return Long.MAX_VALUE;
	}

	@Override
	public long getProgressFilePiece() {
		return Long.MAX_VALUE;
	}

	@Override
	public Date getLastModificationLocalTime() {
		// Long.MIN_VALUE milliseconds is the earliest instant a Date can hold, so a group's time
		// is not later than any content's time.
		return new Date(Long.MIN_VALUE);
	}

	@Override
	public String getDataAsString() {
		return (String) this.group.getData();
	}

	@Override
	protected void setWrappedTreeItem(TreeItem item) {
		this.group.setTreeItem(item);
	}

	@Override
	protected TreeItem getWrappedTreeItem() {
		return this.group.getTreeItem();
	}

	@Override
	protected Object getWrappedObject() {
		return this.group;
	}

	@Override
	protected void notifyWrappedTreeItem() {
		this.group.notifyListener(DefaultNotifier.SWTChanged, this.group);
	}

}
