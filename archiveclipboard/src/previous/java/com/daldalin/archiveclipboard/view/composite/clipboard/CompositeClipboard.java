/*
 * Splits the clipboard tab vertically with a SashForm. The system-clipboard panel is on top and
 * the archive panel below, both painted in the parent tab folder's selection background.
 * refreshProperties pulls each panel's state into the shared InstanceProperty and then stores the
 * sash weights. refreshView applies the stored panel state and then restores those weights.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.CompositeClipboardArchive;
import com.daldalin.archiveclipboard.view.composite.clipboard.system.CompositeClipboardSystem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CompositeClipboard extends Composite implements DefaultView {

    private Color backgroundColor;

    private CompositeClipboardArchive compositeClipboardArchive;
    private CompositeClipboardSystem compositeClipboardSystem;

    private SashForm sashFormClipboard;

    public CompositeClipboard(final Composite parent, final int style) {
        super(parent, style);
        this.initGUI();
    }

    @Override
    public void initGUI() {
        try {
            // The parent must be a CTabFolder. Any other parent makes the cast throw, which is
            // caught below and reported, and the rest of the layout is then not built.
            this.backgroundColor = ((CTabFolder) this.getParent()).getSelectionBackground();

            //Layout
            final GridLayout gridLayout = new GridLayout();

            gridLayout.makeColumnsEqualWidth = true;

            this.setLayout(gridLayout);
            this.setBackground(this.backgroundColor);

            //SashForm
            this.sashFormClipboard = new SashForm(this, SWT.SMOOTH);

            this.sashFormClipboard.setBackground(this.backgroundColor);

            //GridData
            GridData gridData = new GridData();

            gridData.verticalAlignment = GridData.FILL;
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;

            this.sashFormClipboard.setLayoutData(gridData);
            // With VERTICAL orientation, children stack top to bottom in creation order, so the
            // system panel created next sits above the archive panel.
            this.sashFormClipboard.setOrientation(SWT.VERTICAL);

            //Composite
            this.compositeClipboardSystem = new CompositeClipboardSystem(this.sashFormClipboard, SWT.NONE);
            this.compositeClipboardArchive = new CompositeClipboardArchive(this.sashFormClipboard, SWT.NONE);

            //Application
            this.layout();
        } catch (final Throwable throwable) {
            InstanceAPI.notifyError(throwable);
        }
    }

    @Override
    public void refreshProperties() {
        this.compositeClipboardArchive.refreshProperties();
        this.compositeClipboardSystem.refreshProperties();

        // getWeights returns one entry per sash child, here two. For example, {1, 2} means the top
        // panel holds one third of the height.
        InstanceProperty.me().setSashSize(this.sashFormClipboard.getWeights());
    }

    @Override
    public void refreshView() {
        this.compositeClipboardArchive.refreshView();
        this.compositeClipboardSystem.refreshView();

        // setWeights needs exactly one weight per child, here two. A saved array of another length
        // makes SWT throw IllegalArgumentException. Weights {1, 2} give the system panel one third
        // of the height and the archive two thirds.
        this.sashFormClipboard.setWeights(InstanceProperty.me().getSashSize());
    }

    @Override
    public void close() {

    }

    @Override
    public void open() {

    }
}
