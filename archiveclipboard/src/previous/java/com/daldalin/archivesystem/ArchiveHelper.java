/*
 * Computes a CRC32 or Adler32 checksum over the rest of an input stream, read in 8192-byte chunks
 * until end of stream; the stream is left open.
 */
package com.daldalin.archivesystem;

import java.io.InputStream;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

public final class ArchiveHelper {

	private ArchiveHelper() {
		// nothing to do
	}

	public static long calculateCRC32(InputStream inputStream) throws Throwable {
		byte[] buffer = new byte[8192];
		CRC32 checkSum = new CRC32();
		// Only the count bytes actually read are fed in, since a read may fill just part of the
		// buffer; an empty stream yields the checksum's initial value.
		for (int count = 0; (count = inputStream.read(buffer)) != -1;) {
			checkSum.update(buffer, 0, count);
		}

		return checkSum.getValue();
	}

	public static long calculateAdler32(InputStream inputStream) throws Throwable {
		byte[] buffer = new byte[8192];
		Adler32 checkSum = new Adler32();
		for (int count = 0; (count = inputStream.read(buffer)) != -1;) {
			checkSum.update(buffer, 0, count);
		}

		return checkSum.getValue();
	}

}
