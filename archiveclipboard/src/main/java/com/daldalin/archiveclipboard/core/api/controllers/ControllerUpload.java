/*
 * For uploads of plain files, copies each reported piece from the detection path into the
 * repository path while the base class tracks progress. The streams open in notifyStart, and each
 * progress call copies that piece's byte range. Stop or removal closes them. For other file types
 * both streams stay null, so nothing is copied.
 */
package com.daldalin.archiveclipboard.core.api.controllers;

import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.enums.FileType;
import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.transfer.control.ControllerProgress;
import com.daldalin.io.transfer.stream.FileStream;

import java.io.File;

public class ControllerUpload extends AbstractController {

	private FileStream fileRepository;
	private FileStream fileDetection;

	public ControllerUpload(ArchiveContent content) {
		super(content,SyncType.UPLOADING);
	}

	@Override
	public void notifyStart(CloudFile result) {
		if (!this.content.isCancel()) {
			try {
				if (FileType.FILE.equals(this.property.getFiletype())) {
					String filepathR = this.property.getFilepathRepository();
					String filepathD = this.property.getFilepathDetection();
					String filename = this.property.getFilename();
					this.fileRepository = new FileStream(filepathR,filename,true);
					this.fileDetection = new FileStream(filepathD,filename,false);
				}
			} catch (Throwable e) {
				this.content.setError(true);
				this.content.setCancel(true);
			} finally {
				// If opening failed, cancel is already set, so the base method returns without
				// touching the property.
				super.notifyStart(result);
			}
		}
	}

	@Override
	public void notifyProgress(CloudFile result, ControllerProgress progress) {
		if (!this.content.isCancel()) {
			try {
				if (this.fileRepository!=null && this.fileDetection!=null) {
					// Both sides use the same offset: a piece starting at 4096 with size 1024
					// copies bytes 4096 to 5119.
					int start = progress.getPieceStart();
					int size = (int)progress.getPieceSize();
					byte[] data = this.fileDetection.read(start,size);
					this.fileRepository.write(start,data);
				}
			} catch (Throwable e) {
				this.content.setError(true);
				this.content.setCancel(true);
			} finally {
				super.notifyProgress(result, progress);
			}
		}
	}

	@Override
	public void notifyStop(CloudFile result) {
		// Closing runs without a cancel check, so the streams are released even for a cancelled
		// upload. Each close has its own try, so one failure cannot skip the other.
		try {
			if (this.fileRepository!=null || this.fileDetection!=null) {
				try { this.fileRepository.close(); } catch (Throwable e){}
				try { this.fileDetection.close(); } catch (Throwable e){}
				// Only an upload that was not cancelled points the content's data at the
				// repository file's absolute path.
				if (!this.content.isCancel()) {
					String filepathR = this.property.getFilepathRepository();
					String filename = this.property.getFilename();
					File file = new File(filepathR,filename);
					this.content.setData(file.getAbsolutePath());
				}
			}
		} catch (Throwable e) {
			this.content.setError(true);
			this.content.setCancel(true);
		} finally {
			super.notifyStop(result);
		}
	}

	@Override
	public void notifyRemove() {
		if (this.fileRepository!=null || this.fileDetection!=null) {
			try { this.fileRepository.close(); } catch (Throwable e){}
			try { this.fileDetection.close(); } catch (Throwable e){}
		}
	}
}
