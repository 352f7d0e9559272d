/*
 * Builds a print stream that sends each written byte to the given output stream and also copies it
 * into a named file in the console directory from InstanceContext. The file writer is opened
 * lazily on the first write, flush or close. Each of those operations reaches the wrapped stream
 * first and the file second, in a finally block, so the file side still runs when the wrapped
 * stream throws.
 */
package com.daldalin.archiveclipboard.common.general.stream;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class FilePrintStream extends PrintStream {

	public FilePrintStream(final OutputStream outputStream, final String file) {
		super(new OutputStream() {
			private FileWriter fileWriter;

			@Override
			public void write(final int b) throws IOException {
				// The finally block makes the file still receive the byte when the wrapped stream
				// throws. While the file cannot be opened, only the wrapped stream receives it.
				try {
					outputStream.write(b);
				} finally {
					if (this.getFileWriter() != null) {
						this.getFileWriter().write(b);
					}
				}
			}

			@Override
			public void flush() throws IOException {
				try {
					outputStream.flush();
				} finally {
					if (this.getFileWriter() != null) {
						this.getFileWriter().flush();
					}
				}
			}

			@Override
			public void close() throws IOException {
				try {
					outputStream.close();
				} finally {
					if (this.getFileWriter() != null) {
						this.getFileWriter().close();
					}
				}
			}

			// Opens the writer once, on first use. FileWriter is opened without append, so any
			// existing file of that name is truncated. If opening fails, the error goes to
			// InstanceAPI.notifyError and null is returned, so the next call tries to open again.
			public FileWriter getFileWriter() {
				if (this.fileWriter == null) {
					try {
						this.fileWriter = new FileWriter(this.getFile());
					} catch (final Throwable e) {
						InstanceAPI.notifyError(e);
					}
				}
				return this.fileWriter;
			}

			private File getFile() {
				// The path is resolved again at each opening attempt, so it follows the console
				// directory's value at that moment.
				return new File(InstanceContext.getFileDirectoryConsole(), file);
			}
		}, true);
	}

}
