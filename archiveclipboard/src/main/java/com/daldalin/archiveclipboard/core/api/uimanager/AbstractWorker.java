/*
 * Runs a subclass's execute for one content, packet and API and turns any failure into flags on
 * the content. It fires DATAChanged after every run, whether the run failed or not.
 */
package com.daldalin.archiveclipboard.core.api.uimanager;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIException;
import com.daldalin.io.APIInterface;

public abstract class AbstractWorker implements Runnable {
	
	private ArchiveContent content;
	private CloudFile packet;
	private APIInterface api;
	
	public AbstractWorker(ArchiveContent content,CloudFile packet,APIInterface api) {
		super();
		if (content==null)
			throw new NullPointerException("content cannot be null");
		if (packet==null)
			throw new NullPointerException("packet cannot be null");
		if (api==null)
			throw new NullPointerException("api cannot be null");
		this.content = content;
		this.packet = packet;
		this.api = api;
	}
	
	public void run() {
		try {
			execute(api,content,packet);
		} catch (APIException e) {
			switch (e.getProtocol()) {
	            // Lack of space counts as a warning, not an error. Every other protocol and any
	            // other throwable set cancel and error.
	            case NOT_AVAILABLE_SPACE:
	                this.content.setWarning(true);
					this.content.setCancel(true);
	                break;
	            default:
	                this.content.setCancel(true);
					this.content.setError(true);
	                break;
			}
		} catch (Throwable e) {
			this.content.setCancel(true);
			this.content.setError(true);
		} finally {
			this.content.notifyListener(DefaultNotifier.DATAChanged, this.content);
		}
	}
	
	/**
	 * Implementations may throw anything; run converts it into content flags.
	 */
	protected abstract void execute(APIInterface api, ArchiveContent content,CloudFile packet) throws Throwable;
}
