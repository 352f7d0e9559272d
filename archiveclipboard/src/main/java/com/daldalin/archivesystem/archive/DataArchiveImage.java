/*
 * Handles image clipboard data. isCompatible accepts any SWT ImageData, and accepts a
 * ClipboardEvent, ArchiveContent or DefaultArchive only when its archive equals this handler.
 * parse wraps accepted input in a single ArchiveContent made with the one-argument constructor, so
 * the content starts in the MEMORY repository and setData stores the input there. The remaining
 * overrides pair the handler with SWT's ImageTransfer, the "image" directory and FileType.IMAGE.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.archivesystem.repository.RepositoryStream;
import com.daldalin.beans.enums.FileType;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.io.File;

import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;

public class DataArchiveImage extends AbsractDataArchive {

	public DataArchiveImage() {
		super();
	}

	@Override
	public ArchiveContent[] parse(Object dataTransfer) throws Throwable {
		if (isCompatible(dataTransfer)) {
			ArchiveContent content = new ArchiveContent(this);
			content.setData(dataTransfer);
			// Report back.
			return new ArchiveContent[] { content };
		}
		return null;
	}

	@Override
	public boolean isCompatible(Object dataTransfer) {
		if (dataTransfer instanceof ClipboardEvent) {
			return equals(((ClipboardEvent) dataTransfer).getArchive());
		} else if (dataTransfer instanceof ArchiveContent) {
			return equals(((ArchiveContent) dataTransfer).getArchive());
		} else if (dataTransfer instanceof DefaultArchive) {
			return equals((DefaultArchive) dataTransfer);
		} else if (dataTransfer instanceof ImageData) {
			return true;
		}
		// Don't compatible with this data transfer.
		return false;
	}

	@Override
	public Transfer getTransfer() {
		return ImageTransfer.getInstance();
	}

	@Override
	public String getDirectoryName() {
		return "image";
	}

	@Override
	protected FileType getFileType() {
		return FileType.IMAGE;
	}

	@Override
	protected File getFileDetection(ArchiveContent content) throws Throwable {
		return RepositoryStream.getFileContent(content);
	}
}
