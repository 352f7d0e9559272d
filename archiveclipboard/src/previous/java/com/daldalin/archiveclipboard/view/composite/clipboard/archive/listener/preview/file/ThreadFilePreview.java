package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.file;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;

import java.io.File;

import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * <code>ThreadFilePreview</code> is working to calculate every content selected sizes in this application thread.
 * 
 */
public class ThreadFilePreview extends Thread {

    private ProgressBar progressBar;
    private TableItem tableItem;
    private Text textTotalInfo;
    private String path;

    /**
     * The totals cover everything under this one path, including the path itself.
     */
    private long totalDirectories, totalFiles, totalSize;

    /**
     * Initializes <code>ThreadFilePreview</code> with a <code>Text</code> which shows total information about file size into multiple threads,
     * also, there is a <code>ProgressBar</code> which represents related listener progress about total operation.
     * 
     * @param textTotalInfo - shows total information about files size.
     * @param progressBar - shows progress listener about this thread execution.
     * @param tableItem - every information about file size.
     * @param path - path to file.
     */
    public ThreadFilePreview(Text textTotalInfo, ProgressBar progressBar, TableItem tableItem, String path) {
        super("PreviewFileSizeCalculation: " + path);

        // instantiate variables
        this.textTotalInfo = textTotalInfo;
        this.progressBar = progressBar;
        this.tableItem = tableItem;
        this.path = path;
    }

    @Override
    public void run() {

        // When run is handed to an executor, it runs on a pool worker, and the name passed to
        // super applies only if this object is started as its own thread. A walk stopped by the
        // bar's disposal skips the UI update and goes to notifyError.
        try {
            // get file object
            File file = new File(path);

            // calculate file information
            this.calculateFileInformation(file);

            // notify thread is finished
            new UIThreadFilePreview(textTotalInfo, progressBar, tableItem, file, totalDirectories, totalFiles, totalSize).run();
        }
        catch (Throwable e) {

            // this exception is unknown action
            InstanceAPI.notifyError(e);
        }
    }

    /**
     * Calculates a file length by reference <code>File</code> in parameters. The size is calculate by a recursive way, i.e. the program add all
     * directories and file's by nested directories inside itself. It stops by throwing once the <code>ProgressBar</code> is disposed.
     * 
     * @param file - is the file to calculate size.
     * @exception Throwable - if the progress bar is disposed or otherwise error occurs.
     */
    private void calculateFileInformation(File file) throws Throwable {

        // TRY TO ADD FILE INFORMATION IN DIRECTORY
        if (!progressBar.isDisposed()) {

            // GET LENGTH FROM FILE
            if (file.isDirectory() && !file.isFile()) {
                // The bar is checked before every entry. Disposing it, which closing the dialog
                // also does, stops the walk at the next entry.
                File[] array = file.listFiles();
                // Every directory visited counts, including the starting one. A directory holding
                // two files gives 1 directory and 2 files.
                this.totalDirectories += 1L;
                // UNREADABLE DIRECTORIES HAVE NO LISTING
                if (array != null) {
                    for (File f : array) {
                        this.calculateFileInformation(f);
                    }
                }
            }
            else {
                // A path that does not exist lands here and counts as one file of 0 bytes, because
                // File.length() returns 0 for it.
                this.totalSize += file.length();
                this.totalFiles++;
            }
        }
        else {
            // INTERRUPT RECURSIVE METHOD
            throw new Throwable();
        }
    }
}
