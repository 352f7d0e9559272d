/*
 * Image preview dialog that shows the content's image data inside a scrolled area over a
 * background image. The SWT image it creates is released when the dialog's shell is disposed.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archivesystem.content.ArchiveContent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CompositePreviewImage extends AdapterCompositePreview {

	private ScrolledComposite scrolledComposite;

	private ArchiveContent content;
	private Image image;

	public CompositePreviewImage(ArchiveContent content, boolean reference) {
		// A null minimum lets open use the packed size as the lower bound; together with the image
		// branch in open, the dialog is at most 800x600 less 15 on each side.
		super(null, new Point(800, 600));
		this.setEnabled(!reference, true);
		this.content = content;
	}
	
	// Interaction Events

	@Override
	protected void buttonCancelWidgetSelected(SelectionEvent e) {
		close();
	}

	@Override
	protected void buttonOkWidgetSelected(SelectionEvent e) {
		close();
	}

	// Customized Methods

	@Override
	protected Control getControl(Composite composite) {
		// Only the scroller is made here; the image is added in refreshView, because content is
		// still unset during construction.
		if (scrolledComposite == null) {
			scrolledComposite = new ScrolledComposite(composite, SWT.V_SCROLL | SWT.H_SCROLL);
			scrolledComposite.setBackgroundImage(UIImage.getImageGround());
		}
		return scrolledComposite;
	}

	@Override
	public void refreshProperties() {
		/* Nothing */
	}

	@Override
	public void refreshView() {
		try {
			if (scrolledComposite != null) {
				// The content data must be an ImageData; any other type fails the cast and is
				// reported, leaving the area empty.
				ImageData data = (ImageData) content.getData();
				// This dialog owns the image and frees it in dispose.
				image = new Image(scrolledComposite.getDisplay(), data);
				CompositeShadow shadow = new CompositeShadow(scrolledComposite, SWT.NO_BACKGROUND);
				shadow.setImage(image);
				// Packing first makes the scrolled content as large as the shadowed image, so
				// scroll bars appear when it exceeds the viewport.
				shadow.pack(); scrolledComposite.setContent(shadow);
			}
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}

	@Override
	protected void dispose(DisposeEvent e) {
		// Skips an image that was never created because refreshView failed, or that is already
		// disposed.
		if ((image != null) && (!image.isDisposed())) {
			image.dispose();
		}
	}

}
