/*
 * Shows a feature tour panel inside the cloud frame: a centred tour icon, a titled list of three
 * icon rows built with the CompositeCloud helpers, and a Next button. The parent's initGUI
 * supplies the widgets composite, which this class lays out as one column and fills from top to
 * bottom. Clicking Next hands this panel and the shell to ListenerSwitchSecurity. The open, close
 * and refresh methods are empty.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchSecurity;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CompositeFeature extends CompositeCloud
{
    /**
     * Returned by getSwitcher; the constructor also takes the shell from it.
     */
    private CompositeSwitcher switcher;
    private Button buttonNext;
    private Label labelIcon;

    public CompositeFeature( CompositeSwitcher switcher, int style )
    {
        // switcher must be non-null, because its shell is read before the field is assigned.
        super( switcher.getShell(), style );
        this.switcher = switcher;
    }

    @Override
    protected void initGUI( Shell shell, Composite composite )
    {
        try
        {
            // Load a simpleton layout for the composite.
            GridLayout layout = new GridLayout();
            layout.makeColumnsEqualWidth = false;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            // One column, so the icon, the rows and the button stack in that order.
            layout.numColumns = 1;
            composite.setLayout( layout );

            // Tour icon.
            labelIcon = new Label( composite, SWT.NONE );
            GridData gridData1 = new GridData();
            gridData1.horizontalAlignment = GridData.CENTER;
            gridData1.verticalAlignment = GridData.BEGINNING;
            gridData1.grabExcessHorizontalSpace = false;
            gridData1.grabExcessVerticalSpace = false;
            labelIcon.setLayoutData( gridData1 );
            labelIcon.setOrientation( SWT.HORIZONTAL );
            labelIcon.setImage( UIImage.getTour() );

            // Create the composite that present the row list.
            Composite compositeFeatures = super.getCompositeRows( composite, DashboardText.GENERIC_FEATURE_TITLE );
            super.addRow( compositeFeatures, DashboardText.GENERIC_FEATURE_TEXT_1, UIImage.getLoop() );
            super.addRow( compositeFeatures, DashboardText.GENERIC_FEATURE_TEXT_2, UIImage.getPower() );
            super.addRow( compositeFeatures, DashboardText.GENERIC_FEATURE_TEXT_3, UIImage.getUsers() );

            // Next button.
            buttonNext = new Button( composite, SWT.CENTER | SWT.PUSH );
            GridData gridData2 = new GridData();
            // END alignment together with both grab flags pushes the button into the bottom-right
            // corner of the space that is left.
            gridData2.horizontalAlignment = GridData.END;
            gridData2.verticalAlignment = GridData.END;
            gridData2.grabExcessHorizontalSpace = true;
            gridData2.grabExcessVerticalSpace = true;
            buttonNext.setBackground( background2 );
            buttonNext.setLayoutData( gridData2 );
            buttonNext.setText( DashboardText.GENERIC_NEXT.text() );
            // shell is the value that CompositeCloud.initGUI passes down, which is the switcher's
            // shell given to the constructor.
            buttonNext.addListener( SWT.Selection, new ListenerSwitchSecurity( this, shell ) );
        }
        catch ( Exception exception )
        {
            // A failure is only printed; widgets not yet created, such as the Next button, are
            // then missing from the panel.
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
