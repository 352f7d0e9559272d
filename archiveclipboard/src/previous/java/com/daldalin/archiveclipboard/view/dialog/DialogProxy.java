/*
 * Builds a modal SWT dialog where the user turns a proxy on or off, picks its type from a
 * two-entry combo and types its address, and copies those values to and from the shared
 * InstanceProperty store. initGUI must run before any other method, since each of them uses
 * widgets it creates. refreshView loads stored values into the widgets and enables the type and
 * address controls only when the check box is set; refreshProperties writes the widget values
 * back. OK stores the values and then hides the dialog; Cancel hides it and reloads the stored
 * values, so edits are dropped. Closing from the title bar only hides the shell, so the same
 * widgets are reused each time the dialog opens.
 */
package com.daldalin.archiveclipboard.view.dialog;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogProxy implements DefaultView {

	private Label labelProxyType;
	private Button buttonCancel;
	private Composite compositeProxyFields;
	private Label labelDescriptionImage;
	private Label labelSeparatorDescription;
	private Composite compositeDescription;
	private Text textProxyAddress;
	private Label labelProxyAddress;
	private Combo comboProxyType;
	private Button buttonOk;
	private Button buttonCheckProxy;
	private Label textDescription;
	private Label labelSeparatorButton;
	private Composite composite;
	private Composite compositeBottom;
	private Shell shellDialog;
	/**
	 * White (255, 255, 255) fill shared by the description composite, its image label and its text
	 * label, so the header band reads as one block.
	 */
	private Color backgroundColor;

	/**
	 * Initializes the window
	 */
	@Override
	public void initGUI() {

		// Any Throwable raised while the widgets are built goes to InstanceAPI.notifyError instead
		// of reaching the caller.
		try {

			// Color
			this.backgroundColor = new Color(Display.getDefault(), 255, 255, 255);

			// Grid Layout
			GridLayout layout = new GridLayout();
			// No margins or spacing in the shell's single-column grid, so the header, separators
			// and button bar sit edge to edge.
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			layout.makeColumnsEqualWidth = true;

			// Window Configuration
			shellDialog = new Shell(UIWidgets.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			shellDialog.setLayout(layout);
			shellDialog.setText(DashboardLanguage.DIALOG_PROXY_TITLE.getText());
			// Fixed 480x320 size; open() reads these bounds to centre the dialog.
			shellDialog.setSize(480, 320);

			// Composite Description
			this.compositeDescription = new Composite(shellDialog, SWT.NONE);
			GridLayout layoutDescription = new GridLayout();
			layoutDescription.numColumns = 2;
			this.compositeDescription.setLayout(layoutDescription);

			GridData dataDescription = new GridData();
			dataDescription.horizontalAlignment = SWT.FILL;
			dataDescription.grabExcessHorizontalSpace = true;
			this.compositeDescription.setLayoutData(dataDescription);
			this.compositeDescription.setBackground(this.backgroundColor);
			this.compositeDescription.setSize(464, -1);

			// Composite Description - Image
			this.labelDescriptionImage = new Label(this.compositeDescription, SWT.NONE);
			this.labelDescriptionImage.setBackground(this.backgroundColor);

			GridData dataDescriptionImage = new GridData();
			// The 48x48 hints reserve a square cell for the icon whatever the image's own size is.
			dataDescriptionImage.widthHint = 48;
			dataDescriptionImage.heightHint = 48;
			dataDescriptionImage.horizontalAlignment = GridData.CENTER;
			this.labelDescriptionImage.setLayoutData(dataDescriptionImage);
			this.labelDescriptionImage.setSize(48, 48);
			this.labelDescriptionImage.setImage(UIImage.getComment());

			// Composite Description - Text
			this.textDescription = new Label(this.compositeDescription, SWT.WRAP);
			this.textDescription.setText(DashboardLanguage.DIALOG_PROXY_DESCRIPTION.getText());

			GridData dataText = new GridData();
			dataText.horizontalAlignment = SWT.FILL;
			dataText.grabExcessHorizontalSpace = true;
			dataText.grabExcessVerticalSpace = true;
			this.textDescription.setLayoutData(dataText);
			this.textDescription.setBackground(this.backgroundColor);

			// Separator
			this.labelSeparatorDescription = new Label(shellDialog, SWT.HORIZONTAL | SWT.SEPARATOR);

			GridData dataSeparatorDescription = new GridData();
			dataSeparatorDescription.horizontalAlignment = SWT.FILL;
			dataSeparatorDescription.grabExcessHorizontalSpace = true;
			this.labelSeparatorDescription.setLayoutData(dataSeparatorDescription);

			// On Close Listener: hide instead of disposing
			shellDialog.addShellListener(new ShellAdapter() {
				@Override
				public void shellClosed(ShellEvent event) {
					// Without this, the shell would be disposed and every later call on its
					// widgets would fail.
					event.doit = false;
					shellDialog.setVisible(false);
				}
			});

			// Composite
			this.composite = new Composite(shellDialog, SWT.NULL);
			GridLayout layoutComposite = new GridLayout();
			layoutComposite.makeColumnsEqualWidth = true;

			GridData dataComposite = new GridData();
			dataComposite.verticalAlignment = SWT.FILL;
			dataComposite.horizontalAlignment = SWT.FILL;
			dataComposite.grabExcessVerticalSpace = true;
			dataComposite.grabExcessHorizontalSpace = true;
			this.composite.setLayoutData(dataComposite);
			this.composite.setLayout(layoutComposite);
			// The shell's children stack in creation order in its one-column grid: description,
			// separator, this fields area, separator, then the button bar.
			this.compositeProxyFields = new Composite(this.composite, SWT.NONE);
			GridLayout layoutProxyFields = new GridLayout();
			layoutProxyFields.numColumns = 2;
			this.compositeProxyFields.setLayout(layoutProxyFields);

			GridData dataProxyFields = new GridData();
			dataProxyFields.horizontalAlignment = SWT.FILL;
			dataProxyFields.grabExcessHorizontalSpace = true;
			dataProxyFields.verticalAlignment = SWT.FILL;
			dataProxyFields.grabExcessVerticalSpace = true;
			this.compositeProxyFields.setLayoutData(dataProxyFields);

			// Check Proxy
			this.buttonCheckProxy = new Button(this.compositeProxyFields, SWT.CHECK | SWT.LEFT);
			this.buttonCheckProxy.setText(DashboardLanguage.DIALOG_PROXY_CHECK.getText());

			GridData dataCheckProxy = new GridData();
			dataCheckProxy.grabExcessHorizontalSpace = true;
			// Spanning both columns keeps the label and control pairs below aligned in columns one
			// and two.
			dataCheckProxy.horizontalSpan = 2;
			this.buttonCheckProxy.setLayoutData(dataCheckProxy);
			this.buttonCheckProxy.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(Event event) {

					// Uses the same enabling rule as refreshView, so toggling the box updates the
					// dependent controls at once.
					boolean selection = buttonCheckProxy.getSelection();
					labelProxyType.setEnabled(selection);
					comboProxyType.setEnabled(selection);
					labelProxyAddress.setEnabled(selection);
					textProxyAddress.setEnabled(selection);
				}
			});

			// Proxy Type Label
			this.labelProxyType = new Label(this.compositeProxyFields, SWT.NONE);
			this.labelProxyType.setText(DashboardLanguage.DIALOG_PROXY_TYPE.getText());
			GridData dataProxyType = new GridData();
			this.labelProxyType.setLayoutData(dataProxyType);
			// Starts disabled to match the unchecked box; refreshView later sets the real state
			// from stored values.
			this.labelProxyType.setEnabled(false);

			// Proxy Type Combo
			this.comboProxyType = new Combo(this.compositeProxyFields, SWT.READ_ONLY);
			GridData dataComboProxyType = new GridData();
			dataComboProxyType.horizontalAlignment = SWT.FILL;
			dataComboProxyType.grabExcessHorizontalSpace = true;
			// Indents the control 10 pixels from its label in the first column.
			dataComboProxyType.horizontalIndent = 10;
			this.comboProxyType.add(DashboardLanguage.DIALOG_PROXY_TYPE_HTTP.getText());
			this.comboProxyType.add(DashboardLanguage.DIALOG_PROXY_TYPE_SOCKS.getText());
			// The stored value is the index, not the text, so the order of the two add calls fixes
			// the codes: 0 for HTTP, 1 for SOCKS.
			this.comboProxyType.select(0);
			this.comboProxyType.setLayoutData(dataComboProxyType);
			this.comboProxyType.setEnabled(false);

			// Proxy Address Label
			this.labelProxyAddress = new Label(this.compositeProxyFields, SWT.NONE);
			this.labelProxyAddress.setText(DashboardLanguage.DIALOG_PROXY_ADDRESS.getText());
			GridData dataProxyAddressLabel = new GridData();
			this.labelProxyAddress.setLayoutData(dataProxyAddressLabel);
			this.labelProxyAddress.setEnabled(false);

			// Proxy Address Text
			this.textProxyAddress = new Text(this.compositeProxyFields, SWT.BORDER);
			GridData dataProxyAddress = new GridData();
			dataProxyAddress.horizontalAlignment = SWT.FILL;
			dataProxyAddress.grabExcessHorizontalSpace = true;
			dataProxyAddress.horizontalIndent = 10;
			this.textProxyAddress.setLayoutData(dataProxyAddress);
			this.textProxyAddress.setEnabled(false);

			// Separator
			GridData dataSeparatorButton = new GridData();
			dataSeparatorButton.horizontalAlignment = SWT.FILL;
			dataSeparatorButton.grabExcessHorizontalSpace = true;
			this.labelSeparatorButton = new Label(shellDialog, SWT.HORIZONTAL | SWT.SEPARATOR);
			this.labelSeparatorButton.setLayoutData(dataSeparatorButton);

			// Composite Bottom
			this.compositeBottom = new Composite(shellDialog, SWT.NONE);
			GridLayout layoutBottom = new GridLayout();
			layoutBottom.numColumns = 2;

			GridData dataCompositeBottom = new GridData();
			dataCompositeBottom.horizontalAlignment = SWT.FILL;
			dataCompositeBottom.grabExcessHorizontalSpace = true;
			this.compositeBottom.setLayoutData(dataCompositeBottom);
			this.compositeBottom.setLayout(layoutBottom);

			// Button OK
			buttonOk = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
			buttonOk.setText(DashboardLanguage.GENERIC_OK.getText());
			GridData dataButtonOk = new GridData();
			dataButtonOk.horizontalAlignment = GridData.END;
			// Grabbing space and aligning END pushes OK to the right, next to Cancel; both buttons
			// use a 100-pixel width hint.
			dataButtonOk.grabExcessHorizontalSpace = true;
			dataButtonOk.widthHint = 100;
			buttonOk.setLayoutData(dataButtonOk);
			buttonOk.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(Event event) {

					// Values are stored before hiding; close() itself stores nothing.
					refreshProperties();
					close();
				}
			});

			// Button Cancel
			buttonCancel = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
			buttonCancel.setText(DashboardLanguage.GENERIC_CANCEL.getText());
			GridData dataButtonCancel = new GridData();
			dataButtonCancel.horizontalAlignment = GridData.CENTER;
			dataButtonCancel.widthHint = 100;
			buttonCancel.setLayoutData(dataButtonCancel);
			buttonCancel.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(Event event) {

					// Hides first, then reloads the stored values, so the next open shows the last
					// saved state rather than the abandoned edits.
					close();
					refreshView();
				}
			});
		} catch (Throwable exception) {
			InstanceAPI.notifyError(exception);
		}
	}

	/**
	 * @return Window is visible
	 */
	@Override
	public boolean isVisible() {
		return shellDialog.isVisible();
	}

	/**
	 * Opens the window centered in the active monitor
	 */
	@Override
	public void open() {

		Rectangle rectangleOnFocusMonitorArea = UIWidgets.getMonitor().getBounds();

		Rectangle rectangle = shellDialog.getBounds();
		// Adds the monitor's origin so centring works on monitors not placed at 0,0; for example a
		// 1920x1080 monitor at 0,0 and the 480x320 shell give x = (1920 - 480) / 2 = 720 and y =
		// (1080 - 320) / 2 = 380.
		int x = rectangleOnFocusMonitorArea.x + (rectangleOnFocusMonitorArea.width - rectangle.width) / 2;
		int y = rectangleOnFocusMonitorArea.y + (rectangleOnFocusMonitorArea.height - rectangle.height) / 2;

		this.shellDialog.setLocation(x, y);

		// Shows the existing shell built by initGUI; nothing is rebuilt here.
		this.shellDialog.open();
	}

	/**
	 * Hides the window
	 */
	@Override
	public void close() {

		// Hides only, like a title-bar close, so callers decide whether to call refreshProperties
		// or refreshView first.
		this.shellDialog.setVisible(false);
	}

	/**
	 * Update InstanceProperty with current data
	 */
	@Override
	public void refreshProperties() {

		InstanceProperty.me().setDialogProxyCheckProxy(this.buttonCheckProxy.getSelection());
		// Stores the selected index (0 HTTP, 1 SOCKS), matching what refreshView later passes to
		// select.
		InstanceProperty.me().setDialogProxyType(this.comboProxyType.getSelectionIndex());
		InstanceProperty.me().setDialogProxyHost(this.textProxyAddress.getText());
	}

	/**
	 * Updates the view with data in InstanceProperty
	 */
	@Override
	public void refreshView() {

		// The Boolean and Integer values are unboxed when passed to setSelection and select, so
		// the stored values must not be null.
		Boolean checkProxy = InstanceProperty.me().isDialogProxyCheckProxy();
		String dialogProxyHost = InstanceProperty.me().getDialogProxyHost();
		Integer proxyType = InstanceProperty.me().getDialogProxyType();

		this.buttonCheckProxy.setSelection(checkProxy);
		this.textProxyAddress.setText(dialogProxyHost);
		// An index outside 0 to 1 is ignored by Combo.select, leaving the current selection in
		// place.
		this.comboProxyType.select(proxyType);
		// Same rule as the check box listener: the type and address controls are enabled only
		// while the proxy box is checked.
		this.labelProxyType.setEnabled(checkProxy);
		this.comboProxyType.setEnabled(checkProxy);
		this.labelProxyAddress.setEnabled(checkProxy);
		this.textProxyAddress.setEnabled(checkProxy);
	}
}
