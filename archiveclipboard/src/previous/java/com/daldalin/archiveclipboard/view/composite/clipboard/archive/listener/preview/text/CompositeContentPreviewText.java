/*
 * Shows a content entry as editable text and writes changes back into it. getControl builds the
 * StyledText once and adds a key listener. On the first key release whose parsed text differs from
 * the content, the listener enables the third button flag and sets modifiedText.
 * refreshProperties, which runs on Apply and OK, saves the text through ChannelString only while
 * modifiedText is set, and then resets the flag and the buttons. A failed save leaves messageBox
 * set, which keeps OK from closing. refreshView loads the stored string into the widget.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.text;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.AdapterCompositeContentPreview;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataContent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;

public class CompositeContentPreviewText extends AdapterCompositeContentPreview {

	private DataContent content;
	private MessageBox messageBox;
	private StyledText styledText;
	/**
	 * True from the first detected edit until a save succeeds; the key listener checks it so it
	 * parses only until the first difference.
	 */
	private boolean modifiedText;

	public CompositeContentPreviewText(DataContent content) {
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
		refreshProperties();
	}

	@Override
	protected void buttonCancelWidgetSelected(SelectionEvent event) {
		close();
	}

	@Override
	protected void buttonOkWidgetSelected(SelectionEvent event) {
		refreshProperties();
		// messageBox is non-null only after a save has thrown, so OK closes when the save worked
		// or when there was nothing to save.
		if (messageBox == null) {
			close();
		}
	}

	@Override
	protected Control getControl(Composite composite) {
		if (styledText == null) {
			styledText = new StyledText(composite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			styledText.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent event) {
					try {
						// Once the flag is set, later keys are not compared, even if the user
						// types the text back to the original.
						if (!modifiedText) {
							String string = styledText.getText();
							// Compares the parsed text with the stored content, so keystrokes that
							// leave the parsed value equal keep the save button off.
							if (!content.equals(DashboardArchive.TEXT.parse(string))) {
								setEnabled(true, true, true);
								modifiedText = true;
							}
						}
					} catch (Throwable exception) {
						InstanceAPI.notifyError(exception);
					}
				}
			});
		}
		return styledText;
	}

	@Override
	public void refreshProperties() {
		if (styledText != null) {
			try {
				if (modifiedText) {
					String string = styledText.getText();
					ChannelString channelString = new ChannelString(content);
					channelString.setString(string);
					setEnabled(true, true, false);
					modifiedText = false;
					// Clears any earlier failure marker, so the next OK can close the dialog.
					messageBox = null;
				}
			} catch (Throwable exception) {
				// modifiedText stays true here, so a later Apply or OK tries the save again.
				messageBox = new MessageBox(styledText.getShell(), SWT.ICON_ERROR | SWT.OK);
				InstanceAPI.notifyError(exception);
			}
		}
	}

	@Override
	public void refreshView() {
		if (styledText != null) {
			try {
				ChannelString channelString = new ChannelString(this.content);
				String string = channelString.getString();
				styledText.setText(string);
			} catch (Throwable exception) {
				InstanceAPI.notifyError(exception);
			}
		}
	}
}
