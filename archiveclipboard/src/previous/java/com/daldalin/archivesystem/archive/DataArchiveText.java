/*
 * Archive for clipboard text, registered with SWT's TextTransfer. parse stores one String in the
 * main channel of a new ArchiveContent through ChannelString and returns it as a one-element
 * array. isCompatible accepts any String, along with events, contents and archives whose archive
 * equals this one.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archivesystem.ArchiveContent;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.io.File;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public class DataArchiveText extends AbstractDataArchive
{
	public DataArchiveText(File archiveFile) 
	{
		super(archiveFile);
	}

	@Override
	public DataContent[] parse(Object transferData) throws Throwable 
	{
		// Incompatible input yields null; a compatible string, even an empty one, gives exactly
		// one content.
		if(isCompatible(transferData))
		{
			String text = (String) transferData;
			
			ArchiveContent dataContent = new ArchiveContent(this);
			DataChannel mainChannel = dataContent.getMainChannel();
			
			new ChannelString(mainChannel).setString(text);
			
			return new DataContent[]{dataContent};
		}
		
		return null;
	}

	@Override
	public boolean isCompatible(Object object) 
	{
		// Events, contents and archives are matched by comparing their archive with this one.
		if(object instanceof ClipboardEvent)
		{
			DataArchive compareArchive = ((ClipboardEvent) object).getArchive();
			return this.equals(compareArchive);
		}
		else if(object instanceof DataContent)
		{
			DataArchive compareArchive = ((DataContent) object).getDataArchive();
			return this.equals(compareArchive);
		}
		else if(object instanceof DataArchive)
		{
			return this.equals((DataArchive) object);
		}
		else if(object instanceof String)
		{
			return true;
		}
		
		return false;
	}

	@Override
	public Transfer getTransfer() 
	{
		return TextTransfer.getInstance();
	}
}
