/*
 * Archive for clipboard images, registered with SWT's ImageTransfer. parse wraps a single
 * ImageData in one ArchiveContent, storing it in the content's main channel through ChannelImage.
 * isCompatible accepts any ImageData, along with events, contents and archives whose archive
 * equals this one.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archivesystem.ArchiveContent;
import com.daldalin.archivesystem.channel.wrappers.ChannelImage;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.io.File;

import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;

public class DataArchiveImage extends AbstractDataArchive
{
	public DataArchiveImage(File archiveFile) 
	{
		super(archiveFile);
	}

	@Override
	public DataContent[] parse(Object transferData) throws Throwable 
	{
		// Incompatible input yields null; compatible image data always gives an array of exactly
		// one content.
		if(isCompatible(transferData))
		{
			ImageData imageData = (ImageData) transferData;
			
			ArchiveContent dataContent = new ArchiveContent(this);
			DataChannel mainChannel = dataContent.getMainChannel();
			
			new ChannelImage(mainChannel).setImage(imageData);
			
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
		else if(object instanceof ImageData)
		{
			return true;
		}
		
		return false;
	}

	@Override
	public Transfer getTransfer() 
	{
		return ImageTransfer.getInstance();
	}
}
