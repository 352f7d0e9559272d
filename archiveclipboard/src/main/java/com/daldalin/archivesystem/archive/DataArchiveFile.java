/*
 * Archive for copied files and folders. It turns a clipboard file list into contents, registering
 * each path through InstanceAPI and expanding folders into their files. The base class handles
 * storage and sync; this type answers to FileTransfer, stores under the directory name file, and
 * carries FileType.FILE.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveGroup;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.archivesystem.repository.RepositoryStream;
import com.daldalin.beans.enums.FileType;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;

public class DataArchiveFile extends AbsractDataArchive {

	@Override
	public ArchiveContent[] parse(final Object data) throws Throwable {
		// isCompatible also accepts events, groups and contents, but the cast below needs a
		// String[]; an incompatible input returns null rather than an empty array.
		if (isCompatible(data)) {
			final String[] list = (String[]) data;
			final List<CloudFile> mountAll = new ArrayList<CloudFile>();
			for (final String filepath : list) {
				final File file = new File(filepath);

				// A folder expands through mountAll into many cloud files, while a plain path
				// gives one.
				if (file.isDirectory()) {
					mountAll.addAll(InstanceAPI.mountAll(file));
				} else {
					mountAll.add(InstanceAPI.mount(file));
				}
			}

			final List<ArchiveContent> contents = new ArrayList<ArchiveContent>();
			for (CloudFile cloudFile : mountAll) {
				final String filepath = cloudFile.getFilepathAbsolute();
				final String filename = cloudFile.getFilename();
				// The content's data is the absolute path built from the cloud file's directory
				// and name, not the path that was passed in.
				final File file = new File(filepath, filename);
				final ArchiveContent archiveContent = new ArchiveContent(this);
				final ArchiveProperty property = archiveContent.getProperty();
				property.setCloudFile(cloudFile);
				archiveContent.setData(file.getAbsolutePath());
				contents.add(archiveContent);
			}
			return contents.toArray(new ArchiveContent[contents.size()]);
		} else {
			return null;
		}
	}

	@Override
	public boolean isCompatible(Object object) {
		if (object instanceof ClipboardEvent) {
			ClipboardEvent clipboardEvent = (ClipboardEvent) object;
			// Events and contents match only when their archive equals this one.
			return equals(clipboardEvent.getArchive());
		}

		if (object instanceof ArchiveGroup) {
			// Any group whose data is a String is accepted.
			return ((ArchiveGroup) object).getData() instanceof String;
		}

		if (object instanceof ArchiveContent) {
			ArchiveContent content = (ArchiveContent) object;
			return equals(content.getArchive());
		}

		if (object instanceof DefaultArchive) {
			return equals((DefaultArchive) object);
		}

		if (object instanceof String[]) {
			return true;
		}

		return false;
	}

	@Override
	public Transfer getTransfer() {
		return FileTransfer.getInstance();
	}

	@Override
	public String getDirectoryName() {
		return "file";
	}

	@Override
	protected FileType getFileType() {
		return FileType.FILE;
	}

	@Override
	protected File getFileDetection(final ArchiveContent content) throws Throwable {
		// Data must be a String or null, or the cast throws. A stored path is used directly; null
		// falls back to the file the repository holds for the content.
		final String trySourcePath = String.class.cast(content.getData());
		return trySourcePath == null ? RepositoryStream.getFileContent(content) : new File(trySourcePath);
	}
}
