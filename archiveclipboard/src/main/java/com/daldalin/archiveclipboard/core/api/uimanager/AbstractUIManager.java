/*
 * Runs one batch transfer over a map of cloud files to their contents. getDataFromSWT zeroes each
 * entry's progress and fires SWTChanged. execute asks the subclass for one worker per entry,
 * skipping nulls, and hands the whole list to the ThreadManager. setDataIntoSWT re-sorts the
 * dashboard with the saved sorter settings. Errors from building or dispatching workers, and those
 * passed to error, go to InstanceAPI.reportError.
 */
package com.daldalin.archiveclipboard.core.api.uimanager;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.threads.UICallback;
import com.daldalin.archiveclipboard.sorter.DashboardSorter;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIInterface;
import com.daldalin.io.handler.HandlerError;
import com.daldalin.io.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractUIManager extends UICallback<Object> implements HandlerError {
	
	protected final ThreadManager manager;
	protected final Map<CloudFile,ArchiveContent> map;
	protected final APIInterface api;
	
	public AbstractUIManager(String name,APIInterface api,ThreadManager manager,Map<CloudFile,ArchiveContent> map) {
		super(name);
		if (map==null)
			throw new NullPointerException("map cannot be null");
		if (api==null)
			throw new NullPointerException("api cannot be null");
		if (manager==null)
			throw new NullPointerException("manager cannot be null");
		this.map = map;
		this.api = api;
		this.manager = manager;
	}
	
	@Override
	protected Object getDataFromSWT() {
		// Sets each entry to piece 0 of 0 and fires SWTChanged for it.
		for (ArchiveContent content:this.map.values()) {
			content.setProgressFilePieces(0);
			content.setProgressFilePiece(0);
			content.notifyListener(DefaultNotifier.SWTChanged, content);
		}
		return null;
	}
	
	@Override
	protected Object execute(Object input) throws Throwable {
		try {
			List<AbstractWorker>	workers = new ArrayList<AbstractWorker>();
			for (CloudFile cloudfile:this.map.keySet()) {
				ArchiveContent content = this.map.get(cloudfile);
				// A null worker skips the entry.
				AbstractWorker worker = getWorker(this.api,cloudfile,content);
				if (worker!=null)
					workers.add(worker);
			}
			this.manager.execute(workers);
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
		return input;
    }
    
    @Override
    protected void setDataIntoSWT(Object input, Throwable e) {
    	// Sorts with the saved direction and field whatever the input or error.
    	DashboardSorter.handleEvent(InstanceProperty.me().getSorterDirection(),InstanceProperty.me().getSorterField());
    }
    
    public void error(Throwable e) {
		InstanceAPI.reportError(e);
	}
	
	protected abstract AbstractWorker getWorker(APIInterface api,CloudFile cloudfile,ArchiveContent content);
}
