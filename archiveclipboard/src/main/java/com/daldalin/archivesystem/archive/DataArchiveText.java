/*
 * Handles plain-text clipboard data in the same way as the image handler. isCompatible accepts any
 * String, and accepts events, contents or archives only when they point to this archive. parse
 * wraps accepted input in one MEMORY-backed ArchiveContent. The remaining overrides pair the
 * handler with TextTransfer, the "text" directory and FileType.TEXT.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.archivesystem.repository.RepositoryStream;
import com.daldalin.beans.enums.FileType;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.io.File;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public class DataArchiveText extends AbsractDataArchive {

	public DataArchiveText() {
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
		} else if (dataTransfer instanceof String) {
			return true;
		}
		// Don't compatible with this data transfer.
		return false;
	}

	@Override
	public Transfer getTransfer() {
		return TextTransfer.getInstance();
	}

	@Override
	public String getDirectoryName() {
		return "text";
	}

	@Override
	protected FileType getFileType() {
		return FileType.TEXT;
	}

	@Override
	protected File getFileDetection(ArchiveContent content) throws Throwable {
		return RepositoryStream.getFileContent(content);
	}
}
