package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.file;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIThread;
import com.daldalin.archiveclipboard.language.DashboardLanguage;

import java.io.File;

import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * <code>UIThreadFilePreview</code> is working to update file information in this application graphic user interface.
 * 
 */
public class UIThreadFilePreview extends UIThread {

    private static final String directoryStr = DashboardLanguage.OBSERVER_FILE_DESCRIPTION_CHILD_DIRECTORY.getText();
    private static final String fileStr = DashboardLanguage.OBSERVER_FILE_DESCRIPTION_CHILD_FILE.getText();
    private static final String notFound = DashboardLanguage.GENERIC_NOT_FOUND.getText();

    /**
     * These are binary units: 1 KByte is 1024 bytes.
     */
    private static final double KBYTE = 1024.0;
    private static final double MBYTE = 1024.0 * 1024.0;
    private static final double GBYTE = 1024.0 * 1024.0 * 1024.0;

    private ProgressBar progressBar;
    private TableItem tableItem;
    private Text textTotalInfo;
    private File file;

    private long totalDirectories, totalFiles, totalSize;

    /**
     * Initializes <code>UIThreadFilePreview</code> with a <code>Text</code> which shows total information about file size into multiple threads,
     * also, there is a <code>ProgressBar</code> which represents related listener progress about total operations.
     * 
     * @param progressBar - shows progress listener about this thread execution.
     * @param tableItem - every information about file size.
     * @param textTotalInfo - shows total information about files size.
     * @param file - file to show information.
     * @param totalDirectories - number of directories.
     * @param totalFiles - number of files.
     * @param totalSize - total size in bytes.
     */
    public UIThreadFilePreview(Text textTotalInfo, ProgressBar progressBar, TableItem tableItem, File file, long totalDirectories, long totalFiles, long totalSize) {
        super("FilePreviewUpdate: " + file);

        // instantiate variables
        this.textTotalInfo = textTotalInfo;
        this.progressBar = progressBar;
        this.tableItem = tableItem;
        this.file = file;

        this.totalDirectories = totalDirectories;
        this.totalFiles = totalFiles;
        this.totalSize = totalSize;
    }

    /**
     * This touches SWT widgets, which SWT allows only on the display thread.
     */
    @Override
    protected void updateByThread() {

        try {
            // UPDATE STATISTICS ABOUT TABLE ITEM
            if (file.exists()) {
                if (file.isDirectory()) {
                    tableItem.setImage(0, UIImage.getFolder());
                    tableItem.setText(0, directoryStr);
                }
                else {
                    tableItem.setImage(0, UIImage.getFile());
                    tableItem.setText(0, fileStr);
                }
                tableItem.setText(2, this.getFileSize(totalSize, true));
            }
            else {
                tableItem.setImage(0, UIImage.getCross());
                tableItem.setText(0, notFound);
            }

            // UPDATE PROGRESS BAR
            synchronized (progressBar) {
                // Each finished item advances the bar by one. Once the bar reaches the maximum set
                // by refreshView, which is the number of contents, it is disposed, which marks the
                // whole batch as done.
                int position = 1 + progressBar.getSelection();
                progressBar.setSelection(position);

                // DISPOSE PROGRESS BAR ONCE ALL ITEMS ARE DONE
                if (position == progressBar.getMaximum()) {
                    progressBar.dispose();
                }
            }

            // TRY TO UPDATE TOTAL INFO
            synchronized (textTotalInfo) {
                // The running totals live in the Text widget's data, so all items add into one
                // shared TextTotalInfo. The first update creates it.
                Object data = textTotalInfo.getData();

                // ADD DATA IN CURRENT INSTANCE
                data = data == null ? new TextTotalInfo() : data;

                // UPDATE TEXT TOTAL INFO
                TextTotalInfo tti = (TextTotalInfo) data;
                // A missing path still adds its counts here: one file of 0 bytes from
                // ThreadFilePreview.
                tti.directories += totalDirectories;
                tti.files += totalFiles;
                tti.size += totalSize;
                textTotalInfo.setData(tti);
                textTotalInfo.setText(tti.toString());
            }
        }
        catch (Throwable e) {
            // THIS EXCEPTION IS UNKNOWN ACTION
            InstanceAPI.notifyError(e);
        }
    }

    /**
     * Gets file string size depending on parameter value. Returns file value as following the algorithm:
     * <p>
     * <hr>
     * <p>
     * <code>if (size > GBYTE && order) return size + " GBytes";
     * <p>
     * if (size > MBYTE && order) return size + " MBytes";
     * <p>
     * if (size > KBYTE && order) return size + " KBytes";
     * <p>
     * return size + " Bytes";</code>
     * <p>
     * 
     * @param size - file size in bytes.
     * @param order - set order provides to display file up to GBytes size.
     * @return String - file size as a string.
     */
    private String getFileSize(long size, boolean order) {

        // The thresholds are strict, so exactly 1024 bytes stays "1.024 Bytes", while 1600 bytes
        // gives 1.5625 and then "1.5 KBytes". With order false, the exact byte count is shown with
        // dot separators.
        if (order) {
            if (size > GBYTE) {
                return this.getFormat(size / GBYTE, "GBytes");
            }
            if (size > MBYTE) {
                return this.getFormat(size / MBYTE, "MBytes");
            }
            if (size > KBYTE) {
                return this.getFormat(size / KBYTE, "KBytes");
            }
        }
        return this.getFormat(size, "Bytes");
    }

    /**
     * Reverses a character array (for example: from <code>"123456"</code> will be <code>"654321"</code>).
     * 
     * @param array - character array will be reverse.
     */
    private void reverse(char[] array) {

        // clone the array so source values are not overwritten
        char[] arrayClone = array.clone();

        // change fields
        for (int i = 0; i < arrayClone.length; i++) {
            // The clone is read while the original is written. Reversing in place from the one
            // array would overwrite characters before they are read.
            array[array.length - 1 - i] = arrayClone[i];
        }
    }

    /**
     * Formats a double number with some text in end of this number. The <code>double</code> number is truncated to one decimal place, and the
     * decimal point is dropped when there are no decimals.
     * 
     * @param number - number to format.
     * @param text - text after the number.
     * @return String - number as a string.
     */
    private String getFormat(double number, String text) {

        // check if the number has double
        String strNumber = Double.toString(number);
        // The number is truncated without rounding: 1.56 becomes "1.5", and 2.0 becomes "2".
        int indexDecimal = strNumber.lastIndexOf(".");
        if (indexDecimal != -1) {
            if (strNumber.charAt(indexDecimal + 1) != '0') {
                strNumber = strNumber.substring(0, indexDecimal + 2);
            }
            else {
                strNumber = strNumber.substring(0, indexDecimal);
            }
        }

        // generate string number with added text
        StringBuilder buildNumber = new StringBuilder(strNumber);
        // Null text yields the bare number, as used for the directory and file counts.
        if (text != null) {
            buildNumber.append(" ").append(text);
        }

        // return standardized string
        return buildNumber.toString();
    }

    /**
     * Formats a long number with some text in end of this number. There is a function that the <code>long</code> number is separated from dots "."
     * from every multiple of 3 characters.
     * <p>
     * 
     * @param number - number to format.
     * @param text - text after the number.
     * @return String - number as a string.
     */
    private String getFormat(long number, String text) {

        char[] array = Long.toString(number).toCharArray();
        reverse(array);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            builder.append(array[i]);
            // A dot goes after every third digit counted from the right, never leading: 1234567
            // gives "1.234.567" and 123456 gives "123.456".
            if (i > 0 && i + 1 < array.length && (i + 1) % 3 == 0) {
                builder.append(".");
            }
        }
        array = builder.toString().toCharArray();
        reverse(array);
        builder = new StringBuilder(new String(array));
        if (text != null) {
            builder.append(" ").append(text);
        }
        return builder.toString();
    }

    /**
     * <code>TextTotalInfo</code> is a data bean relative listener information about file calculations.
     * 
     */
    private class TextTotalInfo {

        private long directories, files, size;

        @Override
        public String toString() {

            // The arguments are, in order: the scaled size, the exact bytes with separators, the
            // directory count and the file count. For example, 1600 bytes gives "1.5 KBytes" and
            // "1.600 Bytes".
            return DashboardLanguage.PREVIEW_FILE_TOTAL_INFO.getText(getFileSize(this.size, true), getFileSize(this.size, false), getFormat(this.directories, null), getFormat(this.files, null));
        }
    }
}
