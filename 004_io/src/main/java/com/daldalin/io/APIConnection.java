package com.daldalin.io;

import com.daldalin.io.connection.ConnectionParser;
import com.daldalin.io.connection.ConnectionUser;
import com.daldalin.io.protocol.ProtocolCode;
import com.daldalin.io.protocol.ProtocolHeader;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * API connection allows communication with the API.
 * 
 */
public final class APIConnection extends APIAdapter implements APIInterface {

	/**
	 * API constructor allowing instantiation of API objects.
	 * 
	 * @param connectionParser API connection parser
	 * @param connectionUser API connection user
	 */
	public APIConnection(ConnectionParser connectionParser, ConnectionUser connectionUser) {
		super(connectionParser, connectionUser);
	}

	/**
	 * @see com.daldalin.io.APIInterface#notifyError(java.lang.Throwable)
	 */
	@Override
	public void notifyError(Throwable throwable) throws IOException, APIException {
		// Variable declarations
		Map<String, String> response = getAnonymousMap(ProtocolCode.METHOD_NOTIFY_ERROR);
		String stackTrace;
		
		// Build stack trace as quoted, comma-separated elements
		stackTrace = new String();
		// Each element is quoted and followed by a comma, so frames a and b give "a","b", with a
		// trailing comma. An empty trace gives an empty string. Only this throwable's own frames
		// are sent, not those of its cause.
		for(StackTraceElement stackTraceElement : throwable.getStackTrace()){
			stackTrace += '"';
			stackTrace += stackTraceElement;
			stackTrace += '"';
			stackTrace += ',';
		}
		
		// Building datagram
		response.put(ProtocolHeader.USERMAIL.name(), getUser().getUsermail());
		// Figures are in bytes, and each one is read by a separate call, so together they are not
		// one consistent snapshot.
		response.put("total.memory", String.valueOf(Runtime.getRuntime().totalMemory()));
		response.put("free.memory", String.valueOf(Runtime.getRuntime().freeMemory()));
		// maxMemory() returns Long.MAX_VALUE when the runtime has no limit.
		response.put("max.memory", String.valueOf(Runtime.getRuntime().maxMemory()));
		response.put("java.version", System.getProperty("java.version"));
		response.put("locale", Locale.getDefault().toString());
		response.put("os.version",System.getProperty("os.version"));
		response.put("os.name",System.getProperty("os.name"));
		response.put("os.arch",System.getProperty("os.arch"));
		response.put("stack.trace", stackTrace);
		// getMessage() returns null for a throwable created without a message.
		response.put("message", throwable.getMessage());
		
		// Sending datagram
		execute(response);
	}

	/**
	 * @see com.daldalin.io.APIInterface#notifyProperties()
	 */
	@Override
	public void notifyProperties() throws IOException, APIException {
		// Variable declarations
		Map<String, String> response = getAnonymousMap(ProtocolCode.METHOD_NOTIFY_INFO);
		
		// Building datagram
		response.put(ProtocolHeader.USERMAIL.name(), getUser().getUsermail());
		// These are the same keys and values as in notifyError, so a key renamed in one method
		// must be renamed in the other by hand.
		response.put("total.memory", String.valueOf(Runtime.getRuntime().totalMemory()));
		response.put("free.memory", String.valueOf(Runtime.getRuntime().freeMemory()));
		response.put("max.memory", String.valueOf(Runtime.getRuntime().maxMemory()));
		response.put("java.version", System.getProperty("java.version"));
		response.put("locale", Locale.getDefault().toString());
		response.put("os.version",System.getProperty("os.version"));
		response.put("os.name",System.getProperty("os.name"));
		response.put("os.arch",System.getProperty("os.arch"));
		
		// Sending datagram
		execute(response);
	}

	/**
	 * @see com.daldalin.io.APIInterface#notifyState(boolean)
	 */
	@Override
	public void notifyState(boolean instanceState) throws IOException, APIException {
		// Variable declarations
		Map<String, String> response = getAnonymousMap(ProtocolCode.METHOD_NOTIFY_STATE);
		
		// Building datagram
		response.put(ProtocolHeader.USERMAIL.name(), getUser().getUsermail());
		// Sent as the text "true" or "false".
		response.put("instance.state", String.valueOf(instanceState));
		
		// Sending datagram
		execute(response);
	}

	/**
	 * @see com.daldalin.io.APIInterface#login()
	 */
	@Override
	public void login() throws IOException, APIException {
		// Login user on API
		execute(getAuthenticatedMap(ProtocolCode.METHOD_LOGIN));
	}

	/**
	 * @see APIInterface#getVersion()
	 */
	@Override
	public String getVersion() throws IOException, APIException {
		// Return version from API
		return execute(getAnonymousMap(ProtocolCode.METHOD_VERSION)).get("version");
	}

}
