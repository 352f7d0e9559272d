/*
 * Shows a content entry as an image inside a scrolling pane of the preview dialog that the base
 * class provides. getControl creates the pane on the first call and returns it after that.
 * refreshView decodes the content into image data, places it on a centred label sized to the
 * image, and makes that label the pane's content. The Image built there holds native resources and
 * is released in dispose. Apply does nothing, OK and Cancel both close, and errors go to
 * InstanceAPI.notifyError instead of being thrown.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.image;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.AdapterCompositeContentPreview;
import com.daldalin.archivesystem.channel.wrappers.ChannelImage;
import com.daldalin.archivesystem.defaults.DataContent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CompositeContentPreviewImage extends AdapterCompositeContentPreview {

	private ScrolledComposite scrolledComposite;
	private DataContent content;
	private Image image;

	public CompositeContentPreviewImage(DataContent content) {
		try {
			this.content = content;
		} catch (Throwable exception) {
			InstanceAPI.notifyError(exception);
		} finally {
			setEnabled(true, true, false);
		}
	}

	@Override
	protected void buttonApplyWidgetSelected(SelectionEvent event) {
		// empty
	}

	@Override
	protected void buttonCancelWidgetSelected(SelectionEvent event) {
		close();
	}

	@Override
	protected void buttonOkWidgetSelected(SelectionEvent event) {
		close();
	}

	@Override
	protected Control getControl(Composite composite) {
		// Repeated calls reuse the pane, so at most one is created per instance.
		if (scrolledComposite == null) {
			scrolledComposite = new ScrolledComposite(composite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			
		}
		return scrolledComposite;
	}

	@Override
	public void refreshProperties() {
		// empty
	}

	@Override
	public void refreshView() {
		try {
			// Does nothing if it is called before getControl has created the pane.
			if (this.scrolledComposite != null) {
				ChannelImage channelImage = new ChannelImage(content);
				ImageData imageData = channelImage.getImage();
				Label label = new Label(scrolledComposite, SWT.CENTER);
				// Kept in a field so that dispose can free it when the dialog closes.
				image = new Image(scrolledComposite.getDisplay(), imageData);
				// The label is sized by hand because ScrolledComposite takes its scroll range from
				// the size of its content control.
				label.setSize(imageData.width, imageData.height);
				label.setImage(image);
				this.scrolledComposite.setContent(label);
			}
		} catch (Throwable exception) {
			InstanceAPI.notifyError(exception);
		}
	}

	@Override
	protected void dispose(DisposeEvent event) {
		// Skips the call if refreshView never built an image or if the image is already disposed.
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
	}
}
