/*
 * Writes each dragged image entry to a new PNG file and appends those files to the list given to
 * the constructor, so images can be dropped where files are expected. action first collects
 * matching contents in tree order, then asks InstanceContext for that many date-time named files,
 * then encodes each image into the file with the same index.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file;

import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelImage;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragImageTargetFile implements DefaultListenerHandler {
	private List<File> list;
	
	public ListenerHandlerDragImageTargetFile(List<File> list) {
		this.list = list;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<DataContent> contents = new ArrayList<>();
		
		for(TreeItem item: items) {
			Object data = item.getData();
			
			if(DashboardArchive.IMAGE.isCompatible(data)) {
				DataContent content = (DataContent)data;
				contents.add(content);
			}
		}
		
		// Images are paired with files by index, so the array is expected to hold one file per
		// collected image; for example, two images take files[0] and files[1].
		File files[] = InstanceContext.getDatetimeFile("png", contents.size());
		
		for(int i=0; i<files.length; i++) {
			DataContent content = contents.get(i);
			File file = files[i];
			File tempFile = getFileImage(content, file);
			this.list.add(tempFile);
		}
	}
	
	private File getFileImage(DataContent content, File file) throws Throwable {
		ChannelImage channel = new ChannelImage(content);
		ImageLoader imageLoader = new ImageLoader();
		ImageData imageData = channel.getImage();
		// ImageLoader saves whatever its data array holds, so the single image is wrapped in a
		// one-element array before it is saved as PNG.
		imageLoader.data = new ImageData[] {imageData};
		imageLoader.save(file.getAbsolutePath(), SWT.IMAGE_PNG);
		return file;
	}
}
