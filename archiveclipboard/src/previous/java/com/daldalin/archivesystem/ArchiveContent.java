package com.daldalin.archivesystem;

import com.daldalin.archiveclipboard.common.adapter.AdapterNotifier;
import com.daldalin.archivesystem.channel.physicals.ChannelToMemory;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ArchiveContent extends AdapterNotifier implements DataContent {

	private UUID uuid;
	private Map<String, DataChannel> channelMap = new HashMap<>();
	
	private String mainChannel;

	private DataArchive dataArchive;

	/**
	 * Creates two memory channels, content and property, with content as main, and assigns a fresh
	 * random UUID.
	 */
	public ArchiveContent(DataArchive dataArchive) {
		uuid = UUID.randomUUID();
		Map archiveMap = ChannelToMemory.map(dataArchive, uuid);
		Map propertyMap = ChannelToMemory.map(dataArchive, uuid);

		channelMap.put("content", new ChannelToMemory(archiveMap));
		channelMap.put("property", new ChannelToMemory(propertyMap));
		mainChannel = "content";

		this.dataArchive = dataArchive;
	}

	/**
	 * Starts with no channels and no main channel; getMainChannel throws until addChannel marks
	 * one as main.
	 */
	public ArchiveContent(DataArchive dataArchive, UUID uuid) {
		this.dataArchive = dataArchive;
		this.uuid = uuid;
	}

	@Override
	public void addChannel(String name, DataChannel resource, boolean mainChannel) throws Throwable {
		synchronized (this) {
			// A replaced channel's data is copied into the new resource before the old one is
			// discarded and destroyed. If copying throws, the old channel stays mapped.
			DataChannel channel = channelMap.get(name);

			if (channel != null) {
				resource.copyFrom(channel);
				
				channel.discard();
				channel.destroy();
			}

			channelMap.put(name, resource);

			if (mainChannel) {
				this.mainChannel = name;
			}
		}
	}

	@Override
	public void removeChannel(String name) throws Throwable {
		synchronized (this) {
			if (!channelMap.containsKey(name)) {
				throw new Exception("channel doesn't exists: " + name);
			}
	
			// The channel is only unmapped, not discarded or destroyed. Removing the main channel
			// makes getMainChannel throw.
			channelMap.remove(name);
		}
	}

	@Override
	public DataChannel getMainChannel() throws Throwable {
		synchronized (this) {
			if (!channelMap.containsKey(mainChannel)) {
				throw new Exception("channel doesn't exists: " + mainChannel);
			}
	
			return channelMap.get(mainChannel);
		}
	}

	@Override
	public DataChannel getChannel(String name) throws Throwable {
		synchronized (this) {
			if (!channelMap.containsKey(name)) {
				throw new Exception("channel doesn't exists: " + name);
			}
	
			return channelMap.get(name);
		}
	}

	@Override
	public String[] getChannelsNames() throws Throwable {
		synchronized (this) {
			// Returns a snapshot; its order is unspecified because the map is a HashMap.
			return channelMap.keySet().toArray(new String[channelMap.size()]);
		}
	}

	@Override
	public void discard() throws Throwable {
		synchronized (this) {
			for (DataChannel channel : channelMap.values()) {
				channel.discard();
			}
		}
	}

	@Override
	public void destroy() throws Throwable {
		synchronized (this) {
			// Channels are destroyed before the map is cleared and this content leaves its
			// archive.
			for (DataChannel channel : channelMap.values()) {
				channel.destroy();
			}
			
			channelMap.clear();
			dataArchive.remove(this);
		}
	}

	@Override
	public boolean isBound() throws Throwable {
		synchronized (this) {
			// True if any channel is bound; false when there are no channels.
			for (DataChannel channel : channelMap.values()) {
				if (channel.isBound()) {
					return true;
				}
			}
	
			return false;
		}
	}

	@Override
	public Long getCRC32() throws Throwable  {
		return getMainChannel().getCRC32();
	}

	@Override
	public DataArchive getDataArchive() {
		return dataArchive;
	}

	@Override
	public UUID getUUID() {
		return uuid;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// Equality depends only on the main channels. Null, a non-DataContent or a missing
			// main channel yields false.
			DataContent content = (DataContent) obj;
			return this.getMainChannel().equals(content.getMainChannel());
		} catch (Throwable throwable) {
			return false;
		}
	}

}
