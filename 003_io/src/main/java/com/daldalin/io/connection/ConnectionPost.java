package com.daldalin.io.connection;

import com.daldalin.io.APIContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;


public final class ConnectionPost {

	private HttpURLConnection hurlc;
	/**
	 * Read once per instance. When true, both request and response are deflate streams, so the
	 * server must use the same setting.
	 */
	private boolean compression = APIContext.getApiCompression();
	
	public ConnectionPost(HttpURLConnection hurlc){
		this.hurlc = hurlc;
	}
	
	public OutputStream getOutputStream() throws IOException{
		OutputStream os = this.hurlc.getOutputStream();
		if(this.compression == true){
			return new DeflaterOutputStream(os, new Deflater(Deflater.BEST_COMPRESSION));
		}
		return os;
	}
	
	public InputStream getInputStream() throws IOException{
		InputStream is = this.hurlc.getInputStream();
		if(this.compression == true){
			return new InflaterInputStream(is);
		}
		return is;
	}
	
}
