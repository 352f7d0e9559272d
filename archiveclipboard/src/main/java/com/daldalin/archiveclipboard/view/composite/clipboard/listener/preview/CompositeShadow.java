/*
 * Frames an image with a drop shadow built from eight 29-pixel border pieces around a central
 * label, all placed by a FormLayout. The four corners are fixed 29 by 29 squares pinned to the
 * parent's corners. The top and bottom edges stretch horizontally between the corners, and the
 * left and right edges stretch vertically between them. The label fills the space left, inset by
 * 29 on every side, and setImage and getImage go straight to it. The constructor builds
 * everything, so the label exists before any image is set.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview;

import com.daldalin.archiveclipboard.core.ui.UIImage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CompositeShadow extends Composite {

	private Composite compositeTopLeft;
	private Composite compositeTopCenter;
	private Composite compositeRight;
	private Composite compositeBottomLeft;
	private Composite compositeBottomRight;
	private Composite compositeBottomCenter;
	/**
	 * The label is the only child given no width or height, so its size comes entirely from its
	 * four attachments and follows the parent's size.
	 */
	private Label labelImage;
	private Composite compositeLeft;
	private Composite compositeTopRight;

	public CompositeShadow(Composite parent, int style) {
		super(parent, style);
		initGUI();
	}

	private void initGUI() {
		try {
			setLayout(new FormLayout());
			{
				compositeTopLeft = new Composite(this, SWT.NONE);
				FormData compositeTopLeftLData = new FormData();
				// FormAttachment(0, 1000, 0) means 0/1000 of the parent's width plus an offset of
				// 0, which is the parent's left edge; the top attachment does the same for the top
				// edge.
				compositeTopLeftLData.left = new FormAttachment(0, 1000, 0);
				compositeTopLeftLData.top = new FormAttachment(0, 1000, 0);
				compositeTopLeftLData.width = 29;
				compositeTopLeftLData.height = 29;
				compositeTopLeft.setLayoutData(compositeTopLeftLData);
				compositeTopLeft.setBackgroundImage(UIImage.getShadowTopLeft());
			}
			{
				compositeTopCenter = new Composite(this, SWT.NONE);
				FormData compositeTopCenterLData = new FormData();
				// Starting at offset 29 and ending at 1000/1000 minus 29 keeps this strip clear of
				// both top corners. In a parent 200 wide it runs from x 29 to 171, 142 pixels, so
				// the two attachments, not the width of 29, fix its length.
				compositeTopCenterLData.left = new FormAttachment(0, 1000, 29);
				compositeTopCenterLData.top = new FormAttachment(0, 1000, 0);
				compositeTopCenterLData.width = 29;
				compositeTopCenterLData.height = 29;
				compositeTopCenterLData.right = new FormAttachment(1000, 1000, -29);
				compositeTopCenter.setLayoutData(compositeTopCenterLData);
				compositeTopCenter.setBackgroundImage(UIImage.getShadowTopCenter());
			}
			{
				compositeTopRight = new Composite(this, SWT.NONE);
				FormData compositeTopRightLData = new FormData();
				// With no left attachment, the right edge at the parent's full width plus the
				// width of 29 places this square in the top-right corner.
				compositeTopRightLData.top = new FormAttachment(0, 1000, 0);
				compositeTopRightLData.width = 29;
				compositeTopRightLData.height = 29;
				compositeTopRightLData.right = new FormAttachment(1000, 1000, 0);
				compositeTopRight.setLayoutData(compositeTopRightLData);
				compositeTopRight.setBackgroundImage(UIImage.getShadowTopRight());
			}
			{
				compositeLeft = new Composite(this, SWT.NONE);
				FormData compositeLeftLData = new FormData();
				compositeLeftLData.left = new FormAttachment(0, 1000, 0);
				// Top at 29 and bottom at full height minus 29 make the left strip span only the
				// gap between the two left corners.
				compositeLeftLData.top = new FormAttachment(0, 1000, 29);
				compositeLeftLData.width = 29;
				compositeLeftLData.height = 29;
				compositeLeftLData.bottom = new FormAttachment(1000, 1000, -29);
				compositeLeft.setLayoutData(compositeLeftLData);
				compositeLeft.setBackgroundImage(UIImage.getShadowLeft());
			}
			{
				labelImage = new Label(this, SWT.NONE);
				FormData labelImageLData = new FormData();
				labelImageLData.left = new FormAttachment(0, 1000, 29);
				labelImageLData.top = new FormAttachment(0, 1000, 29);
				// The bottom and right offsets of -29 leave room for the bottom and right shadow
				// strips.
				labelImageLData.bottom = new FormAttachment(1000, 1000, -29);
				labelImageLData.right = new FormAttachment(1000, 1000, -29);
				labelImage.setLayoutData(labelImageLData);
			}
			{
				compositeRight = new Composite(this, SWT.NONE);
				FormData compositeRightLData = new FormData();
				compositeRightLData.top = new FormAttachment(0, 1000, 29);
				compositeRightLData.width = 29;
				compositeRightLData.height = 29;
				compositeRightLData.right = new FormAttachment(1000, 1000, 0);
				compositeRightLData.bottom = new FormAttachment(1000, 1000, -29);
				compositeRight.setLayoutData(compositeRightLData);
				compositeRight.setBackgroundImage(UIImage.getShadowRight());
			}
			{
				compositeBottomLeft = new Composite(this, SWT.NONE);
				FormData compositeBottomLeftLData = new FormData();
				// Left at 0 and bottom at full height pin this square to the bottom-left corner,
				// sized by its width and height.
				compositeBottomLeftLData.left = new FormAttachment(0, 1000, 0);
				compositeBottomLeftLData.width = 29;
				compositeBottomLeftLData.height = 29;
				compositeBottomLeftLData.bottom = new FormAttachment(1000, 1000, 0);
				compositeBottomLeft.setLayoutData(compositeBottomLeftLData);
				compositeBottomLeft.setBackgroundImage(UIImage.getShadowBottomLeft());
			}
			{
				compositeBottomCenter = new Composite(this, SWT.NONE);
				FormData compositeBottomCenterLData = new FormData();
				compositeBottomCenterLData.left = new FormAttachment(0, 1000, 29);
				compositeBottomCenterLData.width = 29;
				compositeBottomCenterLData.height = 29;
				compositeBottomCenterLData.right = new FormAttachment(1000, 1000, -29);
				compositeBottomCenterLData.bottom = new FormAttachment(1000, 1000, 0);
				compositeBottomCenter.setLayoutData(compositeBottomCenterLData);
				compositeBottomCenter.setBackgroundImage(UIImage.getShadowBottomCenter());
			}
			{
				compositeBottomRight = new Composite(this, SWT.NONE);
				FormData compositeBottomRightLData = new FormData();
				compositeBottomRightLData.width = 29;
				compositeBottomRightLData.height = 29;
				compositeBottomRightLData.right = new FormAttachment(1000, 1000, 0);
				compositeBottomRightLData.bottom = new FormAttachment(1000, 1000, 0);
				compositeBottomRight.setLayoutData(compositeBottomRightLData);
				compositeBottomRight.setBackgroundImage(UIImage.getShadowBottomRight());
			}
			// Lays out the children once all layout data is set, so the pieces are placed before
			// the composite is first shown.
			layout();
		} catch (Exception e) {
			// Any exception while building is printed and not rethrown, so the constructor returns
			// with only the children created before it.
			e.printStackTrace();
		}
	}

	public void setImage(Image image) {
		// The label shows the image; nothing in this class disposes it.
		labelImage.setImage(image);
	}

	public Image getImage() {
		return labelImage.getImage();
	}

}
