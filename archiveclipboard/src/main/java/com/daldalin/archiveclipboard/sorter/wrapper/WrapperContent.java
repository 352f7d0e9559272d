/*
 * Adapts an ArchiveContent to the AbstractWrapper contract, so sorting code can read its sync
 * flag, transfer progress, modification time and a string key, and can attach or refresh its SWT
 * tree item. Each getter forwards to the wrapped content or to its property object.
 * getDataAsString chooses its string by the content's file type.
 */
package com.daldalin.archiveclipboard.sorter.wrapper;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractWrapper;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.Date;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.TreeItem;

public class WrapperContent extends AbstractWrapper {
	
	private ArchiveContent content;
	
	public WrapperContent(ArchiveContent content) {
		this.content = content;
	}

	@Override
	public boolean isSynchronized() {
		return this.content.getProperty().isSynchronized();
	}

	@Override
	public long getProgressFilePieces() {
		return this.content.getProgressFilePieces();
	}

	@Override
	public long getProgressFilePiece() {
		return this.content.getProgressFilePiece();
	}

	@Override
	public Date getLastModificationLocalTime() {
		return this.content.getProperty().getLastModificationLocalTime(); 
	}

	@Override
	public String getDataAsString() {
		
		// The key depends on the file type. TEXT and URL return the data cast to String, FILE
		// returns the file name, and IMAGE returns the pixel count, so a 640x480 image gives
		// "307200". Any other type gives null.
		switch (this.content.getProperty().getFiletype()) {
		
		case TEXT:
			return (String) this.content.getData();
			
		case URL:
			return (String) this.content.getData();
			
		case FILE:
			return this.content.getProperty().getFilename();
			
		case IMAGE:
			ImageData image = (ImageData) this.content.getData();
			return String.valueOf(image.width * image.height);
		
		default:
			return null;
		}
	}

	@Override
	protected void setWrappedTreeItem(TreeItem item) {
		this.content.setTreeItem(item);
	}

	@Override
	protected TreeItem getWrappedTreeItem() {
		return this.content.getTreeItem();
	}

	@Override
	protected Object getWrappedObject() {
		return this.content;
	}

	@Override
	protected void notifyWrappedTreeItem() {
		// Tree item changes are signalled through the content's own listener with SWTChanged, and
		// the content itself is passed as the changed object.
		this.content.notifyListener(DefaultNotifier.SWTChanged, this.content);
	}

}
