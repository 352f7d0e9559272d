package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for the io server's work (see {@link IoServer}): answers one request map with one
 * response map, keeping its state in a folder:
 * accounts/&lt;usermail&gt;.properties, reports/&lt;METHOD&gt;-&lt;n&gt;.properties.
 */
public class IoService {

	static final String METHOD = "METHOD";
	static final String RESULT = "RESULT";
	static final String USERMAIL = "USERMAIL";
	static final String PASSWORD = "PASSWORD";

	private final File root;
	private final Properties settings;
	private final AtomicLong reports = new AtomicLong();

	public IoService(File root, Properties settings) throws IOException {
		this.root = root;
		this.settings = settings;
		mkdirs(root);
	}

	public File getRoot() {
		return root;
	}

	protected String setting(String name) {
		return System.getProperty("stub." + name, settings.getProperty(name));
	}

	/**
	 * Dispatches on METHOD. A missing field gives RESULT_MISSING_PARAMETERS, an unknown method
	 * RESULT_UNKNOWN_METHOD.
	 */
	public synchronized Map<String, String> handle(Map<String, String> request) throws IOException {
		Map<String, String> response = new LinkedHashMap<String, String>();
		String method = request.get(METHOD);
		String result;
		try {
			result = dispatch(method == null ? "" : method, request, response);
		} catch (MissingParameter e) {
			result = "RESULT_MISSING_PARAMETERS";
		}
		response.put(RESULT, result);
		return response;
	}

	protected String dispatch(String method, Map<String, String> request, Map<String, String> response)
			throws IOException {
		switch (method) {
		case "METHOD_LOGIN":
			return login(request);
		case "METHOD_VERSION":
			response.put("version", setting("version"));
			return "RESULT_SUCCESS";
		case "METHOD_NOTIFY_ERROR":
		case "METHOD_NOTIFY_INFO":
		case "METHOD_NOTIFY_STATE":
			record(method, request);
			return "RESULT_SUCCESS";
		default:
			return "RESULT_UNKNOWN_METHOD";
		}
	}

	private String login(Map<String, String> request) throws IOException {
		String usermail = require(request, USERMAIL);
		String password = require(request, PASSWORD);
		Properties account = loadAccount(usermail);
		if (account == null) {
			return "RESULT_INVALID_USERMAIL";
		}
		if (!password.equals(account.getProperty("password"))) {
			return "RESULT_INVALID_PASSWORD";
		}
		return "RESULT_SUCCESS";
	}

	/**
	 * Writes the request as a report file, so a user or a test can read what arrived.
	 */
	protected File record(String method, Map<String, String> request) throws IOException {
		File dir = mkdirs(new File(root, "reports"));
		File file = new File(dir, method + "-" + System.currentTimeMillis() + "-" + reports.incrementAndGet() + ".properties");
		Properties properties = new Properties();
		for (Map.Entry<String, String> entry : request.entrySet()) {
			properties.setProperty(entry.getKey(), entry.getValue());
		}
		store(properties, file);
		return file;
	}

	protected String require(Map<String, String> request, String key) {
		String value = request.get(key);
		if (value == null || value.isEmpty()) {
			throw new MissingParameter();
		}
		return value;
	}

	protected File accountFile(String usermail) throws IOException {
		return new File(mkdirs(new File(root, "accounts")), usermail.toLowerCase() + ".properties");
	}

	/**
	 * The account of the mail, or null when there is none.
	 */
	protected Properties loadAccount(String usermail) throws IOException {
		File file = accountFile(usermail);
		return file.exists() ? load(file) : null;
	}

	protected void storeAccount(String usermail, Properties account) throws IOException {
		store(account, accountFile(usermail));
	}

	/**
	 * Serves a plain file of the state folder's "www" folder for a GET; anything else gets 404.
	 */
	void serveFile(HttpExchange exchange) throws IOException {
		File www = new File(root, "www").getCanonicalFile();
		String path = exchange.getRequestURI().getPath();
		String context = exchange.getHttpContext().getPath();
		File file = new File(www, path.substring(Math.min(path.length(), context.length()))).getCanonicalFile();
		if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile() || !file.getPath().startsWith(www.getPath())) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream out = exchange.getResponseBody(); InputStream in = new FileInputStream(file)) {
			in.transferTo(out);
		}
	}

	protected static File mkdirs(File dir) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}

	protected static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	protected static void store(Properties properties, File file) throws IOException {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			properties.store(out, null);
		}
	}

	static final class MissingParameter extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
