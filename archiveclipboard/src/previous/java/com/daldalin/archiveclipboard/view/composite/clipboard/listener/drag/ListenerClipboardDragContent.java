/*
 * Supplies drag data from the clipboard tree as text, files or an image. dragStart cancels the
 * drag if a root item is selected, chooses the transfer types from the kinds of content selected,
 * deletes files left from the previous drag and clears all shared state. dragSetData builds the
 * data for a requested type on the first request by running three handlers over the selection,
 * then caches it in map so later requests for that type reuse it. A DragBreakException thrown by a
 * handler is stored and shown as a warning tooltip in dragFinished.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file.ListenerHandlerDragFileTargetFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file.ListenerHandlerDragImageTargetFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file.ListenerHandlerDragTextTargetFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image.ListenerHandlerDragFileTargetImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image.ListenerHandlerDragImageTargetImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image.ListenerHandlerDragTextTargetImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text.ListenerHandlerDragFileTargetText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text.ListenerHandlerDragImageTargetText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text.ListenerHandlerDragTextTargetText;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerClipboardDragContent implements DragSourceListener {

	/**
	 * Cached transfer data per type; it is filled by dragSetData and cleared at the next
	 * dragStart.
	 */
	private Map<DataType, Object> map = new HashMap<>();
	private List<ImageData> targetImageList = new LinkedList<>();
	private List<String> targetStringList = new LinkedList<>();
	/**
	 * Receives the files from the text and image handlers, which are deleted at the next
	 * dragStart. The file-to-file handler writes into a local list, so files it reports are never
	 * deleted here.
	 */
	private List<File> targetFileList = new LinkedList<>();
	/**
	 * Set when a handler stops dragSetData, then read and cleared in dragFinished.
	 */
	private DragBreakException handlerBreakException;

	@Override
	public void dragFinished(DragSourceEvent event) {
		try {
			if (handlerBreakException != null) {
				UIToolTip uiToolTip = new UIToolTip();
				// icon
				uiToolTip.setStyle(SWT.BALLOON | SWT.ICON_WARNING);
				uiToolTip.setAutoHide(true);
				// text
				uiToolTip.setText(DashboardLanguage.GENERIC_DRAG_AND_DROP.getText());
				// message
				uiToolTip.setStatusText(handlerBreakException.getMessage());
				uiToolTip.setMessage(handlerBreakException.getMessage());
				DashboardNotifier.TOOLTIP.notifyListener(uiToolTip);
			}
		} finally {
			// Cleared in finally, so a warning is shown for one drag only, even if building the
			// tooltip throws.
			handlerBreakException = null;
		}
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		DragSource dragSource = (DragSource) event.widget;
		Tree tree = (Tree) dragSource.getControl();
		TreeItem[] treeSelection = tree.getSelection();
		// flags
		boolean foundText = false;
		boolean foundFile = false;
		boolean foundImage = false;
		// search for types on selected
		for (TreeItem treeItem : treeSelection) {
			// A single root item in the selection cancels the whole drag before any type is
			// checked.
			if (treeItem.getParentItem() == null) {
				event.doit = false;
				return;
			}
			try {
				DataContent dataContent = (DataContent) treeItem.getData();
				// Each item sets the first flag, in the order text, file, image, that is still
				// unset and matches the item's kind.
				if ((!foundText) && DashboardArchive.TEXT.isCompatible(dataContent)) {
					foundText = true;
				} else if ((!foundFile) && DashboardArchive.FILE.isCompatible(dataContent)) {
					foundFile = true;
				} else if ((!foundImage) && DashboardArchive.IMAGE.isCompatible(dataContent)) {
					foundImage = true;
				}
			} catch (Throwable exception) {
				// An item that fails is reported and skipped, and the drag goes on.
				InstanceAPI.notifyError(exception);
			}
		}
		Transfer[] transfers = null;
		// Text only gives text plus file; image only gives image plus file; text with image, any
		// file, or nothing recognised gives file only.
		if ((foundText != foundImage) && !foundFile) {
			if (foundText) {
				transfers = new Transfer[] { TextTransfer.getInstance(), FileTransfer.getInstance() };
			} else if (foundImage) {
				transfers = new Transfer[] { ImageTransfer.getInstance(), FileTransfer.getInstance() };
			}
		} else {
			transfers = new Transfer[] { FileTransfer.getInstance() };
		}
		dragSource.setTransfer(transfers);
		// remove temp files
		for (File file : targetFileList) {
			file.delete();
		}
		// clear
		targetImageList.clear();
		targetStringList.clear();
		targetFileList.clear();
		// drop map
		map.clear();
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		try {
			DragSource dragSource = (DragSource) event.widget;
			Tree tree = (Tree) dragSource.getControl();
			TreeItem[] treeItems = tree.getSelection();
			// find for type
			event.doit = //
			// string
			isDragSetDataText(event, tree, treeItems) //
					// list files
					|| isDragSetDataFile(event, tree, treeItems) //
					// image
					|| isDragSetDataImage(event, tree, treeItems);
		} catch (DragBreakException exception) {
			// The message is kept so that dragFinished can show it as a tooltip.
			this.handlerBreakException = exception;
			event.doit = false;
		} catch (Throwable exception) {
			InstanceAPI.notifyError(exception);
			event.doit = false;
		}
	}

	private boolean isDragSetDataText(DragSourceEvent event, Tree tree, TreeItem[] treeSelection) throws Throwable {
		if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
			// Handlers run at most once per type per drag, because the result is cached.
			if (!map.containsKey(DataType.TEXT)) {
				DefaultListenerHandler[] handlers = new DefaultListenerHandler[] { //
						// add image to text
						new ListenerHandlerDragImageTargetText(), //
						// add text to text
						new ListenerHandlerDragTextTargetText(targetStringList), //
						// add file to text
						new ListenerHandlerDragFileTargetText(targetStringList) //
				};
				// handle data selected
				for (DefaultListenerHandler handler : handlers) {
					handler.action(tree, treeSelection);
				}
				// fill string
				String separator = InstanceContext.LINE_SEPARATOR;
				StringBuilder stringBuilder = new StringBuilder();
				for (String string : targetStringList) {
					// The separator goes only between entries: "a" and "b" give "a", separator,
					// "b"; an empty list gives an empty string.
					if (stringBuilder.length() > 0) {
						stringBuilder.append(separator);
					}
					stringBuilder.append(string);
				}
				map.put(DataType.TEXT, stringBuilder.toString());
			}
			event.data = map.get(DataType.TEXT);
			return true;
		}
		return false;
	}

	private boolean isDragSetDataFile(DragSourceEvent event, Tree tree, TreeItem[] treeSelection) throws Throwable {
		if (FileTransfer.getInstance().isSupportedType(event.dataType)) {
			if (!map.containsKey(DataType.FILE)) {
				List<File> list = new LinkedList<>();
				DefaultListenerHandler[] handlers = new DefaultListenerHandler[] { //
						// add file to file
						new ListenerHandlerDragFileTargetFile(list), // 
						// add text to file
						new ListenerHandlerDragTextTargetFile(targetFileList), //
						// add image to file
						new ListenerHandlerDragImageTargetFile(targetFileList) //
				};
				// handle data selected
				for (DefaultListenerHandler handler : handlers) {
					handler.action(tree, treeSelection);
				}
				// Entries from the file-to-file handler come first, then the files from the text
				// and image handlers.
				list.addAll(targetFileList);
				String[] array = new String[list.size()];
				for (int i = 0; i < array.length; i++) {
					// FileTransfer expects an array of absolute path strings.
					array[i] = list.get(i).getAbsolutePath();
				}
				map.put(DataType.FILE, array);
			}
			event.data = map.get(DataType.FILE);
			return true;
		}
		return false;
	}

	private boolean isDragSetDataImage(DragSourceEvent event, Tree tree, TreeItem[] treeSelection) throws Throwable {
		if (ImageTransfer.getInstance().isSupportedType(event.dataType)) {
			if (!map.containsKey(DataType.IMAGE)) {
				DefaultListenerHandler[] handlers = new DefaultListenerHandler[] { //
						// add text to image
						new ListenerHandlerDragTextTargetImage(), //
						// add file to image
						new ListenerHandlerDragFileTargetImage(), //
						// add image to image
						new ListenerHandlerDragImageTargetImage(targetImageList), //
				};
				// handle data selected
				for (DefaultListenerHandler defaultListenerHandler : handlers) {
					defaultListenerHandler.action(tree, treeSelection);
				}
				// find for first image
				for (ImageData imageData : targetImageList) {
					map.put(DataType.IMAGE, imageData);
					break;
				}
			}
			event.data = map.get(DataType.IMAGE);
			return true;
		}
		return false;
	}

	/**
	 * Keys for map, one for each transfer kind that dragSetData serves.
	 */
	private static enum DataType {

		TEXT, FILE, IMAGE
	}
}
