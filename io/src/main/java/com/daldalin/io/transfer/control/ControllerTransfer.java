package com.daldalin.io.transfer.control;

import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.CloudPiece;

/**
 * Callbacks of one transfer, in this order: notifyStart, then per piece isToCancel and
 * notifyProgress (or notifyRetry before a retried piece), then notifyError on a failure, and
 * always notifyStop last.
 */
public interface ControllerTransfer {

	/**
	 * Asked before each piece; true stops the transfer without an error.
	 * 
	 * @param result file being transferred
	 * @return cancel flag
	 */
	boolean isToCancel(CloudFile result);

	/**
	 * Called once the server knows the file, so its id is set.
	 * 
	 * @param result file being transferred
	 */
	void notifyStart(CloudFile result);

	/**
	 * Called after each piece transferred.
	 * 
	 * @param result file being transferred
	 * @param progress the piece just done
	 */
	void notifyProgress(CloudFile result, ControllerProgress progress);

	/**
	 * Called last, after a success, a cancel or an error.
	 * 
	 * @param result file transferred
	 */
	void notifyStop(CloudFile result);

	/**
	 * Called when the transfer fails, before notifyStop; the error is then thrown to the caller.
	 * 
	 * @param result file being transferred
	 * @param error failure
	 */
	void notifyError(CloudFile result, Throwable error);

	/**
	 * Called when a piece failed on the connection and is sent again.
	 * 
	 * @param result file being transferred
	 * @param piece the piece retried
	 */
	void notifyRetry(CloudFile result, CloudPiece piece);

}
