/*
 * Prevents two copies of the application running at once by using a file lock on ".lock" in the
 * application root. The shutdown hook releases the lock and deletes the file.
 */
package com.daldalin.archiveclipboard.core;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class InstanceChecker
{
	static
	{
		// Runs on first use of the class, so InstanceContext must already know the application
		// title.
		InstanceChecker.file =
				new File(InstanceContext.getDirectoryApplicationRoot(), ".lock");
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			@Override
			public
			void run()
			{ InstanceChecker.close(); }
		});
		// Read before any lock attempt, so a file left by an earlier run that ended abnormally
		// also counts as found.
		InstanceChecker.lockFound = InstanceChecker.file.exists();
	}

	private static RandomAccessFile randomAccessFile;

	private static FileChannel fileChannel;

	private static FileLock fileLock;

	private static File file;

	private static boolean lockFound;

	private
	InstanceChecker()
	{ }

	/**
	 * A true result means this process does not hold the lock, so the channel is closed at once.
	 */
	private static
	boolean getState(boolean state)
	{
		if (state)
			InstanceChecker.close();
		return state;
	}

	private static
	void close()
	{
		try
		{
			try
			{ InstanceChecker.fileChannel.close(); }
			catch (final Throwable e)
			{ }
			try
			{ InstanceChecker.fileLock.release(); }
			catch (final Throwable e)
			{ }
		}
		finally
		{
			// Only the instance holding the lock deletes the file.
			if (InstanceChecker.fileLock != null)
				InstanceChecker.file.delete();
		}
	}

	// Returns true when the lock is already held by another instance.
	public static
	boolean isLockValid()
	{
		try
		{
			InstanceChecker.randomAccessFile =
					new RandomAccessFile(InstanceChecker.file, "rw");
			InstanceChecker.fileChannel =
					InstanceChecker.randomAccessFile.getChannel();
			// tryLock returns null when another process holds the lock. On success, the channel
			// and lock stay open until the shutdown hook.
			InstanceChecker.fileLock =
					InstanceChecker.fileChannel.tryLock();

			if (InstanceChecker.fileLock == null)
				return InstanceChecker.getState(true);
			return InstanceChecker.getState(false);
		}
		catch (final Throwable e)
		{ return InstanceChecker.getState(true); }
	}

	public static
	boolean isLockFound()
	{ return InstanceChecker.lockFound; }
}
