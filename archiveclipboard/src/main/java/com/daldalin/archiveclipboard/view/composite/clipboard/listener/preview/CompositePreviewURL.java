/*
 * URL preview dialog built like the text preview: it shows the content's string for editing,
 * stores the edit and passes it to InstanceAPI.update on OK, and discards it on Cancel.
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

public class CompositePreviewURL extends AdapterCompositePreview {

	private StyledText styledText;

	private ArchiveContent content;
	/**
	 * Lets refreshProperties restore the constructor's button state after a save.
	 */
	private boolean reference;

	public CompositePreviewURL(ArchiveContent content, boolean reference) {
		super(new Point(512, 384), new Point(800, 600));
		// OK is enabled only when the content is not a reference.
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
		// The value is stored first, because close disposes the shell and the styled text with it.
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
		// Does nothing until getControl has created the text box; any error while storing or
		// sending is reported rather than thrown.
		if (styledText != null) {
			try {
				String value = styledText.getText();
				content.setData(value);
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
				// The URL is expected as a String; a cast failure is reported and the box keeps
				// its previous text.
				String data = (String) content.getData();
				styledText.setText(data);
			} catch (Throwable e) {
				InstanceAPI.reportError(e);
			}
		}
	}

	// Private Methods

	private Map<CloudFile, ArchiveContent> map(ArchiveContent content) {
		// The single entry is keyed by the cloud file taken from the content's property.
		Map<CloudFile, ArchiveContent> result = new HashMap<CloudFile, ArchiveContent>();
		result.put(content.getProperty().getCloudFile(), content);
		return result;
	}

}
