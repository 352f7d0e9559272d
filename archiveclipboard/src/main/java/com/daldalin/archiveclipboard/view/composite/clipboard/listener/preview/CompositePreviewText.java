/*
 * Editable text preview dialog: it loads the content's string into a styled text box and, on OK,
 * writes the edited text back to the content and sends it on through InstanceAPI.update. Cancel
 * closes without saving.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CompositePreviewText extends AdapterCompositePreview {

	private StyledText styledText;

	private ArchiveContent content;
	/**
	 * Kept so refreshProperties can apply the same button state again after saving.
	 */
	private boolean reference;

	public CompositePreviewText(ArchiveContent content, boolean reference) {
		super(new Point(512, 384), new Point(800, 600));
		// For a reference, OK stays disabled, so edits cannot be saved.
		this.setEnabled(!reference, true);
		this.content = content;
		this.reference = reference;
	}

	// Interaction Events

	@Override
	protected void buttonCancelWidgetSelected(SelectionEvent e) {
		close();
	}

	@Override
	protected void buttonOkWidgetSelected(SelectionEvent e) {
		// Saves before closing; a failed save is reported and the dialog still closes.
		refreshProperties();
		close();
	}

	// Customized Methods

	@Override
	protected Control getControl(Composite composite) {
		if (styledText == null) {
			styledText = new StyledText(composite, SWT.V_SCROLL | SWT.H_SCROLL);
		}
		return styledText;
	}

	@Override
	public void refreshProperties() {
		// Text typed in the box is copied into the content and then sent as a one-entry map;
		// nothing happens if the text box was never created.
		if (styledText != null) {
			try {
				String text = styledText.getText();
				content.setData(text);
				InstanceAPI.update(map(content));
				this.setEnabled(!reference, true);
			} catch (Throwable e) {
				InstanceAPI.reportError(e);
			}
		}
	}

	@Override
	public void refreshView() {
		if (styledText != null) {
			try {
				// Requires String data; other data fails the cast and is reported, leaving the box
				// empty.
				String data = (String) content.getData();
				styledText.setText(data);
			} catch (Throwable e) {
				InstanceAPI.reportError(e);
			}
		}
	}

	// Private Methods

	private Map<CloudFile, ArchiveContent> map(ArchiveContent content) {
		// A one-entry map keyed by the content's cloud file, in the form InstanceAPI.update takes.
		Map<CloudFile, ArchiveContent> result = new HashMap<CloudFile, ArchiveContent>();
		result.put(content.getProperty().getCloudFile(), content);
		return result;
	}

}
