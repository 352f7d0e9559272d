package com.daldalin.io.transfer.stream;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access to one file, by absolute offsets.
 */
public class FileStream implements Closeable {

	private final RandomAccessFile file;

	/**
	 * Opens a file; a writable one is created, with its folders, when missing.
	 * 
	 * @param directory folder of the file
	 * @param filename name of the file
	 * @param write true to write, false to read only
	 * @throws IOException when the file can't be opened
	 */
	public FileStream(String directory, String filename, boolean write) throws IOException {
		File target = new File(directory, filename);
		if (write) {
			// The program's repository folders may not exist yet
			target.getAbsoluteFile().getParentFile().mkdirs();
		}
		this.file = new RandomAccessFile(target, write ? "rw" : "r");
	}

	public synchronized byte[] read(int start, int size) throws IOException {
		byte[] data = new byte[size];
		file.seek(start);
		file.readFully(data);
		return data;
	}

	public synchronized void write(int start, byte[] data) throws IOException {
		file.seek(start);
		file.write(data);
	}

	@Override
	public void close() throws IOException {
		file.close();
	}

}
