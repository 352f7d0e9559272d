package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the ArchiveClipboard io server (a web service that can't be had here).
 *
 * It speaks the io library's wire format: a POST whose body is "key=value" lines, deflated when
 * the setting "compression" is true, answered the same way with a RESULT line. The Authorization
 * header must equal the setting "auth", or the request gets HTTP 401. The work itself is done by
 * {@link IoService} on a state folder.
 *
 * Settings come from system properties "stub.&lt;name&gt;", else from the file given as first
 * argument, else from stub.server.properties on the class path.
 */
public final class IoServer {

	private final Properties settings;
	private final IoService service;
	private HttpServer http;
	private HttpsServer https;

	public IoServer(Properties settings) throws IOException {
		this.settings = settings;
		this.service = new IoService(new File(setting("state")), settings);
	}

	public String setting(String name) {
		return System.getProperty("stub." + name, settings.getProperty(name));
	}

	public IoService getService() {
		return service;
	}

	/**
	 * Loads the default settings, then the given file over them.
	 */
	public static Properties loadSettings(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = IoServer.class.getResourceAsStream("/stub.server.properties")) {
			properties.load(in);
		}
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
		return properties;
	}

	public static void main(String[] args) throws Exception {
		IoServer server = new IoServer(loadSettings(args.length > 0 ? new File(args[0]) : null));
		server.start();
		System.out.println("io server stand-in: http port " + server.getHttpPort()
				+ ", https port " + server.getHttpsPort() + ", state " + server.service.getRoot().getAbsolutePath());
		System.out.println("trust store for clients: -Djavax.net.ssl.trustStore=" + server.getKeyStore()
				+ " -Djavax.net.ssl.trustStorePassword=" + server.setting("keystore.password"));
	}

	public void start() throws Exception {
		http = HttpServer.create(new InetSocketAddress(setting("host"), Integer.parseInt(setting("http.port"))), 50);
		http.createContext(setting("path"), this::exchange);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		https = HttpsServer.create(new InetSocketAddress(setting("host"), Integer.parseInt(setting("https.port"))), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext(setting("path"), this::exchange);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getHttpsPort() {
		return https.getAddress().getPort();
	}

	/**
	 * The server's self-signed key store; clients use it as their trust store.
	 */
	public File getKeyStore() {
		return new File(service.getRoot(), "server.p12");
	}

	private SSLContext sslContext() throws Exception {
		File store = getKeyStore();
		char[] password = setting("keystore.password").toCharArray();
		if (!store.exists()) {
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
					"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
					"-keystore", store.getPath(), "-storepass", new String(password), "-keypass", new String(password))
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (process.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private void exchange(HttpExchange exchange) throws IOException {
		try {
			boolean compression = Boolean.parseBoolean(setting("compression"));
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			if (!"POST".equals(exchange.getRequestMethod())) {
				service.serveFile(exchange);
				return;
			}
			if (!setting("auth").equals(auth)) {
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			InputStream in = exchange.getRequestBody();
			if (compression) {
				in = new InflaterInputStream(in);
			}
			Map<String, String> request = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			Map<String, String> response = service.handle(request);
			byte[] body = format(response);
			if (compression) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				try (OutputStream out = new DeflaterOutputStream(buffer, new Deflater(Deflater.BEST_COMPRESSION))) {
					out.write(body);
				}
				body = buffer.toByteArray();
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	static Map<String, String> parse(String body) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String line : body.split("\n")) {
			int at = line.indexOf('=');
			if (at > 0) {
				map.put(line.substring(0, at), line.substring(at + 1));
			}
		}
		return map;
	}

	static byte[] format(Map<String, String> map) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue() != null && !entry.getValue().isEmpty()) {
				builder.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
			}
		}
		return builder.toString().getBytes(StandardCharsets.UTF_8);
	}
}
