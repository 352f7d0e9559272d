/*
 * Handles URL clipboard data. A String counts as a URL only if its first line starts with an ftp,
 * http or https scheme. Events, contents and archives are accepted only when they refer to this
 * archive. parse wraps accepted input in one MEMORY-backed ArchiveContent. The remaining overrides
 * pair the handler with URLTransfer, the "url" directory and FileType.URL.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.archivesystem.repository.RepositoryStream;
import com.daldalin.beans.enums.FileType;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.io.File;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;

public class DataArchiveURL extends AbsractDataArchive {

	public DataArchiveURL() {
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
			// Only the first line is checked for a known URL scheme.
			String[] lines = ((String) dataTransfer).replace("\r", "").split("\n");
			if (lines.length >= 1) {
				String url = lines[0];
				boolean hasFTPprefix = url.startsWith("ftp://");
				boolean hasHTTPprefix = url.startsWith("http://");
				boolean hasHTTPSprefix = url.startsWith("https://");
				return hasFTPprefix || hasHTTPprefix || hasHTTPSprefix;
			}
			return false;
		}
		// Don't compatible with this data transfer.
		return false;
	}

	@Override
	public Transfer getTransfer() {
		return URLTransfer.getInstance();
	}

	@Override
	public String getDirectoryName() {
		return "url";
	}

	@Override
	protected FileType getFileType() {
		return FileType.URL;
	}

	@Override
	protected File getFileDetection(ArchiveContent content) throws Throwable {
		return RepositoryStream.getFileContent(content);
	}
}
