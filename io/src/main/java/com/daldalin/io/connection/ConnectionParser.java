/*
 * Performs one request-response exchange over a pooled connection: the request map is written as
 * key=value lines, the whole reply is read and split back into a map, and the pool's statistics
 * record whether the server was reached.
 */
package com.daldalin.io.connection;

import com.daldalin.io.APIException;
import com.daldalin.io.protocol.ProtocolCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;


public class ConnectionParser {
	
	private ConnectionPool pool;

	public ConnectionParser(ConnectionPool pool){
		this.pool = pool;
	}
	
	public ConnectionPool getPool() {
		return pool;
	}
	
	// writes one key=value pair per line, skipping null keys and values
	private byte[] toBytes(Map<String, String> map) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for(String key : map.keySet()){
			String value = map.get(key);
			if(key == null || value == null){
				continue;
			}
			String line = new String();
			line += key;
			line += "=";
			line += value;
			line += "\n";
			baos.write(line.getBytes());
		}
		baos.flush();
		baos.close();
		return baos.toByteArray();
	}
	
	/**
	 * Reads to end of stream with the platform default charset, then requires exactly one '=' with
	 * text on both sides on each line: an empty reply, a line key= (split drops the trailing empty
	 * part, length 1) or a=b=c (length 3) all raise INVALID_RESPONSE with the raw reply as cause.
	 * A final trailing newline is accepted, since split drops trailing empty strings.
	 */
	private Map<String, String> toMap(InputStream is) throws IOException, APIException{
		Map<String, String> map = new HashMap<String, String>();
		String resposta = new String();
		byte[] buf = new byte[8192];
		int amt = 0 ;
		while ((amt = is.read(buf)) != -1) {
		    resposta += new String(buf,0,amt);
		}
		String[] lines = resposta.split("\n");
		for(String line : lines){
			String[] attr = line.split("=");
			if(attr.length != 2){
				Throwable t = new IllegalArgumentException(resposta);
				throw new APIException(ProtocolCode.INVALID_RESPONSE, t);
			}
			map.put(attr[0], attr[1]);
		}
		return map;
	}
	
	public final Map<String, String> execute(Map<String, String> map) throws IOException, APIException{
		ConnectionPost post = this.pool.getConnection();
		InputStream is;
		
		try{
			OutputStream os = post.getOutputStream();
			os.write(this.toBytes(map));
			os.flush();
			os.close();
			is = post.getInputStream();
		}catch(IOException e){
			// The online flag of the statistics follows the last exchange.
			this.pool.getStatistics().setOnline(false);
			throw e;
		}
		this.pool.getStatistics().setOnline(true);
		Map<String, String> response = this.toMap(is);
		is.close();
		return response;
	}
	
}
