/*
 * Keeps per-content UI and progress state: the SWT tree item showing the content, a cancel flag,
 * status flags and piece progress counters. The waiting, warning and error flags are mutually
 * exclusive, because each setter clears the other two. The class inherits its listener mechanism
 * from AdapterNotifier. None of these setters sends a notification.
 */
package com.daldalin.archivesystem.content;

import com.daldalin.archiveclipboard.core.adapter.AdapterNotifier;

import org.eclipse.swt.widgets.TreeItem;

public abstract class ArchiveRuntime extends AdapterNotifier {

	private TreeItem treeItem;
	private boolean cancel;

	private boolean waiting;
	private boolean warning;
	private boolean error;

	private int progressFilePieces;
	private int progressFilePiece;

	public TreeItem getTreeItem() {
		return treeItem;
	}

	public boolean isCancel() {
		return cancel;
	}

	public boolean isWaiting() {
		return waiting;
	}

	public boolean isWarning() {
		return warning;
	}

	public boolean isError() {
		return error;
	}

	public int getProgressFilePieces() {
		return progressFilePieces;
	}

	public int getProgressFilePiece() {
		return progressFilePiece;
	}

	public void setTreeItem(TreeItem treeItem) {
		this.treeItem = treeItem;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * Setting any status resets the others, so setError(true) followed by setWaiting(false) leaves
	 * all three false.
	 */
	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
		this.warning = false;
		this.error = false;
	}

	public void setWarning(boolean warning) {
		this.waiting = false;
		this.warning = warning;
		this.error = false;
	}

	public void setError(boolean error) {
		this.waiting = false;
		this.warning = false;
		this.error = error;
	}

	public void setProgressFilePieces(int progressFilePieces) {
		this.progressFilePieces = progressFilePieces;
	}

	public void setProgressFilePiece(int progressFilePiece) {
		this.progressFilePiece = progressFilePiece;
	}
}
