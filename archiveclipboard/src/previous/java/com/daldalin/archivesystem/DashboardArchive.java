/*
 * Provides three fixed archives, for text, files and images. Each is backed by a DataArchive built
 * with a location from InstanceContext when the enum class initializes. Every DataArchive method
 * on a constant forwards unchanged to that backing archive, so callers use TEXT, FILE or IMAGE as
 * the archive itself. Parsing, storage, transfers and listener handling all live in the wrapped
 * implementations.
 */
package com.daldalin.archivesystem;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archivesystem.archive.DataArchiveFile;
import com.daldalin.archivesystem.archive.DataArchiveImage;
import com.daldalin.archivesystem.archive.DataArchiveText;
import com.daldalin.archivesystem.channel.ChannelParams;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;

public enum DashboardArchive implements DataArchive {

	/**
	 * The constants are built on first use of the enum, so InstanceContext must already be able to
	 * supply these locations; each constant keeps its one archive instance for the life of the
	 * class.
	 */
	TEXT(new DataArchiveText(InstanceContext.getFileDirectoryArchiveText())),
	FILE(new DataArchiveFile(InstanceContext.getFileDirectoryArchiveFile())),
	IMAGE(new DataArchiveImage(InstanceContext.getFileDirectoryArchiveImage()));

	/**
	 * Set once in the constructor and never replaced; every method below delegates to it.
	 */
	private DataArchive dataArchive;

	private DashboardArchive(DataArchive dataArchive) {
		this.dataArchive = dataArchive;
	}

	@Override
	public void discard() throws Throwable {
		dataArchive.discard();
	}

	@Override
	public boolean isBound() throws Throwable {
		return dataArchive.isBound();
	}

	@Override
	public void destroy() throws Throwable {
		dataArchive.destroy();
	}

	@Override
	public DataContent[] parse(Object object) throws Throwable {
		return dataArchive.parse(object);
	}

	@Override
	public boolean contains(DataContent content) throws Throwable {
		return dataArchive.contains(content);
	}

	@Override
	public void remove(DataContent content) throws Throwable {
		dataArchive.remove(content);
	}

	@Override
	public void add(DataContent content) throws Throwable {
		dataArchive.add(content);
	}

	@Override
	public DataContent[] toArray() throws Throwable {
		return dataArchive.toArray();
	}

	@Override
	public Map<ChannelParams, String> getProperties() {
		return dataArchive.getProperties();
	}

	@Override
	public boolean isCompatible(Object object) {
		return dataArchive.isCompatible(object);
	}

	@Override
	public void addListener(int type, DefaultListener listener) {
		dataArchive.addListener(type, listener);
	}

	@Override
	public DefaultListener[] getListeners(int type) {
		return dataArchive.getListeners(type);
	}

	@Override
	public void notifyListener(int type, Object object) {
		dataArchive.notifyListener(type, object);
	}

	@Override
	public void removeListener(int type, DefaultListener listener) {
		dataArchive.removeListener(type, listener);
	}

	@Override
	public void addListener(DefaultListener defaultListener) {
		dataArchive.addListener(defaultListener);
	}

	@Override
	public void removeListener(DefaultListener defaultListener) {
		dataArchive.removeListener(defaultListener);
	}

	@Override
	public void notifyListener(Object object) {
		dataArchive.notifyListener(object);
	}

	@Override
	public Transfer getTransfer() {
		return dataArchive.getTransfer();
	}

	@Override
	public Map<Integer, List<DefaultListener>> getListenerMap() {
		return dataArchive.getListenerMap();
	}

}
