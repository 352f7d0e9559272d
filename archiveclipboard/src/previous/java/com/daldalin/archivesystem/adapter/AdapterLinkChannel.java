/*
 * Channel that passes reads, writes, destruction and listener notification on to a linked channel.
 * It starts with that channel's UUID but keeps its own CRC cache and stream lists.
 */
package com.daldalin.archivesystem.adapter;

import com.daldalin.archivesystem.defaults.DataChannel;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class AdapterLinkChannel extends AdapterDataChannel
{
	private DataChannel linkChannel;

	public AdapterLinkChannel(DataChannel linkChannel) 
	{
		super(linkChannel);
		this.linkChannel = linkChannel;
	}

	@Override
	public final InputStream openInputStream() throws Throwable 
	{
		return linkChannel.openInputStream();
	}

	@Override
	public final OutputStream openOutputStream() throws Throwable 
	{	
		return linkChannel.openOutputStream();
	}

	@Override
	public final void destroy() throws Throwable 
	{
		try
		{
			linkChannel.destroy();
		}
		finally
		{
			// Runs even when destroying the linked channel throws, so subclasses are still told
			// about it.
			notifyDestroyed();
		}
	}

	@Override
	public void notifyListener(int eventMask, Object eventItem) 
	{
		linkChannel.notifyListener(eventMask, eventItem);
	}
	
	protected abstract void notifyDestroyed() throws Throwable;
}
