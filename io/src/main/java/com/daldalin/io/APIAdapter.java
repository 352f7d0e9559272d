/*
 * Base for API calls: subclasses build a request map with getAnonymousMap or getAuthenticatedMap,
 * add their own fields, and pass it to execute, which sends it through the ConnectionParser and
 * returns the response only when its RESULT is SUCCESS. The host name, user name and client
 * version are read from APIContext once, in the constructor, and stamped on every request.
 */
package com.daldalin.io;

import com.daldalin.io.connection.ConnectionParser;
import com.daldalin.io.connection.ConnectionUser;
import com.daldalin.io.protocol.ProtocolCode;
import com.daldalin.io.protocol.ProtocolHeader;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;


public abstract class APIAdapter implements APIInterface {

	private ConnectionParser parser;
	private ConnectionUser user;
	
	private String hostname;
	private String username;
	private String version;
	
	public APIAdapter(ConnectionParser parser, ConnectionUser user){
		this.hostname = APIContext.getHostname();
		this.username = APIContext.getUsername();
		this.version = APIContext.getVersion();
		this.parser = parser;
		this.user = user;
	}
	
	protected ConnectionUser getConnectionUser() {
		return user;
	}
	
	protected ConnectionParser getParser() {
		return parser;
	}
	
	/**
	 * The LinkedHashMap keeps insertion order, so METHOD is always the first line written to the
	 * server, followed by USERNAME, HOSTNAME and VERSION; fields a subclass adds later come after
	 * them.
	 */
	protected Map<String, String> getAnonymousMap(ProtocolCode code){
		Map<String, String> map = new LinkedHashMap<String, String>();
		
		map.put(ProtocolHeader.METHOD.name(), code.name());
		map.put(ProtocolHeader.USERNAME.name(), this.username);
		map.put(ProtocolHeader.HOSTNAME.name(), this.hostname);
		map.put(ProtocolHeader.VERSION.name(), this.version);

		return map;
		
	}
	
	/**
	 * Same as the anonymous map, plus the user's mail, password and session (null values are not
	 * sent).
	 */
	protected Map<String, String> getAuthenticatedMap(ProtocolCode code){
		Map<String, String> map = new LinkedHashMap<String, String>();
		
		map.put(ProtocolHeader.METHOD.name(), code.name());
		map.put(ProtocolHeader.USERMAIL.name(), this.user.getUsermail());
		map.put(ProtocolHeader.PASSWORD.name(), this.user.getPassword());
		map.put(ProtocolHeader.SESSION.name(), this.user.getSession());
		map.put(ProtocolHeader.USERNAME.name(), this.username);
		map.put(ProtocolHeader.HOSTNAME.name(), this.hostname);
		map.put(ProtocolHeader.VERSION.name(), this.version);
		
		return map;
		
	}
	
	/**
	 * Any non-SUCCESS code ends in an APIException that carries the whole response map, so callers
	 * read the server's error fields from the exception.
	 */
	protected Map<String, String> execute(Map<String, String> map) throws IOException, APIException{
		Map<String, String> result = this.parser.execute(map);
		ProtocolCode code = ProtocolHeader.RESULT.getCode(result);
		// A response without a RESULT code, or with one this client doesn't know, counts as ERROR.
		if(ProtocolCode.SUCCESS.equals(code) == false){
			throw new APIException(code == null ? ProtocolCode.ERROR : code, result);
		}
		return result;
	}
	
}
