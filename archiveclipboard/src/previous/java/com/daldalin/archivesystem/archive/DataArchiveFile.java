/*
 * Archive for file-list clipboard data, registered with SWT's FileTransfer. parse turns a String[]
 * of file names into one ArchiveContent per name and writes each name as a string into that
 * content's main channel. isCompatible accepts any String[], along with events, contents and
 * archives whose archive equals this one.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archivesystem.ArchiveContent;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.io.File;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;

public class DataArchiveFile extends AbstractDataArchive
{
	public DataArchiveFile(File archiveFile) 
	{
		super(archiveFile);
	}

	@Override
	public DataContent[] parse(Object transferData) throws Throwable 
	{
		// Incompatible input yields null, not an empty array.
		if(isCompatible(transferData))
		{
			String[] fileNames = (String[]) transferData;
			
			// An empty name array produces an empty result; three names produce three contents, in
			// the same order.
			DataContent[] addedContent = new DataContent[fileNames.length];
			for (int i = 0; i < addedContent.length; i++) 
			{
				ArchiveContent dataContent = new ArchiveContent(this);
				DataChannel mainChannel = dataContent.getMainChannel();
				
				new ChannelString(mainChannel).setString(fileNames[i]);
				
				addedContent[i] = dataContent;
			}
			
			return addedContent;
		}
		
		return null;
	}

	@Override
	public boolean isCompatible(Object object) 
	{
		// For events, contents and archives the test is whether their archive equals this one, not
		// the type of the data.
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
		else if(object instanceof String[])
		{
			return true;
		}
		
		return false;
	}

	@Override
	public Transfer getTransfer() 
	{
		return FileTransfer.getInstance();
	}
}
