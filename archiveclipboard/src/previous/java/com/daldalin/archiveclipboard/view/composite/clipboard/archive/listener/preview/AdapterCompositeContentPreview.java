package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * <code>AdapterCompositeContentPreview</code> is an adapter of component interface <code>DefaultView</code> for all preview compositions. This
 * class abstracts basic common structure to all compositions, but doesn't specify how the preview will show the data.
 * <p>
 * Also, this abstract class is allocated by a <tt>Shell</tt>, which implements basic buttons: <tt>OK</tt>, <tt>Cancel</tt> and <tt>Apply</tt>.
 * The buttons bar lies on the bottom of dialog box and viewer on top of it. Note that the viewer depends on preview structure, i.e. just the
 * buttons bar is a fixed component.
 * 
 */
public abstract class AdapterCompositeContentPreview implements DefaultView {

    private Button buttonOk;
    private Button buttonApply;
    private Button buttonCancel;

    private Label labelSeparator;

    private Composite composite;
    private Composite compositeBottom;

    private Shell shell, shellDialog;

    /**
     * Initializes <code>AdapterCompositeContentPreview</code>.
     */
    public AdapterCompositeContentPreview() {

        // instantiate variables
        shell = UIWidgets.getShell();

        // initialize graphical user interface
        initGUI();
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.common.DefaultView#initGUI()
     */
    @Override
    public void initGUI() {

        // Construction stops at the first failure. The failure is reported, and the widgets not
        // yet built stay null.
        try {
            // Zero margins and spacing let the viewer, the separator and the button bar sit flush
            // against each other and the dialog edges.
            GridLayout shellDialogLayout = new GridLayout();
            shellDialogLayout.marginHeight = 0;
            shellDialogLayout.makeColumnsEqualWidth = true;
            shellDialogLayout.marginWidth = 0;
            shellDialogLayout.verticalSpacing = 0;
            shellDialogLayout.horizontalSpacing = 0;
            {
                // initialize properties
                shellDialog = new Shell(shell, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.MAX | SWT.RESIZE);
                // The dialog is application-modal, so other windows of the application take no
                // input while it is open. Disposing it, by close() or the title bar, lands in
                // dispose(DisposeEvent), the hook subclasses get to release their own resources.
                shellDialog.addDisposeListener(new DisposeListener() {

                    @Override
                    public void widgetDisposed(DisposeEvent e) {
                        dispose(e);
                    }
                });
                // The dialog reuses the main shell's icons.
                shellDialog.setImages(shell.getImages());
                shellDialog.setLayout(shellDialogLayout);
                shellDialog.setText(DashboardLanguage.GENERIC_PREVIEW.getText());
                // This is the initial size only. open() centres the dialog from this size.
                shellDialog.setSize(480, 320);
            }
            {
                // initialize structure
                composite = new Composite(shellDialog, SWT.NONE);
                // The viewer area grabs all spare space in both directions. Resizing the dialog
                // grows only the viewer, while the separator and button bar keep their height.
                GridData compositeLayoutData = new GridData();
                compositeLayoutData.verticalAlignment = GridData.FILL;
                compositeLayoutData.horizontalAlignment = GridData.FILL;
                compositeLayoutData.grabExcessVerticalSpace = true;
                compositeLayoutData.grabExcessHorizontalSpace = true;
                composite.setLayoutData(compositeLayoutData);
                FillLayout compositeLayout = new FillLayout(SWT.HORIZONTAL);
                compositeLayout.marginHeight = 5;
                compositeLayout.marginWidth = 5;
                composite.setLayout(compositeLayout);
                // getControl runs here, inside the superclass constructor, before any subclass
                // constructor body or subclass field initializer has run. Subclasses cannot rely
                // on their own constructor-set fields in it. Any initializer on a field assigned
                // here would run afterwards and overwrite that field.
                getControl(composite);
            }
            {
                // initialize separator line
                GridData labelSeparatorLayoutData = new GridData();
                labelSeparatorLayoutData.horizontalAlignment = GridData.FILL;
                labelSeparatorLayoutData.grabExcessHorizontalSpace = true;
                labelSeparator = new Label(shellDialog, SWT.SEPARATOR | SWT.HORIZONTAL);
                labelSeparator.setLayoutData(labelSeparatorLayoutData);
            }
            {
                // initialize component to bottom
                compositeBottom = new Composite(shellDialog, SWT.NONE);
                GridLayout compositeBottomLayout = new GridLayout();
                // Three columns hold OK, Cancel and Apply in creation order.
                compositeBottomLayout.numColumns = 3;
                GridData compositeLayoutData = new GridData();
                compositeLayoutData.horizontalAlignment = GridData.FILL;
                compositeBottom.setLayoutData(compositeLayoutData);
                compositeBottom.setLayout(compositeBottomLayout);
            }
            {
                // initialize button ok
                buttonOk = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
                buttonOk.setText(DashboardLanguage.GENERIC_OK.getText());
                GridData buttonOkLayoutData = new GridData();
                buttonOkLayoutData.widthHint = 100;
                // Only OK takes the spare row width and aligns to its end, which pushes all three
                // buttons to the right edge.
                buttonOkLayoutData.grabExcessHorizontalSpace = true;
                buttonOkLayoutData.horizontalAlignment = GridData.END;
                buttonOk.setLayoutData(buttonOkLayoutData);
                buttonOk.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // Button actions are left to subclasses. The base class neither closes the
                        // dialog nor changes any state on its own.
                        buttonOkWidgetSelected(e);
                    }
                });
            }
            {
                // initialize button cancel
                buttonCancel = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
                buttonCancel.setText(DashboardLanguage.GENERIC_CANCEL.getText());
                GridData buttonCancelLayoutData = new GridData();
                buttonCancelLayoutData.widthHint = 100;
                buttonCancel.setLayoutData(buttonCancelLayoutData);
                buttonCancel.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        buttonCancelWidgetSelected(e);
                    }
                });
            }
            {
                // initialize button apply
                buttonApply = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
                buttonApply.setText(DashboardLanguage.GENERIC_APPLY.getText());
                GridData buttonApplyLayoutData = new GridData();
                buttonApplyLayoutData.widthHint = 100;
                buttonApply.setLayoutData(buttonApplyLayoutData);
                buttonApply.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        buttonApplyWidgetSelected(e);
                    }
                });
            }
        }
        catch (Exception e) {
            InstanceAPI.notifyError(e);
        }
    }

    /**
     * This method is overrides by any component which extends from <code>AdapterCompositeContentPreview</code> and it just returns the viewer in
     * composition.
     * 
     * @param composite - parent composition where this viewer lies inside.
     * @return Control - {@link Control} created.
     */
    protected abstract Control getControl(Composite composite);

    /**
     * Called when the dialog <tt>Shell</tt> is disposed. Components which extend from <code>AdapterCompositeContentPreview</code> may override
     * it to release their properties.
     * 
     * @param event - <tt>DisposeEvent</tt> which is called by widget.
     */
    protected void dispose(DisposeEvent event) {
    }

    /**
     * Called when button <tt>OK</tt> is pressed. Components which extend from <code>AdapterCompositeContentPreview</code> implement the action
     * to run.
     * 
     * @param event - <tt>SelectionEvent</tt> which is called by widget button.
     */
    protected abstract void buttonOkWidgetSelected(SelectionEvent event);

    /**
     * Called when button <tt>Cancel</tt> is pressed. Components which extend from <code>AdapterCompositeContentPreview</code> implement the
     * action to run.
     * 
     * @param event - <tt>SelectionEvent</tt> which is called by widget button.
     */
    protected abstract void buttonCancelWidgetSelected(SelectionEvent event);

    /**
     * Called when button <tt>Apply</tt> is pressed. Components which extend from <code>AdapterCompositeContentPreview</code> implement the
     * action to run.
     * 
     * @param event - <tt>SelectionEvent</tt> which is called by widget button.
     */
    protected abstract void buttonApplyWidgetSelected(SelectionEvent event);

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.common.DefaultView#isVisible()
     */
    @Override
    public boolean isVisible() {

        // This needs the dialog built by initGUI. After close() the shell is disposed, and SWT
        // rejects calls on it.
        return shellDialog.isVisible();
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.common.DefaultView#open()
     */
    @Override
    public void open() {

        // get all data
        refreshView();

        // open dialog box centered on the monitor
        Rectangle monitorBounds = UIWidgets.getMonitor().getBounds();
        // refreshView above has already filled the viewer. Centring example: a 1920x1080 monitor
        // at 0,0 and the 480x320 dialog give the location (720, 380).
        Rectangle shellBounds = shellDialog.getBounds();
        shellDialog.setLocation(monitorBounds.x + (monitorBounds.width - shellBounds.width) / 2, monitorBounds.y + (monitorBounds.height - shellBounds.height) / 2);
        // A closed dialog is disposed and cannot be opened again; showing it again takes a new
        // instance.
        shellDialog.open();
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.common.DefaultView#close()
     */
    @Override
    public void close() {

        // close current window
        shellDialog.dispose();
    }

    /**
     * Sets enabled main component buttons <tt>OK</tt>, <tt>Cancel</tt> and <tt>Apply</tt> (<tt>true</tt> if enabled, otherwise,
     * <tt>false</tt>).
     * 
     * @param okEnabled - button <tt>OK</tt> is enabled or not.
     * @param cancelEnabled - button <tt>Cancel</tt> is enabled or not.
     * @param applyEnabled - button <tt>Apply</tt> is enabled or not.
     */
    protected void setEnabled(boolean okEnabled, boolean cancelEnabled, boolean applyEnabled) {

        // set enabled buttons with current parameters
        this.buttonOk.setEnabled(okEnabled);
        // The buttons are created by initGUI in the superclass constructor, so subclass
        // constructors may already call this.
        this.buttonCancel.setEnabled(cancelEnabled);
        this.buttonApply.setEnabled(applyEnabled);
    }
}
