/*
 * Abstract base for fixed-size panels shown over a cloud background. The panel builds a 400 by 73
 * frame with two children and lets subclasses fill one of them. The public initGUI gives the frame
 * a form layout and creates a widgets composite across the whole area and a clouds composite
 * holding the background image. It then calls the abstract initGUI with the shell and the widgets
 * composite, and lays out. getCompositeRows and addRow help subclasses: the first makes a titled
 * two-column grid, and the second appends an icon and wrapped-text pair to it.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class CompositeCloud extends Composite implements DefaultView
{
    private Composite compositeWidgets;
    private Composite compositeClouds;
    private Shell shell;
    /**
     * Applied to the widgets composite and to each rows composite, not to the clouds composite.
     */
    public static final int style = InstanceOS.MAC.yes() ? SWT.NO_BACKGROUND : SWT.TRANSPARENT;
    /**
     * These colours are created once, when the class loads, on the display from UIWidgets, and
     * every subclass instance shares them.
     */
    public static final Color foreground = new Color( UIWidgets.getDisplay(), 70, 84, 104 );
    public static final Color background = new Color( UIWidgets.getDisplay(), 229, 233, 236 );
    public static final Color background2 = new Color( UIWidgets.getDisplay(), 167, 181, 189 );

    public CompositeCloud( Shell shell, int style )
    {
        super( shell, style );
        // Kept so the final initGUI can pass the shell to the subclass hook.
        this.shell = shell;
    }

    /**
     * Not called by the constructor, so a caller must run it after construction; by then, subclass
     * fields set in their constructors, such as switcher, are already assigned.
     */
    @Override
    public final void initGUI()
    {
        try
        {
            // Base composite.
            setSize( 400, 73 );
            setLayout( new FormLayout() );
            setBackground( background );

            // Transparent SWT Composite problem.
            if ( InstanceOS.WIN.yes() ) setBackgroundMode( SWT.INHERIT_DEFAULT );
            if ( InstanceOS.LIN.yes() ) setBackgroundMode( SWT.INHERIT_DEFAULT );

            // Compose the widgets composite.
            FormData formData = new FormData();
            formData.width = 400;
            formData.height = 73;
            // FormAttachment(numerator, denominator, offset): 0/1000 pins an edge to the frame's
            // left or top and 1000/1000 to its right or bottom, so the widgets composite fills the
            // frame.
            formData.left = new FormAttachment( 0, 1000, 0 );
            formData.top = new FormAttachment( 0, 1000, 0 );
            formData.right = new FormAttachment( 1000, 1000, 0 );
            formData.bottom = new FormAttachment( 1000, 1000, 0 );
            compositeWidgets = new Composite( this, style );
            compositeWidgets.setLayoutData( formData );

            // Compose the Clouds widget.
            formData = new FormData();
            formData.width = 400;
            formData.height = 73;
            formData.left = new FormAttachment( 0, 1000, 0 );
            formData.right = new FormAttachment( 1000, 1000, 0 );
            formData.bottom = new FormAttachment( 1000, 1000, 0 );
            compositeClouds = new Composite( this, SWT.NONE );
            compositeClouds.setLayoutData( formData );
            compositeClouds.setBackgroundImage( UIImage.getBackground() );

            // Instance the GUI widgets.
            initGUI( shell, compositeWidgets );
            layout();
        }
        catch ( Exception exception )
        {
            // Errors are printed and swallowed, so the caller is not told when the panel is only
            // partly built.
            exception.printStackTrace();
        }
    }

    public Composite getCompositeClouds()
    {
        return compositeClouds;
    }

    public Composite getCompositeWidgets()
    {
        return compositeWidgets;
    }
    
    /**
     * Overridden empty so SWT allows Composite to be subclassed; the default check throws for
     * subclasses outside SWT.
     */
    protected void checkSubclass()
    {
        // Do nothing.
    }

    protected Shell shell()
    {
        return shell;
    }

    /**
     * Receives the widgets composite; implementations set its layout and add their content to it.
     */
    protected abstract void initGUI( Shell shell, Composite composite );

    /**
     * Returns the new grid so the caller can pass it to addRow. Its first row is a title that
     * spans both columns, so each later addRow call fills one full row.
     */
    protected Composite getCompositeRows( Composite composite, DashboardText title )
    {
        // Create the composite that present the row list.
        Composite compositeFeatures = new Composite( composite, style );
        GridData gridData0 = new GridData();
        gridData0.horizontalAlignment = GridData.CENTER;
        gridData0.verticalAlignment = GridData.FILL;
        gridData0.grabExcessHorizontalSpace = true;
        gridData0.grabExcessVerticalSpace = false;
        gridData0.widthHint = 400;

        GridLayout layoutFeatures = new GridLayout();
        layoutFeatures.numColumns = 2;
        // The OS checks are separate ifs; if none matches, the GridLayout default spacing stays.
        if ( InstanceOS.MAC.yes() ) layoutFeatures.verticalSpacing = 20;
        if ( InstanceOS.WIN.yes() ) layoutFeatures.verticalSpacing = 10;
        if ( InstanceOS.LIN.yes() ) layoutFeatures.verticalSpacing = 10;
        compositeFeatures.setLayoutData( gridData0 );
        compositeFeatures.setLayout( layoutFeatures );

        // Title of the rows.
        Label labelTitle = new Label( compositeFeatures, SWT.CENTER );
        GridData gridData1 = new GridData();
        gridData1.horizontalAlignment = GridData.CENTER;
        gridData1.verticalAlignment = GridData.BEGINNING;
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.grabExcessVerticalSpace = false;
        // Spans numColumns, which is 2, so the title takes a whole row and the first addRow starts
        // in column one.
        gridData1.horizontalSpan = layoutFeatures.numColumns;
        labelTitle.setLayoutData( gridData1 );
        labelTitle.setText( title.text() );
        labelTitle.setForeground( foreground );

        // Tobe sure the font will be OK.
        if ( InstanceOS.MAC.yes() ) labelTitle.setFont( UIWidgets.height( labelTitle, 48 ) );
        if ( InstanceOS.WIN.yes() ) labelTitle.setFont( UIWidgets.height( labelTitle, 38 ) );
        if ( InstanceOS.LIN.yes() ) labelTitle.setFont( UIWidgets.height( labelTitle, 38 ) );

        return compositeFeatures;
    }

    /**
     * Adds exactly two cells, icon then description, which fills one row of the two-column grid; a
     * widget added in between would shift every later row.
     */
    protected void addRow( Composite composite, DashboardText description, Image image )
    {
        // Features icon.
        Label labelIcon = new Label( composite, SWT.NONE );
        GridData gridData2 = new GridData();
        labelIcon.setLayoutData( gridData2 );
        // image may be null, which gives an empty icon cell that still keeps its column.
        labelIcon.setImage( image );

        // Features description.
        Label labelDescription = new Label( composite, SWT.WRAP );
        GridData gridData3 = new GridData();
        gridData3.horizontalAlignment = GridData.FILL;
        gridData3.grabExcessHorizontalSpace = true;
        labelDescription.setLayoutData( gridData3 );
        labelDescription.setText( description.text() );

        // Tobe sure the font will be OK.
        if ( InstanceOS.MAC.yes() ) labelDescription.setFont( UIWidgets.height( labelDescription, 16 ) );
        if ( InstanceOS.WIN.yes() ) labelDescription.setFont( UIWidgets.height( labelDescription, 12 ) );
        if ( InstanceOS.LIN.yes() ) labelDescription.setFont( UIWidgets.height( labelDescription, 12 ) );
        labelDescription.setForeground( foreground );
    }
}
