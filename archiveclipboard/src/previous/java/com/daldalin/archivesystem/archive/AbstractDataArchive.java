/*
 * Keeps an in-memory list of content items for an archive folder, loading one item per UUID-named
 * subfolder at construction and wiring each to two disk channels. The add and remove methods check
 * membership under the archive's lock and notify listeners from a finally block, so listeners hear
 * about failed calls too. Removing an item also deletes its subfolder. The destroy, discard and
 * isBound methods apply to every loaded item in turn.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archiveclipboard.common.adapter.AdapterNotifier;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archivesystem.ArchiveContent;
import com.daldalin.archivesystem.channel.ChannelParams;
import com.daldalin.archivesystem.channel.physicals.ChannelToDisk;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An archive backed by a folder. Each subfolder named by a UUID holds one content item.
 */
public abstract class AbstractDataArchive extends AdapterNotifier implements DataArchive
{
	/**
	 * Guarded by the archive's own monitor in every method after construction.
	 */
	private List<DataContent> archiveContents;
	private File archiveFile;

	/**
	 * Creates the folder if it is missing, then loads every UUID-named subfolder. Failures are
	 * reported, not thrown, so the archive may end up partly loaded. Listeners are notified in
	 * every case.
	 */
	public AbstractDataArchive(File archiveFile)
	{
		try 
		{
			this.archiveContents = new ArrayList<DataContent>();
			this.archiveFile = archiveFile;
			this.archiveFile.mkdirs();
			
			List<UUID> uuidList = getArchiveUUIDs();
			for (UUID archiveUUID : uuidList) 
			{
				DataContent dataContent = getDataContent(archiveUUID);
				archiveContents.add(dataContent);
			}
		} 
		catch (Throwable e) 
		{
			InstanceAPI.notifyError(e);
		}
		finally
		{
			notifyListener(this);
		}
	}
	
	/**
	 * Each item gets a disk-backed "content" channel and a "property" channel. Only the content
	 * channel is added with the flag set to true.
	 */
	private DataContent getDataContent(UUID archiveUUID) throws Throwable 
	{
		Map<ChannelParams, String> configContent = ChannelToDisk.mapContent(this, archiveUUID);
		Map<ChannelParams, String> configProperty = ChannelToDisk.mapProperty(this, archiveUUID);

		ArchiveContent dataContent = new ArchiveContent(this, archiveUUID);
		dataContent.addChannel("content", new ChannelToDisk(configContent), true);
		dataContent.addChannel("property", new ChannelToDisk(configProperty), false);

		return dataContent;
	}
	
	private List<UUID> getArchiveUUIDs()
	{
		// listFiles returns null when the path is not a readable folder, so the loop below throws
		// and the constructor's catch reports it with no items loaded.
		File[] contentFolders = archiveFile.listFiles();
		List<UUID> uuidList = new ArrayList<UUID>();

		for (int i = 0; i < contentFolders.length; i++) 
		{
			try 
			{
				UUID uuid = UUID.fromString(contentFolders[i].getName());
				uuidList.add(uuid);
			} 
			catch (IllegalArgumentException e) 
			{
				// entries not named by a UUID are not content folders
			}
		}
		
		return uuidList;
	}

	@Override
	public void add(DataContent addContent) throws Throwable 
	{
		try 
		{
			synchronized (this) 
			{
				// Membership goes by DataContent equality. The exception leaves the list
				// unchanged, but the finally block still notifies with the rejected item.
				if(archiveContents.contains(addContent))
				{
					throw new Exception("data already exists");
				}
				
				archiveContents.add(addContent);
			}
		} 
		finally
		{
			notifyListener(addContent);
		}
	}

	@Override
	public void remove(DataContent removeContent) throws Throwable 
	{
		try 
		{
			synchronized (this) 
			{
				if(!archiveContents.contains(removeContent))
				{
					throw new Exception("data does not exist");
				}
				
				// The item leaves the list before its folder is deleted, so a failed delete still
				// leaves it removed from memory.
				archiveContents.remove(removeContent);
				
				String contentIdentifier = removeContent.getUUID().toString();
				File contentFolder = new File(archiveFile, contentIdentifier);
				
				if(contentFolder.exists())
				{
					// File.delete removes only an empty folder, so a subfolder that still holds
					// channel files makes this throw.
					if(contentFolder.delete() == false)
						throw new Exception("delete went wrong");
				}
			}
		} 
		finally
		{
			notifyListener(this);
		}		
	}
	
	@Override
	public boolean contains(DataContent dataContent) throws Throwable 
	{
		synchronized (this) 
		{
			return archiveContents.contains(dataContent);
		}
	}


	@Override
	public DataContent[] toArray() throws Throwable 
	{
		synchronized (this)
		{
			// An array of exactly the list's size is filled in place rather than replaced by a new
			// one.
			DataContent[] dataContent = new DataContent[archiveContents.size()];
			return archiveContents.toArray(dataContent);
		}
	}
	
	@Override
	public void destroy() throws Throwable 
	{
		synchronized (this) 
		{
			// Each item is destroyed before the list is cleared. An exception from one item stops
			// the loop, and the list is then left uncleared.
			for (DataContent dataContent : archiveContents) 
			{
				dataContent.destroy();
			}
		
			archiveContents.clear();
		}
	}
	
	@Override
	public void discard() throws Throwable 
	{
		synchronized (this) 
		{
			for (DataContent archiveContent : archiveContents)
			{
				archiveContent.discard();
			}
		}
	}
	
	@Override
	public boolean isBound() throws Throwable 
	{
		synchronized (this) 
		{
			for (DataContent archiveContent : archiveContents)
			{
				// Returns on the first bound item. An empty archive reports false.
				if(archiveContent.isBound())
				{
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public Map<ChannelParams, String> getProperties() 
	{
		HashMap<ChannelParams, String> propertyMap = new HashMap<ChannelParams, String>();

		ChannelParams.Cloud_Username.put(propertyMap, "sample-user");
		ChannelParams.Cloud_Password.put(propertyMap, "PASSWORD_PLACEHOLDER");
		
		ChannelParams.Lan_Destination.put(propertyMap, "127.0.0.1");
		
		ChannelParams.Disk_Archive.put(propertyMap, archiveFile);
		
		return propertyMap;
	}
}
