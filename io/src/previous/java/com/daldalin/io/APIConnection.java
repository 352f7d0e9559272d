/*
 * Client calls to the API server built on APIAdapter: error and environment reports, login, and a
 * query for the server's version. Each call fills a request map with its method code and fields
 * and sends it through execute, so any response other than SUCCESS surfaces as an APIException.
 */
package com.daldalin.io;

import com.daldalin.io.connection.ConnectionParser;
import com.daldalin.io.connection.ConnectionUser;
import com.daldalin.io.protocol.ProtocolCode;
import com.daldalin.io.protocol.ProtocolHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Map;


public final class APIConnection extends APIAdapter implements APIInterface {

	public APIConnection(ConnectionParser parser, ConnectionUser user) {
		super(parser, user);
	}
	
	/**
	 * Sends the throwable's stack trace and message together with the user's mail, JVM memory
	 * figures, Java version, locale and OS details. With a null throwable both trace and message
	 * are sent as "not initialized"; a throwable whose message is null sends no message line,
	 * because null values are skipped when the request is written.
	 */
	public void notifyError(Throwable throwable) throws IOException, APIException{
		Map<String, String> base = this.getAnonymousMap(ProtocolCode.METHOD_NOTIFY_ERROR);
		String value_stack_trace = "not initialized";
		String value_message = "not initialized";
		if(throwable != null){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(bos);
			throwable.printStackTrace(ps);;
			ps.flush();
			ps.close();
			bos.flush();
			bos.close();
			value_stack_trace = new String(bos.toByteArray());
			// the protocol is line based, so the trace is sent on a single line
			value_stack_trace = value_stack_trace.replace(System.getProperty("line.separator"), "|");
			value_message = throwable.getMessage();
		}
		base.put(ProtocolHeader.USERMAIL.name(), this.getUser().getUsermail());
		base.put("total.memory", String.valueOf(Runtime.getRuntime().totalMemory()));
		base.put("free.memory", String.valueOf(Runtime.getRuntime().freeMemory()));
		base.put("max.memory", String.valueOf(Runtime.getRuntime().maxMemory()));
		base.put("java.version", System.getProperty("java.version"));
		base.put("locale", Locale.getDefault().toString());
		base.put("os.version", System.getProperty("os.version"));
		base.put("os.name", System.getProperty("os.name"));
		base.put("os.arch", System.getProperty("os.arch"));
		base.put("stack.trace", value_stack_trace);
		base.put("message", value_message);
		this.execute(base);
	}
	
	/**
	 * Same environment report as notifyError, under METHOD_NOTIFY_INFO and without trace or
	 * message.
	 */
	public void notifyProperties() throws IOException, APIException{
		Map<String, String> base = this.getAnonymousMap(ProtocolCode.METHOD_NOTIFY_INFO);
		base.put(ProtocolHeader.USERMAIL.name(), this.getUser().getUsermail());
		base.put("total.memory", String.valueOf(Runtime.getRuntime().totalMemory()));
		base.put("free.memory", String.valueOf(Runtime.getRuntime().freeMemory()));
		base.put("max.memory", String.valueOf(Runtime.getRuntime().maxMemory()));
		base.put("java.version", System.getProperty("java.version"));
		base.put("locale", Locale.getDefault().toString());
		base.put("os.version", System.getProperty("os.version"));
		base.put("os.name", System.getProperty("os.name"));
		base.put("os.arch", System.getProperty("os.arch"));
		this.execute(base);
	}

	public void login() throws IOException, APIException{
		Map<String, String> base = this.getAuthenticatedMap(ProtocolCode.METHOD_LOGIN);
		this.execute(base);
	}
	
	/**
	 * Returns the response's version field, or null when the server omits it; the VERSION header
	 * sent is this client's own version from APIContext.
	 */
	public String getVersion() throws IOException, APIException{
		Map<String, String> base = this.getAnonymousMap(ProtocolCode.METHOD_VERSION);
		Map<String, String> result = this.execute(base);
		return result.get("version");
	}
	
}
