/*
 * Shows a fixed notice panel inside the cloud frame of CompositeCloud: a centred tour icon above a
 * titled list of three rows. Only the first row has an icon. The parent's initGUI creates the
 * frames and then calls initGUI here with the widgets composite, so the layout is set before the
 * rows are added. It adds no buttons or listeners, and its open, close and refresh methods do
 * nothing.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CompositeBlocker extends CompositeCloud
{
    /**
     * Only returned by getSwitcher; the constructor also takes the shell from it.
     */
    private CompositeSwitcher switcher;
    private Label labelIcon;

    public CompositeBlocker( CompositeSwitcher switcher, int style )
    {
        // switcher must be non-null, because its shell is read before the field is assigned.
        super( switcher.getShell(), style );
        this.switcher = switcher;
    }

	@Override
    protected void initGUI( Shell shell, Composite cloud )
    {
        try
        {
            // Load a simpleton layout for the composite.
            GridLayout layout = new GridLayout();
            layout.makeColumnsEqualWidth = false;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            // One column, so the icon and the rows composite stack vertically.
            layout.numColumns = 1;
            cloud.setLayout( layout );

            // Tour icon.
            labelIcon = new Label( cloud, SWT.NONE );
            GridData gridData1 = new GridData();
            gridData1.horizontalAlignment = GridData.CENTER;
            gridData1.verticalAlignment = GridData.BEGINNING;
            gridData1.grabExcessHorizontalSpace = false;
            gridData1.grabExcessVerticalSpace = false;
            labelIcon.setLayoutData( gridData1 );
            labelIcon.setOrientation( SWT.HORIZONTAL );
            labelIcon.setImage( UIImage.getTour() );

            // Create the composite that present the row list.
            Composite compositeFeatures = super.getCompositeRows( cloud, DashboardText.GENERIC_BLOCKER_UPDATE_TITLE );
            super.addRow( compositeFeatures, DashboardText.GENERIC_BLOCKER_UPDATE_TEXT_1, UIImage.getConfused() );
            // A null image leaves the icon cell empty, but the cell still takes the first grid
            // column, so this text lines up with the first row's text.
            super.addRow( compositeFeatures, DashboardText.GENERIC_BLOCKER_UPDATE_TEXT_2, null );
            super.addRow( compositeFeatures, DashboardText.GENERIC_BLOCKER_UPDATE_TEXT_3, null );
        }
        catch ( Exception exception )
        {
            // A failure while building is only printed, and the panel keeps whatever widgets were
            // made before it.
            exception.printStackTrace();
        }
    }

    public CompositeSwitcher getSwitcher()
    {
        return switcher;
    }

	@Override
	public void open()
	{
	}

	@Override
	public void close()
	{
	}

	@Override
	public void refreshProperties()
	{
	}

	@Override
	public void refreshView()
	{
		
	}
}
