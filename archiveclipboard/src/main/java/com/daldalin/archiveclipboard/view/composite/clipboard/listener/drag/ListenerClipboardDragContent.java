/*
 * Acts as the SWT drag source listener for a tree, turning the selected entries into URL, text,
 * file or image data for a drop. dragStart cancels the drag if any selected item is top-level,
 * picks the transfer types from the items' data with FileTransfer always added, deletes files made
 * by the previous drag and empties the caches. dragSetData runs a fixed list of handlers over the
 * selection for the requested type, builds the payload once and keeps it in map for repeat
 * requests in the same drag. A DragBreakException from a handler cancels the data and is held
 * until dragFinished shows its message as a warning tooltip.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file.ListenerHandlerDragFileTargetFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file.ListenerHandlerDragImageTargetFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file.ListenerHandlerDragTextTargetFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file.ListenerHandlerDragURLTargetFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image.ListenerHandlerDragFileTargetImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image.ListenerHandlerDragImageTargetImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image.ListenerHandlerDragTextTargetImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image.ListenerHandlerDragURLTargetImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text.ListenerHandlerDragFileTargetText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text.ListenerHandlerDragImageTargetText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text.ListenerHandlerDragTextTargetText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text.ListenerHandlerDragURLTargetText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.url.ListenerHandlerDragFileTargetURL;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.url.ListenerHandlerDragImageTargetURL;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.url.ListenerHandlerDragTextTargetURL;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.url.ListenerHandlerDragURLTargetURL;
import com.daldalin.archivesystem.DashboardArchive;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerClipboardDragContent implements DragSourceListener {

	/**
	 * Keys for map, one per transfer type this listener can supply.
	 */
	private enum DataType {
		URL,
		TEXT,
		FILE,
		IMAGE;
	}

	/**
	 * Cached payload per type: a String for URL and TEXT, a String array of absolute paths for
	 * FILE, an ImageData for IMAGE; emptied in dragStart so each drag builds its own.
	 */
	private Map<DataType, Object> map = new HashMap<ListenerClipboardDragContent.DataType, Object>();

	/**
	 * Filled only by the image-to-image handler; only its first entry is offered.
	 */
	private List<ImageData> targetImageList = new LinkedList<ImageData>();
	/**
	 * Shared by the URL and text builds, each of which clears it before use.
	 */
	private List<String> targetStringList = new LinkedList<String>();
	/**
	 * Files produced by handlers are kept here past the drop and deleted at the next dragStart.
	 */
	private List<File> targetFileList = new LinkedList<File>();

	/**
	 * Set in dragSetData, read and reset in dragFinished.
	 */
	private DragBreakException handlerBreakException;

	@Override
	public void dragFinished( final DragSourceEvent event ){
		// The finally resets the field even if building the tooltip throws, so an old message is
		// not shown after a later drag.
		try{
			if( handlerBreakException != null ){
				final TooltipBean tooltipBean = new TooltipBean();
				tooltipBean.setStyle( SWT.BALLOON | SWT.ICON_WARNING );
				tooltipBean.setAutoHide( true );
				tooltipBean.setText( DashboardText.GENERIC_DRAG_AND_DROP.text() );
				tooltipBean.setMessage( handlerBreakException.getMessage() );
				DashboardNotifier.TOOLTIP.notifyListener( tooltipBean );
			}
		} finally{
			handlerBreakException = null;
		}
	}

	@Override
	public void dragStart( final DragSourceEvent event ){
		// Assumes this listener is added to a DragSource whose control is a Tree; any other
		// control fails the cast.
		final DragSource dragSource = (DragSource) event.widget;
		final Tree tree = (Tree) dragSource.getControl();
		final TreeItem[] selection = tree.getSelection();

		// LinkedHashSet drops repeats and keeps first-seen order, e.g. items of text, URL, text
		// give Text, URL, then File.
		final Set<Transfer> transferSet = new LinkedHashSet<Transfer>();
		for( final TreeItem treeItem : selection ){
			// Any top-level item cancels the whole drag before the reset below, so the previous
			// drag's files and caches stay as they were.
			if( treeItem.getParentItem() == null ){
				event.doit = false;
				return;
			}
			try{
				final Object data = treeItem.getData();
				// Only the first matching type is added for an item; a failing check is reported
				// and that item adds no type, but the drag goes on.
				if( DashboardArchive.URL.isCompatible( data ) ){
					transferSet.add( URLTransfer.getInstance() );
				}
				else if( DashboardArchive.TEXT.isCompatible( data ) ){
					transferSet.add( TextTransfer.getInstance() );
				}
				else if( DashboardArchive.IMAGE.isCompatible( data ) ){
					transferSet.add( ImageTransfer.getInstance() );
				}
			} catch( final Throwable t ){
				InstanceAPI.reportError( t );
			}
		}
		// Added for every drag and placed last in the array.
		transferSet.add( FileTransfer.getInstance() );
		dragSource.setTransfer( transferSet.toArray( new Transfer[transferSet.size()] ) );

		// The files must be deleted before targetFileList is cleared, or their references would be
		// lost; the delete result is ignored.
		for( final File file : targetFileList ){
			file.delete();
		}

		targetStringList.clear();
		targetImageList.clear();
		targetFileList.clear();
		map.clear();
	}

	@Override
	public void dragSetData( final DragSourceEvent event ){
		try{
			final DragSource dragSource = (DragSource) event.widget;
			final Tree tree = (Tree) dragSource.getControl();
			final TreeItem[] selection = tree.getSelection();
			// Short-circuit order URL, text, file, image means at most one builder runs; each
			// returns true once its type matches, so doit is false only if no type matches.
			event.doit = isDragSetDataUrl( event, tree, selection ) || isDragSetDataText( event, tree, selection )
					|| isDragSetDataFile( event, tree, selection ) || isDragSetDataImage( event, tree, selection );
		}
		catch( final DragBreakException e ){
			handlerBreakException = e;
			event.doit = false;
		}
		catch( final Throwable t ){
			InstanceAPI.reportError( t );
			event.doit = false;
		}
	}

	private boolean isDragSetDataUrl( final DragSourceEvent event, final Tree tree, final TreeItem[] selection )
			throws Throwable {
		if( URLTransfer.getInstance().isSupportedType( event.dataType ) ){
			// The first request for URL builds the string; later ones reuse it.
			if( !map.containsKey( DataType.URL ) ){

				// Handlers run in this order. All but the image handler append to
				// targetStringList, emptied first of what a text request put there.
				targetStringList.clear();
				for( final DefaultListenerHandler defaultListenerHandler : new DefaultListenerHandler[] {
						new ListenerHandlerDragImageTargetURL(),
						new ListenerHandlerDragTextTargetURL( targetStringList ),
						new ListenerHandlerDragFileTargetURL( targetStringList ),
						new ListenerHandlerDragURLTargetURL( targetStringList ) } ){
					defaultListenerHandler.action( tree, selection );
				}

				// Joins with the line separator only after a non-empty prefix: ["a", "b"] gives
				// "a", separator, "b", but ["", "b"] gives just "b", and an empty list gives "".
				final String separetor = InstanceContext.LINE_SEPARATOR;
				final StringBuilder stringBuilder = new StringBuilder();
				for( final String string : targetStringList ){
					if( stringBuilder.length() > 0 ){
						stringBuilder.append( separetor );
					}
					stringBuilder.append( string );
				}

				map.put( DataType.URL, stringBuilder.toString() );
			}

			// Set from the cache on every request, including the first.
			event.data = map.get( DataType.URL );
			return true;
		}

		return false;
	}

	private boolean isDragSetDataText( final DragSourceEvent event, final Tree tree, final TreeItem[] selection )
			throws Throwable {
		if( TextTransfer.getInstance().isSupportedType( event.dataType ) ){
			if( !map.containsKey( DataType.TEXT ) ){

				// Emptied of what a URL request put there in the same drag.
				targetStringList.clear();
				for( final DefaultListenerHandler defaultListenerHandler : new DefaultListenerHandler[] {
						new ListenerHandlerDragImageTargetText(),
						new ListenerHandlerDragTextTargetText( targetStringList ),
						new ListenerHandlerDragFileTargetText( targetStringList ),
						new ListenerHandlerDragURLTargetText( targetStringList ) } ){
					defaultListenerHandler.action( tree, selection );
				}

				// Same join as the URL build.
				final String separetor = InstanceContext.LINE_SEPARATOR;
				final StringBuilder stringBuilder = new StringBuilder();
				for( final String string : targetStringList ){
					if( stringBuilder.length() > 0 ){
						stringBuilder.append( separetor );
					}
					stringBuilder.append( string );
				}

				map.put( DataType.TEXT, stringBuilder.toString() );
			}

			event.data = map.get( DataType.TEXT );
			return true;
		}

		return false;
	}

	private boolean isDragSetDataFile( final DragSourceEvent event, final Tree tree, final TreeItem[] selection )
			throws Throwable {
		if( FileTransfer.getInstance().isSupportedType( event.dataType ) ){
			if( !map.containsKey( DataType.FILE ) ){
				// Paths from the file-to-file handler go into this fresh list, while files made by
				// the other handlers go into targetFileList to be deleted later.
				final List<File> list = new LinkedList<File>();

				for( final DefaultListenerHandler defaultListenerHandler : new DefaultListenerHandler[] {
						new ListenerHandlerDragFileTargetFile( list ),
						new ListenerHandlerDragTextTargetFile( targetFileList ),
						new ListenerHandlerDragImageTargetFile( targetFileList ),
						new ListenerHandlerDragURLTargetFile( targetFileList ) } ){
					defaultListenerHandler.action( tree, selection );
				}

				// Made files follow the existing ones, e.g. one file item and one text item give
				// the file's path, then the made file's path.
				list.addAll( targetFileList );

				// FileTransfer takes a String array of paths; an empty selection of files gives an
				// empty array.
				final String[] array = new String[list.size()];
				for( int i = 0; i < array.length; i++ ){
					array[i] = list.get( i ).getAbsolutePath();
				}

				map.put( DataType.FILE, array );
			}

			event.data = map.get( DataType.FILE );
			return true;
		}

		return false;
	}

	private boolean isDragSetDataImage( final DragSourceEvent event, final Tree tree, final TreeItem[] selection )
			throws Throwable {
		if( ImageTransfer.getInstance().isSupportedType( event.dataType ) ){
			if( !map.containsKey( DataType.IMAGE ) ){

				// Only the image-to-image handler receives a list, so the others add nothing to
				// the image payload.
				for( final DefaultListenerHandler defaultListenerHandler : new DefaultListenerHandler[] {
						new ListenerHandlerDragTextTargetImage(),
						new ListenerHandlerDragFileTargetImage(),
						new ListenerHandlerDragImageTargetImage( targetImageList ),
						new ListenerHandlerDragURLTargetImage() } ){
					defaultListenerHandler.action( tree, selection );
				}

				// only the first image is offered
				for( final ImageData imageData : targetImageList ){
					map.put( DataType.IMAGE, imageData );
					break;
				}
			}

			// Can be null when no image was collected, while the method still returns true.
			event.data = map.get( DataType.IMAGE );
			return true;
		}

		return false;
	}

}
