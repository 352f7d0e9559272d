/*
 * Turns dragged image items into PNG files on disk and appends them to a caller-supplied list.
 * Matching items are gathered first. Then one datetime-named file is requested per image, and each
 * image's ImageData is written into its file by index.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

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
	public void action(Tree tree, TreeItem[] itensTree) throws Throwable {
		List<ArchiveContent> listImage = new ArrayList<>();
		for(TreeItem iTree : itensTree) {
			Object instance = iTree.getData();
			if(DashboardArchive.IMAGE.isCompatible(instance)) {
				listImage.add((ArchiveContent) instance);
			}
		}
		// One call sizes the array from the image count. For example, three images give three png
		// files, paired with listImage by position.
		File[] files = InstanceContext.getDatetimeFile("png", listImage.size());
		for(int i = 0; i < files.length; i++) {
			ArchiveContent content = listImage.get(i);
			File file = files[i];
			list.add(getFileImage(content, file));
		}
	}
	
	/**
	 * Saves the single-frame image as PNG at the file's absolute path and returns that same File.
	 */
	private File getFileImage(ArchiveContent content, File parent) throws Throwable {
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] {(ImageData) content.getData()};
		loader.save(parent.getAbsolutePath(), SWT.IMAGE_PNG);
		return parent;
	}
}
