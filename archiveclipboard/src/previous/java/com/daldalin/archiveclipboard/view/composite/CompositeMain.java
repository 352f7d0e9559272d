/*
 * Builds the main window body as a one-column vertical stack with three rows. The top row holds a
 * bottom-tabbed folder whose single tab hosts the clipboard composite. Below it are a horizontal
 * separator and a status strip showing the title and version. Property and view refreshes pass
 * straight through to the clipboard composite, which keeps all the saved state. Any failure while
 * building the widgets goes to InstanceAPI.notifyError, and construction carries on.
 */
package com.daldalin.archiveclipboard.view.composite;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.view.composite.clipboard.CompositeClipboard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CompositeMain extends Composite implements DefaultView {

    /**
     * compositeTabFolder takes all spare height; compositeStatus keeps only its preferred height,
     * so the status line stays pinned at the bottom.
     */
    private Composite compositeStatus, compositeTabFolder;

    private CompositeClipboard compositeClipboard;

    private Label labelSeparator, labelStatus;

    private CTabFolder cTabFolder;
    private CTabItem cTabItemClipboard;

    public CompositeMain(final Composite parent, final int style) {
        super(parent, style);
        this.initGUI();
    }

    @Override
    public void initGUI() {
        try {
            final GridLayout gridLayout = new GridLayout();

            // Zero margins and spacing make the three rows touch each other and the window edges,
            // with no gap around the tab folder.
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            gridLayout.verticalSpacing = 0;
            gridLayout.horizontalSpacing = 0;

            this.setLayout(gridLayout);

            //Grid data
            GridData gridData = new GridData();

            // Fill plus grab in both directions lets the tab folder area absorb every resize. Each
            // control below gets a new GridData because SWT layout data must not be shared between
            // controls.
            gridData.verticalAlignment = GridData.FILL;
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;

            this.compositeTabFolder = new Composite(this, SWT.NONE);

            final GridLayout gridLayoutTabFolder = new GridLayout();

            gridLayoutTabFolder.makeColumnsEqualWidth = true;

            this.compositeTabFolder.setLayout(gridLayoutTabFolder);
            this.compositeTabFolder.setLayoutData(gridData);

            // SWT.BOTTOM puts the tab strip below the content, and SWT.FLAT draws it without a
            // raised look.
            this.cTabFolder = new CTabFolder(this.compositeTabFolder, SWT.BOTTOM | SWT.FLAT);

            //Layout data
            gridData = new GridData();

            gridData.verticalAlignment = GridData.FILL;
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;

            this.cTabFolder.setLayoutData(gridData);

            //CTabItens
            this.cTabItemClipboard = new CTabItem(this.cTabFolder, SWT.NONE);

            this.cTabItemClipboard.setText(DashboardLanguage.COMPOSITE_MAIN_CLIPBOARD.getText());
            this.cTabItemClipboard.setImage(UIImage.getClipboard());

            // The clipboard composite's parent must be the CTabFolder itself, not the tab item,
            // for setControl to accept it. CompositeClipboard also reads its background from this
            // parent.
            this.compositeClipboard = new CompositeClipboard(this.cTabFolder, SWT.NONE);

            this.cTabItemClipboard.setControl(this.compositeClipboard);

            //CTabFolder options
            this.cTabFolder.setBorderVisible(true);
            this.cTabFolder.setSimple(false);
            // Selects the only tab, index 0, so its control is shown from the start rather than an
            // empty folder.
            this.cTabFolder.setSelection(0);

            //Grid data
            gridData = new GridData();

            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;

            // A SEPARATOR label draws a line across the window; its GridData fills width only.
            this.labelSeparator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);

            this.labelSeparator.setLayoutData(gridData);

            //Grid data
            gridData = new GridData();

            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            // Vertical FILL is set without grabExcessVerticalSpace, so this row takes no spare
            // height and the tab folder above keeps it all.
            gridData.verticalAlignment = GridData.FILL;

            this.compositeStatus = new Composite(this, SWT.NONE);

            final GridLayout gridLayoutComposite = new GridLayout();

            gridLayoutComposite.makeColumnsEqualWidth = true;

            this.compositeStatus.setLayout(gridLayoutComposite);
            this.compositeStatus.setLayoutData(gridData);

            this.labelStatus = new Label(this.compositeStatus, SWT.NONE);

            //Layout data
            gridData = new GridData();

            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;

            this.labelStatus.setLayoutData(gridData);
            // Shows text such as "Title / 1.0", made from InstanceContext values joined by " / ".
            this.labelStatus.setText(InstanceContext.getTitle() + " / " + InstanceContext.getVersion());

            // Hands the status label to UIWidgets only after its text and layout data are set.
            UIWidgets.setLabelStatus(this.labelStatus);
        } catch (final Throwable throwable) {
            // Catching Throwable keeps a failed build from aborting the constructor; any widgets
            // created before the failure stay in place.
            InstanceAPI.notifyError(throwable);
        }
    }

    @Override
    public void open() {
        // Throws instead of doing nothing, so any caller of open on this composite gets a
        // RuntimeException.
        throw new RuntimeException("Not implemented method.");
    }

    @Override
    public void close() {
        throw new RuntimeException("Not implemented method.");
    }

    @Override
    public void refreshProperties() {
        // Only the clipboard composite has state to save; the tab folder and status strip keep
        // none.
        this.compositeClipboard.refreshProperties();
    }

    @Override
    public void refreshView() {
        this.compositeClipboard.refreshView();
    }
}
