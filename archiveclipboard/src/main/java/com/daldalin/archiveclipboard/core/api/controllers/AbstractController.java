/*
 * Mirrors a transfer's lifecycle onto one ArchiveContent and its ArchiveProperty, tagging the
 * property with the SyncType the subclass passes in. Each notify method does nothing once the
 * content is cancelled. Otherwise it updates content and property, turns any throwable into error
 * plus cancel, and fires DATAChanged in a finally block so listeners refresh even after a failure.
 * The constructor hooks the content's REMOVE event to notifyRemove, which subclasses override to
 * release what they hold.
 */
package com.daldalin.archiveclipboard.core.api.controllers;

import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.CloudPiece;
import com.daldalin.io.transfer.control.ControllerProgress;
import com.daldalin.io.transfer.control.ControllerTransfer;

public abstract class AbstractController implements ControllerTransfer {
	
	protected ArchiveContent content;
	protected SyncType syncType;
	protected ArchiveProperty property;
	
	public AbstractController(ArchiveContent content, SyncType syncType) {
		super();
		if (content==null)
			throw new NullPointerException("content cannot be null");
		if (syncType==null)
			throw new NullPointerException("syncType cannot be null");
		this.property = content.getProperty();
		this.content = content;
		this.syncType = syncType;
		// The anonymous listener keeps a reference to this controller, so the content keeps it
		// reachable while the listener stays registered.
		this.content.addListener(DefaultNotifier.REMOVE, new DefaultListener() {
			public void handle(int type, Object e) {
				notifyRemove();
			}
		});
	}
	
	/**
	 * The answer depends only on the content's cancel flag; the file argument is not consulted.
	 */
	public boolean isToCancel(CloudFile result){
		return this.content.isCancel();
	}

	public void notifyStart(CloudFile result){
		if (!this.content.isCancel()) {
			try {
				property.setFileId(result.getFileId());
				// The contents sent or fetched: an edited content's stored checksum follows it.
				property.setFileCRC32(result.getFileCRC32());
				property.setSynctype(syncType);
				Integer piece = property.getLastSyncPiecePart();
				Long length = property.getFilePieces();
				// Without a stored piece count or last piece, progress shows piece -1 of 1,
				// meaning nothing is sent yet. Otherwise it resumes from storage: 10 pieces with
				// last piece 3 shows piece 3 of 10. The long count is narrowed to int.
				if (length==null || piece==null) {
					content.setProgressFilePieces(1);
					content.setProgressFilePiece(-1);
				} else {
					content.setProgressFilePieces(length.intValue());
					content.setProgressFilePiece(piece);
				}
			} catch (Throwable e) {
				this.content.setError(true);
				this.content.setCancel(true);
			} finally {
				this.content.notifyListener(DefaultNotifier.DATAChanged, this.content);
			}
		}
	}
	
	public void notifyProgress(CloudFile result, ControllerProgress status) {
		if (!this.content.isCancel()) {
			try {
				this.content.setProgressFilePieces((int)status.getFilePieces());
				this.content.setProgressFilePiece(status.getPiecePart());
				// Clears an error left by notifyError once a piece is reported again, so
				// notifyStop can still mark the file synchronized.
				this.content.setError(false);
				// The stored piece part is what notifyStart reads back as the resume point on a
				// later transfer.
				this.property.setLastSyncPiecePart(status.getPiecePart());
				this.property.setLastSyncPieceStart(status.getPieceStart());
				this.property.setLastFoundPiecePart(status.getPiecePart());
				this.property.setLastFoundPieceStart(status.getPieceStart());
			} catch (Throwable e) {
				this.content.setError(true);
				this.content.setCancel(true);
			} finally {
				this.content.notifyListener(DefaultNotifier.DATAChanged, this.content);
			}
		}
	}
	
	public void notifyStop(CloudFile result) {
		if (!this.content.isCancel()) {
			try {
				property.setFileId(result.getFileId());
				if (content.isError())
					property.setSynchronized(false);
				else
					property.setSynchronized(true);
			} catch (Throwable e) {
				this.content.setError(true);
				this.content.setCancel(true);
			} finally {
				this.content.notifyListener(DefaultNotifier.DATAChanged, this.content);
			}
		}
	}
	
	public void notifyError(CloudFile result, Throwable error) {
		if (!this.content.isCancel()) {
			try {
				this.content.setError(true);
			} catch (Throwable e) {
				this.content.setError(true);
				this.content.setCancel(true);
			} finally {
				this.content.notifyListener(DefaultNotifier.DATAChanged, this.content);
			}
		}
	}
	
	public void notifyRetry(CloudFile result, CloudPiece piece){
		if (!this.content.isCancel()) {
			try {
				this.content.setWaiting(true);
			} catch (Throwable e) {
				this.content.setError(true);
				this.content.setCancel(true);
			} finally {
				this.content.notifyListener(DefaultNotifier.DATAChanged, this.content);
			}
		}
	}
	
	public void notifyRemove() {
		//Nothing to do...
	}
}
