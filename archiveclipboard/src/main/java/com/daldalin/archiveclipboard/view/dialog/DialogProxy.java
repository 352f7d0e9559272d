/*
 * Builds and runs a modal SWT dialog for proxy settings: an enable checkbox, a read-only type
 * combo with two entries, host and port fields, and OK and Cancel buttons. initGUI must run before
 * any other method, because every other method reads widgets that only it creates. refreshView
 * copies stored values from InstanceProperty into the widgets, and refreshProperties copies the
 * widget values back. OK first checks the proxy by opening a TCP connection, then saves and hides
 * the dialog. Cancel hides the dialog and reloads the stored values, so unsaved edits are dropped;
 * because close only hides the shell, the same widgets are reused on the next open.
 */
package com.daldalin.archiveclipboard.view.dialog;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.listeners.ListenerCloseDialog;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * All widget fields stay null until initGUI assigns them, so isVisible, open, close and both
 * refresh methods depend on initGUI having run.
 */
public class DialogProxy implements DefaultView {
	
	private Label labelProxyType;
	private Button buttonCancel;
	private Composite compositeProxyFields;
	private Label labelDescriptionImage;
	private Label labelSeparatorDescription;
	private Composite compositeDescription;
	private Text textProxyHost;
	private Text textProxyPort;
	private Label labelProxyAddress;
	private Combo comboProxyType;
	private Button buttonOk;
	private Button buttonCheckProxy;
	private Label textDescription;
	private Label labelSeparatorButton;
	private Composite composite;
	private Composite compositeBottom;
	private Shell shellDialog;
	
	@Override
	public void initGUI() {
		// Any Throwable raised while building is passed to InstanceAPI.reportError and initGUI
		// returns normally; widgets not created by then stay null.
		try {
			GridLayout layoutShell = new GridLayout();
			layoutShell.marginHeight = 0;
			layoutShell.marginWidth = 0;
			layoutShell.verticalSpacing = 0;
			layoutShell.horizontalSpacing = 0;
			layoutShell.makeColumnsEqualWidth = true;
			// The shell is modal to the application shell, and DIALOG_TRIM gives it a title bar
			// and a close control.
			shellDialog = new Shell(UIWidgets.getShellApplication(), SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
			shellDialog.addShellListener(new ListenerCloseDialog());
			shellDialog.setText(DashboardText.DIALOG_PROXY_TITLE.text());
			shellDialog.setLayout(layoutShell);
			// The size is fixed at 480x320, and the zero-margin single-column grid stacks the
			// header, separator, fields, separator and buttons in that order.
			shellDialog.setSize(480, 320);
			{
				// Header row: a 48x48 image in the first column and the description text in the
				// second.
				compositeDescription = new Composite(shellDialog, SWT.NONE);
				GridLayout layoutCompositeAbout = new GridLayout();
				layoutCompositeAbout.numColumns = 2;
				compositeDescription.setLayout(layoutCompositeAbout);
				GridData gridDataCompositeAbout = new GridData();
				gridDataCompositeAbout.horizontalAlignment = GridData.FILL;
				gridDataCompositeAbout.grabExcessHorizontalSpace = true;
				compositeDescription.setLayoutData(gridDataCompositeAbout);
				compositeDescription.setBackground(UIWidgets.getBackgroundColor());
				compositeDescription.setSize(464, -1);
				{
					labelDescriptionImage = new Label(compositeDescription, SWT.NONE);
					labelDescriptionImage.setBackground(UIWidgets.getBackgroundColor());
					GridData gridDataLabelImage = new GridData();
					gridDataLabelImage.widthHint = 48;
					gridDataLabelImage.heightHint = 48;
					gridDataLabelImage.horizontalAlignment = GridData.CENTER;
					labelDescriptionImage.setLayoutData(gridDataLabelImage);
					labelDescriptionImage.setSize(48, 48);
					labelDescriptionImage.setImage(UIImage.getQuote());
				}
				{
					// SWT.WRAP combined with FILL and grabbed horizontal space lets the
					// description wrap to whatever width the image column leaves.
					textDescription = new Label(compositeDescription, SWT.WRAP);
					textDescription.setText(DashboardText.DIALOG_PROXY_DESCRIPTION.text());
					GridData gridDataLabelText = new GridData();
					gridDataLabelText.horizontalAlignment = GridData.FILL;
					gridDataLabelText.grabExcessHorizontalSpace = true;
					gridDataLabelText.grabExcessVerticalSpace = true;
					textDescription.setLayoutData(gridDataLabelText);
					textDescription.setBackground(UIWidgets.getBackgroundColor());
				}
			}
			{
				labelSeparatorDescription = new Label(shellDialog, SWT.HORIZONTAL
						| SWT.SEPARATOR);
				GridData gridDataSeparator = new GridData();
				gridDataSeparator.horizontalAlignment = GridData.FILL;
				gridDataSeparator.grabExcessHorizontalSpace = true;
				labelSeparatorDescription.setLayoutData(gridDataSeparator);
				
			}
			{
				// This is the only child of the shell that grabs vertical space, so it takes any
				// extra height while the header and button rows keep their natural height.
				composite = new Composite(shellDialog, SWT.NONE);
				GridLayout layoutComposite = new GridLayout();
				layoutComposite.makeColumnsEqualWidth = true;
				GridData gridDataComposite = new GridData();
				gridDataComposite.verticalAlignment = GridData.FILL;
				gridDataComposite.horizontalAlignment = GridData.FILL;
				gridDataComposite.grabExcessVerticalSpace = true;
				gridDataComposite.grabExcessHorizontalSpace = true;
				composite.setLayoutData(gridDataComposite);
				composite.setLayout(layoutComposite);
				{
					compositeProxyFields = new Composite(composite, SWT.NONE);
					GridLayout layoutCompositeProxy = new GridLayout();
					layoutCompositeProxy.numColumns = 2;
					compositeProxyFields.setLayout(layoutCompositeProxy);
					GridData gridDataCompositeProxy = new GridData();
					gridDataCompositeProxy.horizontalAlignment = GridData.FILL;
					gridDataCompositeProxy.grabExcessHorizontalSpace = true;
					gridDataCompositeProxy.verticalAlignment = GridData.FILL;
					gridDataCompositeProxy.grabExcessVerticalSpace = true;
					compositeProxyFields.setLayoutData(gridDataCompositeProxy);
					{
						buttonCheckProxy = new Button(compositeProxyFields, SWT.CHECK | SWT.LEFT);
						buttonCheckProxy.setText(DashboardText.DIALOG_PROXY_CHECK.text());
						GridData gridDataButtonCheck = new GridData();
						gridDataButtonCheck.grabExcessHorizontalSpace = true;
						gridDataButtonCheck.horizontalSpan = 2;
						buttonCheckProxy.setLayoutData(gridDataButtonCheck);
						// The enabled state of these five widgets follows the checkbox;
						// refreshView sets the same five from the stored flag, so both places must
						// list the same widgets.
						buttonCheckProxy.addListener(SWT.Selection, new Listener() {
							@Override
							public void handleEvent(Event event) {
								boolean check = buttonCheckProxy.getSelection();
								labelProxyType.setEnabled(check);
								comboProxyType.setEnabled(check);
								labelProxyAddress.setEnabled(check);
								textProxyHost.setEnabled(check);
								textProxyPort.setEnabled(check);
							}
						});
					}
					{
						// Starts disabled to match the unchecked checkbox; refreshView sets the
						// real state later.
						labelProxyType = new Label(compositeProxyFields, SWT.NONE);
						labelProxyType.setText(DashboardText.DIALOG_PROXY_TYPE.text());
						GridData gridDataLabelType = new GridData();
						labelProxyType.setLayoutData(gridDataLabelType);
						labelProxyType.setEnabled(false);
					}
					{
						// The entries are added in a fixed order, HTTP at index 0 and SOCKS at
						// index 1, because refreshProperties stores the index rather than the
						// text.
						comboProxyType = new Combo(compositeProxyFields, SWT.READ_ONLY);
						GridData gridDataComboType = new GridData();
						gridDataComboType.horizontalAlignment = GridData.FILL;
						gridDataComboType.grabExcessHorizontalSpace = true;
						gridDataComboType.horizontalIndent = 10;
						gridDataComboType.heightHint = 22;
						// A span of 2 cannot fit beside the type label in the two-column grid, so
						// the combo wraps to its own full-width row below the label.
						gridDataComboType.horizontalSpan = 2;
						comboProxyType.add(DashboardText.DIALOG_PROXY_TYPE_HTTP.text());
						comboProxyType.add(DashboardText.DIALOG_PROXY_TYPE_SOCKS.text());
						comboProxyType.select(0);
						comboProxyType.setLayoutData(gridDataComboType);
						comboProxyType.setEnabled(false);
					}
					{
						labelProxyAddress = new Label(compositeProxyFields, SWT.NONE);
						labelProxyAddress.setText(DashboardText.DIALOG_PROXY_ADDRESS.text());
						GridData gridDataLabelAddress = new GridData();
						gridDataLabelAddress.horizontalAlignment = GridData.FILL;
						gridDataLabelAddress.horizontalIndent = 10;
						// With span 2 this label also takes a whole row, so host and port share
						// the row that follows it.
						gridDataLabelAddress.horizontalSpan = 2;
						gridDataLabelAddress.grabExcessHorizontalSpace = true;
						labelProxyAddress.setLayoutData(gridDataLabelAddress);
						labelProxyAddress.setEnabled(false);
					}
					{
						textProxyHost = new Text(compositeProxyFields, SWT.BORDER);
						GridData gridDataTextHost = new GridData();
						gridDataTextHost.horizontalAlignment = GridData.FILL;
						gridDataTextHost.grabExcessHorizontalSpace = true;
						gridDataTextHost.horizontalIndent = 10;
						textProxyHost.setLayoutData(gridDataTextHost);
						textProxyHost.setEnabled(false);
					}
					{
						textProxyPort = new Text(compositeProxyFields, SWT.BORDER);
						GridData gridDataTextPort = new GridData();
						// The port field is right-aligned at its natural width, and the host field
						// takes the rest of the row.
						gridDataTextPort.horizontalAlignment = GridData.END;
						textProxyPort.setLayoutData(gridDataTextPort);
						textProxyPort.setEnabled(false);
					}
				}
			}
			{
				GridData gridDataSeparator = new GridData();
				gridDataSeparator.horizontalAlignment = GridData.FILL;
				gridDataSeparator.grabExcessHorizontalSpace = true;
				labelSeparatorButton = new Label(shellDialog, SWT.HORIZONTAL
						| SWT.SEPARATOR);
				labelSeparatorButton.setLayoutData(gridDataSeparator);
			}
			{
				compositeBottom = new Composite(shellDialog, SWT.NONE);
				GridLayout layoutCompositeButtons = new GridLayout();
				layoutCompositeButtons.numColumns = 2;
				GridData gridDataCompositeButtons = new GridData();
				gridDataCompositeButtons.horizontalAlignment = GridData.FILL;
				gridDataCompositeButtons.grabExcessHorizontalSpace = true;
				compositeBottom.setLayoutData(gridDataCompositeButtons);
				compositeBottom.setLayout(layoutCompositeButtons);
				{
					buttonOk = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
					buttonOk.setText(DashboardText.GENERIC_OK.text());
					GridData gridDataButtonOk = new GridData();
					// OK grabs the spare width and aligns to its end, which pushes both buttons to
					// the right edge.
					gridDataButtonOk.horizontalAlignment = GridData.END;
					gridDataButtonOk.grabExcessHorizontalSpace = true;
					gridDataButtonOk.widthHint = 100;
					buttonOk.setLayoutData(gridDataButtonOk);
					buttonOk.addListener(SWT.Selection, new Listener() {
						@Override
						public void handleEvent(Event e) {
							// When the checkbox is set, validation blocks for up to 3 seconds
							// while it connects. On success the values are saved and the dialog
							// hides. On failure an error box appears and the dialog stays open
							// with the user's edits intact.
							if (isConfigurationValid()) {
								refreshProperties();
								close();
							} else {
								MessageBox messageBoxError = UIWidgets.getMessageBox(shellDialog, SWT.ICON_ERROR | SWT.OK);
								messageBoxError.setMessage(DashboardText.DIALOG_PROXY_ERROR.text());
								messageBoxError.setText(DashboardText.GENERIC_ERROR.text());
								messageBoxError.open();
							}
						}
					});
				}
				{
					buttonCancel = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
					buttonCancel.setText(DashboardText.GENERIC_CANCEL.text());
					GridData gridDataButtonCancel = new GridData();
					gridDataButtonCancel.horizontalAlignment = GridData.CENTER;
					gridDataButtonCancel.widthHint = 100;
					buttonCancel.setLayoutData(gridDataButtonCancel);
					buttonCancel.addListener(SWT.Selection, new Listener() {
						@Override
						public void handleEvent(Event e) {
							// refreshView runs after hiding to put the stored values back into the
							// widgets, so the next open does not show cancelled edits.
							close();
							refreshView();
						}
					});
				}
			}
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}
	
	@Override
	public boolean isVisible() {
		return shellDialog.isVisible();
	}
	
	@Override
	public void open() {
		UIWidgets.center(shellDialog).open();
	}
	
	@Override
	public void close() {
		// Hiding instead of disposing keeps the shell and its widget values, which lets open show
		// the same dialog again.
		shellDialog.setVisible(false);
	}
	
	@Override
	public void refreshProperties() {
		// All four values are saved as entered, without validation when the checkbox is off; the
		// port is stored as text.
		InstanceProperty.me().setDialogProxyCheckProxy(buttonCheckProxy.getSelection());
		InstanceProperty.me().setDialogProxyType(comboProxyType.getSelectionIndex());
		InstanceProperty.me().setDialogProxyHost(textProxyHost.getText());
		InstanceProperty.me().setDialogProxyPort(textProxyPort.getText());
	}
	
	@Override
	public void refreshView() {
		Boolean checkProxy = InstanceProperty.me().isDialogProxyCheckProxy();
		String proxyHost = InstanceProperty.me().getDialogProxyHost();
		String proxyPort = InstanceProperty.me().getDialogProxyPort();
		Integer proxyType = InstanceProperty.me().getDialogProxyType();
		// If either stored host or port is empty, all four properties are reset to defaults and
		// saved. For example, a saved host "proxy" with port "" loads as unchecked, type 0, and
		// empty fields. Each assignment inside a call both persists the default and updates the
		// local used below.
		if (proxyHost.isEmpty() || proxyPort.isEmpty()) {
			InstanceProperty.me().setDialogProxyCheckProxy(checkProxy = false);
			InstanceProperty.me().setDialogProxyType(proxyType = 0);
			InstanceProperty.me().setDialogProxyHost(proxyHost = "");
			InstanceProperty.me().setDialogProxyPort(proxyPort = "");
		}
		// The Boolean and Integer locals are auto-unboxed in these calls.
		buttonCheckProxy.setSelection(checkProxy);
		textProxyHost.setText(proxyHost);
		textProxyPort.setText(proxyPort);
		comboProxyType.select(proxyType);
		// This is the same enable set as the checkbox listener, here driven by the stored flag.
		labelProxyType.setEnabled(checkProxy);
		comboProxyType.setEnabled(checkProxy);
		labelProxyAddress.setEnabled(checkProxy);
		textProxyHost.setEnabled(checkProxy);
		textProxyPort.setEnabled(checkProxy);
	}
	
	/**
	 * Returns true without any network access when the checkbox is off. When it is on, the check
	 * passes only if a TCP connection to the entered host and port succeeds within 3000 ms.
	 */
	private boolean isConfigurationValid() {
		if (buttonCheckProxy.getSelection()) {
			try {
				String host  = String.valueOf(textProxyHost.getText());
				// A non-numeric port such as "abc" throws NumberFormatException, and a number
				// outside 0 to 65535 makes InetSocketAddress throw IllegalArgumentException; both
				// reach the catch below. "8080" becomes 8080.
				Integer port = Integer.valueOf(textProxyPort.getText());
				InetSocketAddress address = new InetSocketAddress(host, port.intValue());
				Socket socket = new Socket();
				// The timeout is in milliseconds; an unreachable proxy makes this call, and the OK
				// handler that runs it, wait for up to 3 seconds.
				socket.connect(address, 3000);
				// Each teardown step has its own catch, so a failure in one does not skip the next
				// and does not turn a successful connection into a false result.
				try { socket.shutdownOutput(); } catch (Throwable ignore) {}
				try { socket.shutdownInput();  } catch (Throwable ignore) {}
				try { socket.close();          } catch (Throwable ignore) {}
			} catch (Throwable e) {
				return false;
			}
		}
		return true;
	}
}
