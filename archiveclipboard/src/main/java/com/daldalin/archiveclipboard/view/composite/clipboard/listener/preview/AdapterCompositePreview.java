/*
 * Base for modal preview dialogs: it builds a sheet shell with a content area filled by the
 * subclass, a separator and an OK/Cancel button row. Construction runs initGUI at once, which
 * calls the subclass's getControl. open then calls refreshView to fill the control, packs the
 * shell and sizes it from the min/max points. Closing disposes the shell, which runs the
 * subclass's dispose hook.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class AdapterCompositePreview implements DefaultView {

	/**
	 * Read by a field initializer, so it is already set when the constructor calls initGUI.
	 */
	private Shell shell = UIWidgets.getShellApplication();

	private Button buttonOk;
	private Button buttonCancel;
	private Label labelSeparator;
	private Composite composite;
	private Composite compositeBottom;
	private Shell shellDialog;

	/**
	 * Either bound may be null; open then uses the packed size in its place.
	 */
	private Point minSize, maxSize;

	/**
	 * getControl runs here, before the subclass constructor body, so subclass fields such as
	 * content are still unset inside getControl. A control field assigned there must not have its
	 * own initializer, because that would run afterwards and overwrite it.
	 */
	public AdapterCompositePreview(Point minSize, Point maxSize) {
		super();
		this.minSize = minSize;
		this.maxSize = maxSize;
		initGUI();
	}

	@Override
	public void initGUI() {
		try {
			GridLayout thisLayout = new GridLayout();
			thisLayout.makeColumnsEqualWidth = true;
			thisLayout.horizontalSpacing = 0;
			thisLayout.verticalSpacing = 0;
			thisLayout.marginHeight = 0;
			thisLayout.marginWidth = 0;
			{
				// Modal to the application shell and resizable; this shell is disposed on close,
				// so each instance can be shown once.
				shellDialog = new Shell(shell, SWT.SHEET | SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.MAX | SWT.RESIZE);
				shellDialog.setImages(shell.getImages());
				shellDialog.setLayout(thisLayout);
				shellDialog.setText(DashboardText.GENERIC_PREVIEW.text());
				shellDialog.setMinimumSize(240, 120);
				{
					composite = new Composite(shellDialog, SWT.NONE);
					GridData compositeLData = new GridData();
					compositeLData.verticalAlignment = GridData.FILL;
					compositeLData.horizontalAlignment = GridData.FILL;
					compositeLData.grabExcessVerticalSpace = true;
					compositeLData.grabExcessHorizontalSpace = true;
					composite.setLayoutData(compositeLData);
					FillLayout compositeLayout = new FillLayout(SWT.HORIZONTAL);
					compositeLayout.marginHeight = 0;
					compositeLayout.marginWidth = 0;
					composite.setLayout(compositeLayout);
					// The returned control is ignored; the subclass must create it with this
					// composite as its parent for it to appear.
					getControl(composite);
				}
				{
					GridData labelSeparatorLData = new GridData();
					labelSeparatorLData.horizontalAlignment = GridData.FILL;
					labelSeparatorLData.grabExcessHorizontalSpace = true;
					labelSeparator = new Label(shellDialog, SWT.SEPARATOR | SWT.HORIZONTAL);
					labelSeparator.setLayoutData(labelSeparatorLData);
				}
				{
					compositeBottom = new Composite(shellDialog, SWT.NONE);
					GridLayout composite2Layout = new GridLayout();
					// Two columns: OK grabs the spare width and aligns to its end, which pushes
					// both buttons to the right edge.
					composite2Layout.numColumns = 2;
					GridData composite2LData = new GridData();
					composite2LData.horizontalAlignment = GridData.FILL;
					compositeBottom.setLayoutData(composite2LData);
					compositeBottom.setLayout(composite2Layout);
					{
						buttonOk = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
						buttonOk.setText(DashboardText.GENERIC_OK.text());
						GridData buttonOkLData = new GridData();
						buttonOkLData.widthHint = 100;
						buttonOkLData.grabExcessHorizontalSpace = true;
						buttonOkLData.horizontalAlignment = GridData.END;
						buttonOk.setLayoutData(buttonOkLData);
					}
					{
						buttonCancel = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
						buttonCancel.setText(DashboardText.GENERIC_CANCEL.text());
						GridData buttonCancelLData = new GridData();
						buttonCancelLData.widthHint = 100;
						buttonCancel.setLayoutData(buttonCancelLData);
					}
				}
			}
			// Routes every disposal of the shell, whether through close or the window's close box,
			// to the dispose hook.
			shellDialog.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					dispose(e);
				}
			});
			buttonCancel.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					buttonCancelWidgetSelected(e);
				}
			});
			buttonOk.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					buttonOkWidgetSelected(e);
				}
			});
		} catch (Exception e) {
			InstanceAPI.reportError(e);
		}
	}

	@Override
	public boolean isVisible() {
		return shellDialog.isVisible();
	}

	@Override
	public void open() {
		// refreshView must run before pack so the packed size reflects the real content.
		refreshView(); shellDialog.pack();
		Point packSize = shellDialog.getSize();
		Point safeMin = safe(minSize, packSize);
		Point safeMax = safe(maxSize, packSize);
		// Fallback size, kept on non-Mac platforms for every preview except images.
		int x = 512, y = 384;
		// Image previews are clamped and then reduced by 15 on each axis. With a null minimum and
		// a maximum of 800x600, a packed 1000x700 gives 785x585, and a packed 300x200 gives
		// 285x185.
		if (this instanceof CompositePreviewImage) {
			x = getValue(packSize.x, safeMin.x, safeMax.x) - 15;
			y = getValue(packSize.y, safeMin.y, safeMax.y) - 15;
		} else if (InstanceOS.MAC.yes()) {
			x = getValue(packSize.x, safeMin.x, safeMax.x);
			y = getValue(packSize.y, safeMin.y, safeMax.y);
		}
		shellDialog.setSize(x, y);
		UIWidgets.center(shellDialog).open();
	}

	@Override
	public void close() {
		// Disposing fires the dispose listener set in initGUI; later calls such as isVisible then
		// fail on the disposed shell.
		shellDialog.dispose();
	}

	/**
	 * The parameters hide the fields, so the fields must be written through this.
	 */
	protected void setEnabled(boolean buttonOk, boolean buttonCancel) {
		this.buttonCancel.setEnabled(buttonCancel);
		this.buttonOk.setEnabled(buttonOk);
	}

	/**
	 * Called once during construction, from initGUI.
	 */
	protected abstract Control getControl(Composite composite);

	protected abstract void buttonOkWidgetSelected(SelectionEvent e);

	protected abstract void buttonCancelWidgetSelected(SelectionEvent e);

	/**
	 * No-op by default; subclasses override it to release resources they own when the shell goes
	 * away.
	 */
	protected void dispose(DisposeEvent e) { }

	// Private Methods

	private int getValue(int value, int min, int max) {
		if (value < min) {
			return min;
		} else if (value > max) {
			return max;
		} else {
			return value;
		}
	}

	/**
	 * Substitutes the packed size for a null bound, so the packed size never limits itself on that
	 * axis.
	 */
	private Point safe(Point object, Point defaultValue) {
		return object != null ? object : defaultValue;
	}

}
