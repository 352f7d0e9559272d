/*
 * Detects another running instance through an exclusive lock on a .lock file in the program root
 * directory. isLockFound reports whether that file existed when the class loaded. isLockValid
 * tries to lock it and returns true when tryLock yields no lock or throws, closing its handles in
 * that case; a lock it does get is kept until the shutdown hook calls close.
 */
package com.daldalin.archiveclipboard.common.general;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class InstanceChecker {

	// DECLARATION

	private static RandomAccessFile randomAccessFile;
	private static FileChannel fileChannel;
	private static FileLock fileLock;

	private static File file;
	private static boolean lockFound;

	// CONSTRUCTOR

	static {
		file = new File(InstanceContext.getFileDirectoryRoot(), ".lock");
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				close();
			}
		});
		// Sampled before this process opens the file, so it reflects a file left by another or an
		// earlier run.
		lockFound = file.exists();
	}

	private InstanceChecker() {
	}

	// METHODS

	private static boolean getState(boolean state) {
		if (state) {
			close();
		}
		return state;
	}

	/**
	 * Tolerates a null channel or lock, as each step swallows every Throwable. Only the instance
	 * holding the lock deletes the file.
	 */
	private static void close() {
		try {
			try {
				fileChannel.close();
			} catch (Throwable t) {
				// Ignore all
			}
			try {
				fileLock.release();
			} catch (Throwable t) {
				// Ignore all
			}
		} finally {
			if (fileLock != null) {
				file.delete();
			}
		}
	}

	public static boolean isLockValid() {
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			fileChannel = randomAccessFile.getChannel();
			fileLock = fileChannel.tryLock();
			if (fileLock == null) {
				// Here fileLock is null, so close releases the channel but leaves the file for its
				// holder.
				return getState(true);
			}
			return getState(false);
		} catch (Throwable t) {
			return getState(true);
		}
	}

	public static boolean isLockFound() {
		return lockFound;
	}

	// END
}
