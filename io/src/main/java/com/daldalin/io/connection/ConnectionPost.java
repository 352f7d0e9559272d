/*
 * Wraps one HTTP connection's request and response streams so that each byte passing through them
 * is tallied in a ConnectionStatistics object. When compression is on, deflate streams are layered
 * on top of the counting streams. The caller writes and closes the output stream before asking for
 * the input stream, as ConnectionParser does.
 */
package com.daldalin.io.connection;

import com.daldalin.io.APIContext;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;


public final class ConnectionPost {

	private HttpURLConnection hurlc;
	private ConnectionStatistics statistics;
	/**
	 * Read once per instance. When true, both request and response are deflate streams, so the
	 * server must use the same setting.
	 */
	private boolean compression = APIContext.getApiCompression();
	
	public ConnectionPost(HttpURLConnection hurlc, ConnectionStatistics statistics){
		this.hurlc = hurlc;
		this.statistics = statistics;
	}
	
	/**
	 * The bytes are counted on the wire, that is after compression.
	 */
	public OutputStream getOutputStream() throws IOException{
		OutputStream os = new FilterOutputStream(this.hurlc.getOutputStream()){
			@Override
			public void write(byte[] b, int off, int len) throws IOException{
				out.write(b, off, len);
				// The first count argument is for received bytes and the second for sent bytes, so
				// a write adds only to the second.
				statistics.count(0, len);
			}
			@Override
			public void write(int b) throws IOException{
				out.write(b);
				statistics.count(0, 1);
			}
		};
		// The deflater sits above the counter, so the counter only sees bytes after compression.
		if(this.compression == true){
			return new DeflaterOutputStream(os, new Deflater(Deflater.BEST_COMPRESSION));
		}
		return os;
	}
	
	public InputStream getInputStream() throws IOException{
		InputStream is = new FilterInputStream(this.hurlc.getInputStream()){
			@Override
			public int read(byte[] b, int off, int len) throws IOException{
				int count = in.read(b, off, len);
				// At end of stream read returns -1, which Math.max turns into a count of 0.
				statistics.count(Math.max(count, 0), 0);
				return count;
			}
			@Override
			public int read() throws IOException{
				int b = in.read();
				statistics.count(b < 0 ? 0 : 1, 0);
				return b;
			}
		};
		if(this.compression == true){
			// The counter sees the compressed bytes from the connection, while the caller gets the
			// inflated bytes.
			return new InflaterInputStream(is);
		}
		return is;
	}
	
}
