/*
 * Base for data channels that keeps the input and output streams its subclasses register, so it
 * can report whether the channel is bound and close them all on discard. The CRC32 and UUID come
 * from a parameter map or another channel, or are filled in on first use: the CRC is computed from
 * a fresh stream and the UUID is random. Copying pushes the bytes through openInputStream and
 * openOutputStream, then carries over the source's CRC and listener map. Equality depends only on
 * CRC32.
 */
package com.daldalin.archivesystem.adapter;

import com.daldalin.archiveclipboard.common.adapter.AdapterNotifier;
import com.daldalin.archivesystem.ArchiveHelper;
import com.daldalin.archivesystem.channel.ChannelParams;
import com.daldalin.archivesystem.defaults.DataChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AdapterDataChannel extends AdapterNotifier implements DataChannel
{
	/**
	 * Streams registered through addInputStream and addOutputStream; every access locks this
	 * object.
	 */
	private List<InputStream> inputs;
	private List<OutputStream> outputs;
	
	/**
	 * Stays null until it is given in the constructor map, set, or first computed in getCRC32.
	 */
	private Long crc32;
	private UUID uuid;
	
	public AdapterDataChannel(Map<ChannelParams, String> map)
	{
		this.outputs = new ArrayList<OutputStream>();
		this.inputs = new ArrayList<InputStream>();
		
		// With a null map both values stay null and are produced on demand.
		if(map != null)
		{
			this.crc32 = ChannelParams.All_CRC32.toLong(map);
			this.uuid = ChannelParams.All_UUID.toUUID(map);
		}
	}
	
	public AdapterDataChannel(DataChannel dataChannel)
	{
		this.outputs = new ArrayList<OutputStream>();
		this.inputs = new ArrayList<InputStream>();
		
		if(dataChannel != null)
		{
			// Only the UUID is taken over; the CRC is computed from this channel's own stream when
			// first asked for.
			this.uuid = dataChannel.getUUID();
		}
	}

	@Override
	public final Long getCRC32() throws Throwable
	{
		// Computed at most once per cached value; setting null through setCRC32 makes the next
		// call read the whole stream again.
		if(crc32 == null)
		{
			InputStream inputStream = openInputStream();
			try
			{
				this.crc32 = ArchiveHelper.calculateCRC32(inputStream);
			}
			finally
			{
				// Closed in finally so that a failed calculation does not leave the stream open.
				inputStream.close();
			}
		}

		return crc32;
	}
	
	@Override
	public UUID getUUID()
	{
		if(uuid == null)
		{
			// Generated once and then kept, so later calls return the same id.
			uuid = UUID.randomUUID();
		}
		
		return uuid;
	}

	@Override
	public final void setCRC32(Long crc32) throws Throwable 
	{
		this.crc32 = crc32;
	}
	
	protected final InputStream addInputStream(InputStream inputStream)
	{
		// Lock on this, as in discard and isBound, so the lists are never read while another
		// thread changes them.
		synchronized (this)
		{
			inputs.add(inputStream);
		}
		
		return inputStream;
	}
	
	protected final InputStream removeInputStream(InputStream inputStream)
	{
		synchronized (this)
		{
			inputs.remove(inputStream);
		}
		
		return inputStream;
	}
	
	protected final OutputStream addOutputStream(OutputStream outputStream)
	{
		synchronized (this)
		{
			outputs.add(outputStream);
		}
		
		return outputStream;
	}
	
	protected final OutputStream removeOutputStream(OutputStream outputStream)
	{
		synchronized (this)
		{
			outputs.remove(outputStream);
		}
		
		return outputStream;
	}

	@Override
	public final void discard() throws Throwable 
	{
		synchronized (this) 
		{
			// Copies are iterated, as closing a stream removes it from its list.
			for (OutputStream outputStream : new ArrayList<OutputStream>(outputs))
			{
				// Flushed before closing so that buffered bytes reach the target.
				outputStream.flush();
				outputStream.close();
			}
			
			for (InputStream inputStream : new ArrayList<InputStream>(inputs)) 
			{
				inputStream.close();
			}
			
			this.outputs.clear();
			this.inputs.clear();
			
			// Discarding also drops every registered listener.
			this.getListenerMap().clear();
		}
	}

	@Override
	public final boolean isBound() throws Throwable 
	{
		synchronized (this)
		{
			// Bound while at least one stream, of either kind, is still tracked.
			return (outputs.size() + inputs.size()) > 0;
		}
	}


	@Override
	public final void copyFrom(DataChannel dataChannel) throws Throwable 
	{
		InputStream inputStream = dataChannel.openInputStream();
		OutputStream outputStream = openOutputStream();
		
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		// Only bytesRead bytes are written, because the last read may fill only part of the
		// buffer: 20000 bytes arrive as 8192, 8192 and 3616.
		while((bytesRead = inputStream.read(buffer)) != -1)
		{
			outputStream.write(buffer, 0, bytesRead);
		}

		inputStream.close();
		outputStream.flush();
		outputStream.close();

		// The source's CRC is taken over, not recomputed from the written bytes.
		this.setCRC32(dataChannel.getCRC32());
		
		// The listener map is cleared first, so afterwards it holds only the source's entries.
		getListenerMap().clear();
		getListenerMap().putAll(dataChannel.getListenerMap());
	}


	@Override
	public final void copyTo(DataChannel dataChannel) throws Throwable 
	{
		InputStream inputStream = openInputStream();
		OutputStream outputStream = dataChannel.openOutputStream();
		
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		while((bytesRead = inputStream.read(buffer)) != -1)
		{
			outputStream.write(buffer, 0, bytesRead);
		}

		inputStream.close();
		outputStream.flush();
		outputStream.close();
		
		// The target gets this channel's CRC, which is computed here if it is not already cached.
		dataChannel.setCRC32(this.getCRC32());
		
		dataChannel.getListenerMap().clear();
		dataChannel.getListenerMap().putAll(getListenerMap());
	}

	@Override
	public final boolean equals(Object object) 
	{
		if(object instanceof DataChannel)
		{
			DataChannel compareChannel = (DataChannel) object;

			try 
			{
				// Two channels count as equal when their CRC32 values match, even if their UUIDs
				// differ.
				return this.getCRC32().equals(compareChannel.getCRC32());
			} 
			catch (Throwable e) 
			{
				// An error while reading either CRC makes the channels count as unequal.
				return false;
			}
		}

		return false;
	}
}
