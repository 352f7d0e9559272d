package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.file;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.AdapterCompositeContentPreview;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * <code>CompositeContentPreviewFile</code> represents all files are selected into a composite viewer. This component calculate every file
 * selected size and put in a list manager by a progress bar for every selection on table control.
 * 
 */
public class CompositeContentPreviewFile extends AdapterCompositeContentPreview {

    /**
     * The label texts are read once, when the class loads.
     */
    private static final String type = DashboardLanguage.GENERIC_TABLE_TYPE.getText();
    private static final String path = DashboardLanguage.GENERIC_TABLE_PATH.getText();
    private static final String size = DashboardLanguage.GENERIC_TABLE_SIZE.getText();
    private static final String unkw = DashboardLanguage.GENERIC_UNKNOWN.getText();

    /**
     * These widget fields must keep having no initializers. They are assigned inside getControl
     * during the superclass constructor, and an initializer would run afterwards and reset them to
     * null.
     */
    private ProgressBar progressBar;
    private Composite composite;

    private List<DataContent> contents;

    private Table table;

    private Text textTotalInfo;

    /**
     * Initializes <code>CompositeContentPreviewFile</code> entering a table of contents to calculate. This content must be a list of
     * <code>DataContent</code>'s responsible for every property calculate.
     * 
     * @param contents - all contents selected.
     */
    public CompositeContentPreviewFile(List<DataContent> contents) {

        // The superclass constructor has already built the widgets through getControl while
        // contents was still null. contents is read only later, by refreshView from open(). Apply
        // stays disabled because it has no action here.
        try {
            // instantiate variables
            this.contents = contents;
        }
        catch (Throwable e) {
            InstanceAPI.notifyError(e);
        }
        finally {

            // enable OK and Cancel, disable Apply
            this.setEnabled(true, true, false);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.AdapterCompositeContentPreview#
     * buttonApplyWidgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void buttonApplyWidgetSelected(SelectionEvent event) {

        // nothing to do
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.AdapterCompositeContentPreview#
     * buttonCancelWidgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void buttonCancelWidgetSelected(SelectionEvent event) {

        // CLOSE WINDOW
        this.close();
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.AdapterCompositeContentPreview#
     * buttonOkWidgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void buttonOkWidgetSelected(SelectionEvent event) {

        // CLOSE WINDOW
        this.close();
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.
     * AdapterCompositeContentPreview#getControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control getControl(Composite composite) {

        // This guard builds the viewer only on the first call.
        if (this.composite == null) {
            this.composite = new Composite(composite, SWT.NONE);
            GridLayout compositeGridLayoutProcessSelected = new GridLayout();
            compositeGridLayoutProcessSelected.marginHeight = 0;
            compositeGridLayoutProcessSelected.marginWidth = 0;
            // There are two columns. The table spans both, and the row below holds the total-info
            // text and the progress bar side by side.
            compositeGridLayoutProcessSelected.numColumns = 2;
            this.composite.setLayout(compositeGridLayoutProcessSelected);
            {
                // INITIALIZE TABLE CONTROL SHOWING FILES AND SIZE'S IN ARCHIVE
                this.table = new Table(this.composite, SWT.BORDER);
                GridData tableGridData = new GridData();
                tableGridData.verticalAlignment = GridData.FILL;
                tableGridData.horizontalAlignment = GridData.FILL;
                tableGridData.grabExcessVerticalSpace = true;
                tableGridData.grabExcessHorizontalSpace = true;
                tableGridData.horizontalSpan = 2;
                table.setLayoutData(tableGridData);
                table.setHeaderVisible(true);
                table.setLinesVisible(true);
                // The columns are type, path and size, in that order. The TableItem text indexes
                // 0, 1 and 2 used in refreshView and UIThreadFilePreview rely on this order.
                TableColumn tableColumnType = new TableColumn(table, SWT.DEFAULT);
                tableColumnType.setText(type);
                tableColumnType.setWidth(100);
                TableColumn tableColumnPath = new TableColumn(table, SWT.DEFAULT);
                tableColumnPath.setText(path);
                tableColumnPath.setWidth(230);
                TableColumn tableColumnSize = new TableColumn(table, SWT.DEFAULT);
                tableColumnSize.setText(size);
                tableColumnSize.setWidth(100);
            }
            {
                // INITIALIZE TEXT TOTAL INFO
                textTotalInfo = new Text(this.composite, SWT.NONE);
                GridData textTotalInfoLayoutData = new GridData();
                textTotalInfoLayoutData.horizontalAlignment = GridData.FILL;
                textTotalInfoLayoutData.grabExcessHorizontalSpace = true;
                textTotalInfo.setLayoutData(textTotalInfoLayoutData);
                // The text is read-only and takes the composite's background, so it reads as a
                // label.
                textTotalInfo.setEditable(false);

                // SET SAME COLOR
                textTotalInfo.setBackground(this.composite.getBackground());
            }
            {
                // INITIALIZE PROGRESS BAR
                progressBar = new ProgressBar(this.composite, SWT.SMOOTH);
                GridData progressBarLayoutData = new GridData();
                progressBarLayoutData.horizontalAlignment = GridData.END;
                // This small bar sits at the end of the total-info row. It is disposed once every
                // item has reported, and its disposal also stops any directory walk still running.
                progressBarLayoutData.widthHint = 17;
                progressBarLayoutData.heightHint = 17;
                progressBar.setLayoutData(progressBarLayoutData);
                progressBar.setSize(17, 17);
            }
        }
        // The table, not the inner composite, is returned.
        return this.table;
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.common.DefaultView#refreshProperties()
     */
    @Override
    public void refreshProperties() {

        // DO NOTHING
    }

    /*
     * (non-Javadoc)
     * @see com.daldalin.archiveclipboard.common.DefaultView#refreshView()
     */
    @Override
    public void refreshView() {

        // check table for a preview
        if (table != null) {
            // Each call appends a fresh row per content and restarts the bar. Earlier rows are not
            // removed.
            try {
                // create a map of symbolic items and their paths
                Map<TableItem, String> mapSymbolicItem = new HashMap<TableItem, String>();

                // initialize progress bar
                progressBar.setSelection(0);
                // The maximum is the number of contents, and each finished item adds one. With an
                // empty list no task runs, so the bar is never disposed.
                progressBar.setMaximum(this.contents.size());

                // show in disk unknown temporary
                for (DataContent dc : this.contents) {
                    // get content string
                    String path = new ChannelString(dc).getString();

                    // create item
                    TableItem item = new TableItem(table, SWT.DEFAULT);
                    // These placeholders stay until that item's worker updates the row. For a path
                    // that does not exist, the size cell stays unknown.
                    item.setImage(0, UIImage.getHourglass());
                    item.setText(0, unkw);
                    item.setText(1, path);
                    item.setText(2, unkw);

                    // add item to map
                    mapSymbolicItem.put(item, path);
                }

                // start threads to determine archive sizes
                ExecutorService executor = Executors.newFixedThreadPool(3);

                // calculate sizes
                for (TableItem symbolicItem : mapSymbolicItem.keySet()) {
                    // At most three walks run at once; the rest wait in the pool's queue. HashMap
                    // order is unspecified, so rows are not processed top to bottom. The shutdown
                    // below lets queued tasks finish without blocking this UI call.
                    executor.execute(new ThreadFilePreview(textTotalInfo, progressBar, symbolicItem, mapSymbolicItem.get(symbolicItem)));
                }

                // protect executor
                executor.shutdown();
            }
            catch (Throwable e) {
                InstanceAPI.notifyError(e);
            }
        }
    }
}
