package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

/**
 * STAND-IN for the io server's work (see {@link IoServer}): answers one request map with one
 * response map. Beans arrive and leave as JSON in URL-safe Base64 values. State folder:
 * <ul>
 * <li>accounts/&lt;usermail&gt;.properties: password (absent until the sign-up is confirmed),
 * token and pending password of a confirmation, names, locale, plan, bill, nextId;</li>
 * <li>outbox/&lt;usermail&gt;.txt: the mails "sent" (confirmation ids, invitations);</li>
 * <li>files/&lt;usermail&gt;/&lt;id&gt;.json and .data: a complete file; .next and .part: an
 * upload in progress (its record with the count of pieces received, and the bytes);</li>
 * <li>www/&lt;version&gt;/{lin,mac,win}/: the offered version's files, served by GET;</li>
 * <li>reports/&lt;METHOD&gt;-&lt;n&gt;.properties: error, properties and state reports.</li>
 * </ul>
 * Sessions and their pending change events live in memory.
 */
public class IoService {

	static final String METHOD = "METHOD";
	static final String RESULT = "RESULT";
	static final String USERMAIL = "USERMAIL";
	static final String PASSWORD = "PASSWORD";
	static final String SESSION = "SESSION";
	static final String SUCCESS = "SUCCESS";
	// Fields of a client's file that stay on that client
	private static final String[] LOCAL = { "filepathAbsolute", "synctype", "lastSyncPiecePart", "lastSyncPieceStart",
			"lastFoundPiecePart", "lastFoundPieceStart" };
	private static final String[] PROFILE = { "firstName", "lastName", "locale", "planType", "billType" };

	private final File root;
	private final Properties settings;
	private final AtomicLong reports = new AtomicLong();
	private final Map<String, Session> sessions = new HashMap<String, Session>();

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
	 * Dispatches on METHOD. A missing field gives MISSING_PARAMETERS, an unknown method
	 * UNKNOWN_METHOD; a method that needs an account gives INVALID_AUTHENTICATION without valid
	 * credentials.
	 */
	public synchronized Map<String, String> handle(Map<String, String> request) throws Exception {
		Map<String, String> response = new LinkedHashMap<String, String>();
		String method = request.get(METHOD);
		String result;
		try {
			result = dispatch(method == null ? "" : method, request, response);
		} catch (MissingParameter e) {
			result = "MISSING_PARAMETERS";
		}
		response.put(RESULT, result);
		return response;
	}

	protected String dispatch(String method, Map<String, String> request, Map<String, String> response)
			throws Exception {
		switch (method) {
		case "METHOD_LOGIN":
			return login(request, response);
		case "METHOD_VERSION":
			return version(response);
		case "METHOD_NOTIFY_ERROR":
		case "METHOD_NOTIFY_INFO":
		case "METHOD_NOTIFY_STATE":
			record(method, request);
			return SUCCESS;
		case "METHOD_SIGNUP":
			return signUp(json(request, "user").getAsJsonObject());
		case "METHOD_SIGNUP_CONFIRM":
			return confirm(json(request, "user").getAsJsonObject());
		case "METHOD_SIGNUP_RECOVER":
			return recover(json(request, "user").getAsJsonObject());
		default:
			break;
		}
		String usermail = authenticate(request);
		String session = request.get(SESSION);
		if (usermail == null) {
			return "INVALID_AUTHENTICATION";
		}
		switch (method) {
		case "METHOD_LOGOUT":
			sessions.remove(session);
			return SUCCESS;
		case "METHOD_INVITE":
			return invite(usermail, json(request, "invite").getAsJsonObject());
		case "METHOD_USER":
			return user(usermail, response);
		case "METHOD_SYNCHRONIZE":
			return synchronize(usermail, request, response);
		case "METHOD_UPLOAD":
			return upload(usermail, request, response);
		case "METHOD_UPLOAD_PIECE":
			return piece(usermail, session, request, response);
		case "METHOD_DOWNLOAD":
			return download(usermail, request, response);
		case "METHOD_UPDATE":
			return mark(usermail, session, request, response);
		case "METHOD_DELETE":
			return delete(usermail, session, request);
		case "METHOD_EVENTS":
			return events(usermail, require(request, SESSION), response);
		default:
			return "UNKNOWN_METHOD";
		}
	}

	/**
	 * The account's mail (lower case) when mail and password match a confirmed account, else null.
	 */
	private String authenticate(Map<String, String> request) throws IOException {
		String usermail = request.get(USERMAIL);
		Properties account = usermail == null ? null : loadAccount(usermail);
		String password = account == null ? null : account.getProperty("password");
		return password != null && password.equals(request.get(PASSWORD)) ? usermail.toLowerCase() : null;
	}

	private String login(Map<String, String> request, Map<String, String> response) throws IOException {
		String usermail = authenticate(request);
		if (usermail == null) {
			return "INVALID_AUTHENTICATION";
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, new Session(usermail));
		response.put(SESSION, session);
		return SUCCESS;
	}

	private String version(Map<String, String> response) throws Exception {
		String version = setting("version");
		response.put("version", version);
		response.put("blocker", setting("blocker"));
		for (String os : new String[] { "lin", "mac", "win" }) {
			File[] files = new File(root, "www/" + version + "/" + os).listFiles((dir, name) -> !name.endsWith(".MD5"));
			List<String> paths = new ArrayList<String>();
			for (File file : files == null ? new File[0] : files) {
				File md5 = new File(file.getPath() + ".MD5");
				if (!md5.isFile()) {
					byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
					Files.writeString(md5.toPath(), String.format("%032x", new BigInteger(1, digest)));
				}
				// Paths relative to the API address, where serveFile answers
				paths.add(version + "/" + os + "/" + file.getName());
				paths.add(version + "/" + os + "/" + md5.getName());
			}
			response.put("download." + os, String.join(",", paths));
		}
		return SUCCESS;
	}

	private String signUp(JsonObject user) throws IOException {
		String usermail = text(user, "usermail");
		String password = text(user, "password");
		if (loadAccount(usermail) != null) {
			return "USER_ALREADY_EXISTS";
		}
		Properties account = new Properties();
		for (String key : PROFILE) {
			if (user.has(key)) {
				account.setProperty(key, user.get(key).getAsString());
			}
		}
		return confirmation(usermail, account, password, "Confirm your sign-up");
	}

	private String recover(JsonObject user) throws IOException {
		String usermail = text(user, "usermail");
		String password = text(user, "password");
		Properties account = loadAccount(usermail);
		if (account == null) {
			return "USER_DOESNT_EXISTS";
		}
		return confirmation(usermail, account, password, "Confirm your new password");
	}

	/**
	 * Keeps the password until the mailed id confirms it.
	 */
	private String confirmation(String usermail, Properties account, String password, String subject) throws IOException {
		String token = UUID.randomUUID().toString().substring(0, 8);
		account.setProperty("token", token);
		account.setProperty("pending", password);
		storeAccount(usermail, account);
		mail(usermail, subject, "Your confirmation id: " + token);
		return SUCCESS;
	}

	private String confirm(JsonObject user) throws IOException {
		String usermail = text(user, "usermail");
		String password = text(user, "password");
		String token = text(user, "confirmationToken");
		Properties account = loadAccount(usermail);
		if (account == null) {
			return "USER_DOESNT_EXISTS";
		}
		if (account.getProperty("token") == null) {
			return "USER_ALREADY_CONFIRMED";
		}
		if (!token.equals(account.getProperty("token")) || !password.equals(account.getProperty("pending"))) {
			return "INVALID_CONFIRMATION";
		}
		account.setProperty("password", password);
		account.remove("token");
		account.remove("pending");
		storeAccount(usermail, account);
		return SUCCESS;
	}

	private String invite(String usermail, JsonObject invite) throws IOException {
		JsonArray usermails = array(invite, "usermails");
		for (JsonElement to : usermails) {
			mail(to.getAsString(), "Invitation", usermail + " invites you to ArchiveClipboard.");
		}
		return SUCCESS;
	}

	/**
	 * Appends a mail to the recipient's file in the outbox folder.
	 */
	private void mail(String to, String subject, String text) throws IOException {
		File file = new File(mkdirs(new File(root, "outbox")), to.toLowerCase() + ".txt");
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			out.write("To: " + to + "\nSubject: " + subject + "\n\n" + text + "\n\n");
		}
	}

	private String user(String usermail, Map<String, String> response) throws IOException {
		Properties account = loadAccount(usermail);
		JsonObject user = new JsonObject();
		for (String key : PROFILE) {
			user.addProperty(key, account.getProperty(key));
		}
		user.addProperty("usermail", usermail);
		user.addProperty("storageSize", Long.parseLong(setting("quota")));
		user.addProperty("storageUsed", used(usermail, null));
		response.put("user", encode(user));
		return SUCCESS;
	}

	/**
	 * Bytes of the account's complete files, but the one given.
	 */
	private long used(String usermail, Long except) throws IOException {
		long used = 0;
		for (File file : folder(usermail).listFiles((dir, name) -> name.endsWith(".json"))) {
			if (!file.getName().equals(except + ".json")) {
				used += read(file).get("fileSize").getAsLong();
			}
		}
		return used;
	}

	/**
	 * Tells each file of the client what to do, from its last known contents (fileCRC32), its
	 * local contents (localCRC32, absent when the file is missing) and its transfer state, and
	 * adds the account's files the client lacks.
	 */
	private String synchronize(String usermail, Map<String, String> request, Map<String, String> response) throws IOException {
		JsonArray answer = new JsonArray();
		Set<Long> known = new HashSet<Long>();
		for (JsonElement element : json(request, "files").getAsJsonArray()) {
			JsonObject state = element.getAsJsonObject();
			long id = state.get("fileId").getAsLong();
			JsonObject record = read(file(usermail, id, ".json"));
			JsonObject outcome = record == null ? new JsonObject() : record;
			outcome.addProperty("fileId", id);
			outcome.addProperty("synctype", decide(state, record, file(usermail, id, ".next").isFile()));
			answer.add(outcome);
			known.add(id);
		}
		for (File file : folder(usermail).listFiles((dir, name) -> name.endsWith(".json"))) {
			JsonObject record = read(file);
			if (!known.contains(record.get("fileId").getAsLong())) {
				record.addProperty("synctype", "SHOULD_DOWNLOAD");
				answer.add(record);
			}
		}
		response.put("files", encode(answer));
		return SUCCESS;
	}

	private static String decide(JsonObject state, JsonObject record, boolean uploading) {
		String local = state.has("localCRC32") ? state.get("localCRC32").getAsString() : null;
		String last = state.has("fileCRC32") ? state.get("fileCRC32").getAsString() : null;
		String synctype = state.has("synctype") ? state.get("synctype").getAsString() : "";
		if (record == null) {
			// Gone from the server, unless its first upload is under way
			return uploading ? "SHOULD_UPLOAD" : "SHOULD_DELETE";
		}
		String server = record.get("fileCRC32").getAsString();
		if (server.equals(local)) {
			return "SYNCHRONIZED";
		}
		if (local == null || synctype.equals("DOWNLOADING")) {
			return "SHOULD_DOWNLOAD";
		}
		// Changed on the client since it last knew the server's contents, or sent only in part
		if (synctype.equals("UPLOADING") || !local.equals(last)) {
			return "SHOULD_UPLOAD";
		}
		return "SHOULD_DOWNLOAD";
	}

	/**
	 * Starts or resumes an upload: gives the file an id when it has none and answers the piece to
	 * go on from.
	 */
	private String upload(String usermail, Map<String, String> request, Map<String, String> response) throws IOException {
		JsonObject file = json(request, "file").getAsJsonObject();
		long crc = Long.parseLong(text(file, "fileCRC32"));
		long size = Long.parseLong(text(file, "fileSize"));
		Long id = file.has("fileId") ? file.get("fileId").getAsLong() : null;
		if (id == null) {
			Properties account = loadAccount(usermail);
			id = Long.valueOf(account.getProperty("nextId", "1"));
			account.setProperty("nextId", String.valueOf(id + 1));
			storeAccount(usermail, account);
		} else if (!file(usermail, id, ".json").isFile() && !file(usermail, id, ".next").isFile()) {
			return "INVALID_PARAMETERS";
		}
		if (used(usermail, id) + size > Long.parseLong(setting("quota"))) {
			return "NOT_AVAILABLE_SPACE";
		}
		JsonObject next = read(file(usermail, id, ".next"));
		// An interrupted upload of the same contents goes on where it stopped
		long received = next != null && next.get("fileCRC32").getAsLong() == crc ? next.get("received").getAsLong() : 0;
		if (received == 0) {
			file(usermail, id, ".part").delete();
		}
		for (String key : LOCAL) {
			file.remove(key);
		}
		file.addProperty("fileId", id);
		file.addProperty("received", received);
		write(file(usermail, id, ".next"), file);
		response.put("fileId", String.valueOf(id));
		response.put("piece", String.valueOf(Math.min(received, Long.parseLong(request.getOrDefault("piece", "0")))));
		return SUCCESS;
	}

	/**
	 * Stores one piece, checked by its CRC32; the last one completes the file, checked by the
	 * file's CRC32, and tells the account's other clients.
	 */
	private String piece(String usermail, String session, Map<String, String> request, Map<String, String> response) throws IOException {
		long id = Long.parseLong(require(request, "fileId"));
		long piece = Long.parseLong(require(request, "piece"));
		byte[] data = Base64.getUrlDecoder().decode(request.getOrDefault("data", ""));
		JsonObject next = read(file(usermail, id, ".next"));
		CRC32 crc = new CRC32();
		crc.update(data);
		if (next == null || piece > next.get("received").getAsLong()) {
			return "INVALID_PARAMETERS";
		}
		if (crc.getValue() != Long.parseLong(require(request, "crc"))) {
			return "CRC32_MATCH_FAILED";
		}
		File part = file(usermail, id, ".part");
		try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
			out.seek(Long.parseLong(require(request, "start")));
			out.write(data);
		}
		next.addProperty("received", Math.max(piece + 1, next.get("received").getAsLong()));
		if (next.get("received").getAsLong() < next.get("filePieces").getAsLong()) {
			write(file(usermail, id, ".next"), next);
			return SUCCESS;
		}
		file(usermail, id, ".next").delete();
		crc.reset();
		crc.update(Files.readAllBytes(part.toPath()));
		if (crc.getValue() != next.get("fileCRC32").getAsLong()) {
			part.delete();
			return "CRC32_MATCH_FAILED";
		}
		Files.move(part.toPath(), file(usermail, id, ".data").toPath(), StandardCopyOption.REPLACE_EXISTING);
		next.remove("received");
		next.addProperty("lastModificationServerTime", System.currentTimeMillis());
		event(usermail, session, file(usermail, id, ".json").isFile() ? "update" : "create", next);
		write(file(usermail, id, ".json"), next);
		response.put("file", encode(next));
		return SUCCESS;
	}

	private String download(String usermail, Map<String, String> request, Map<String, String> response) throws IOException {
		File data = file(usermail, Long.parseLong(require(request, "fileId")), ".data");
		long start = Long.parseLong(require(request, "start"));
		if (!data.isFile()) {
			return "INVALID_PARAMETERS";
		}
		try (RandomAccessFile in = new RandomAccessFile(data, "r")) {
			byte[] bytes = new byte[(int) Math.max(0, Math.min(Long.parseLong(require(request, "size")), in.length() - start))];
			in.seek(start);
			in.readFully(bytes);
			response.put("data", Base64.getUrlEncoder().withoutPadding().encodeToString(bytes));
		}
		return SUCCESS;
	}

	/**
	 * Sets the mark of the files and answers the time of the change.
	 */
	private String mark(String usermail, String session, Map<String, String> request, Map<String, String> response) throws IOException {
		JsonObject update = json(request, "update").getAsJsonObject();
		JsonObject answer = new JsonObject();
		answer.addProperty("lastModificationServerTime", System.currentTimeMillis());
		answer.add("lastModificationLocalTime", update.get("lastModificationLocalTime"));
		for (JsonElement element : array(update, "files")) {
			File file = file(usermail, element.getAsJsonObject().get("fileId").getAsLong(), ".json");
			JsonObject record = read(file);
			if (record != null) {
				record.add("marked", update.get("marked"));
				record.add("lastModificationServerTime", answer.get("lastModificationServerTime"));
				record.add("lastModificationLocalTime", answer.get("lastModificationLocalTime"));
				write(file, record);
				event(usermail, session, "update", record);
			}
		}
		response.put("update", encode(answer));
		return SUCCESS;
	}

	private String delete(String usermail, String session, Map<String, String> request) throws IOException {
		for (JsonElement element : array(json(request, "delete").getAsJsonObject(), "files")) {
			long id = element.getAsJsonObject().get("fileId").getAsLong();
			JsonObject record = read(file(usermail, id, ".json"));
			for (String extension : new String[] { ".json", ".data", ".next", ".part" }) {
				file(usermail, id, extension).delete();
			}
			if (record != null) {
				event(usermail, session, "delete", record);
			}
		}
		return SUCCESS;
	}

	/**
	 * Queues a change for the other sessions of the account: the client that made it already
	 * knows.
	 */
	private void event(String usermail, String origin, String kind, JsonObject record) {
		for (Map.Entry<String, Session> entry : sessions.entrySet()) {
			if (entry.getValue().usermail.equals(usermail) && !entry.getKey().equals(origin)) {
				entry.getValue().events.computeIfAbsent(kind, key -> new JsonArray()).add(record.deepCopy());
			}
		}
	}

	/**
	 * Hands over the session's queued changes (create, update, delete). A session the server
	 * doesn't know, e.g. after a restart, starts empty.
	 */
	private String events(String usermail, String session, Map<String, String> response) {
		Session queue = sessions.computeIfAbsent(session, key -> new Session(usermail));
		if (!queue.usermail.equals(usermail)) {
			return "INVALID_AUTHENTICATION";
		}
		for (Map.Entry<String, JsonArray> entry : queue.events.entrySet()) {
			response.put(entry.getKey(), encode(entry.getValue()));
		}
		queue.events.clear();
		return SUCCESS;
	}

	private File folder(String usermail) throws IOException {
		return mkdirs(new File(root, "files/" + usermail));
	}

	private File file(String usermail, long id, String extension) throws IOException {
		return new File(folder(usermail), id + extension);
	}

	private static JsonObject read(File file) throws IOException {
		return file.isFile() ? JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject() : null;
	}

	private static void write(File file, JsonObject json) throws IOException {
		Files.writeString(file.toPath(), json.toString());
	}

	/**
	 * A JSON value of the request: URL-safe Base64 without padding.
	 */
	private JsonElement json(Map<String, String> request, String key) {
		return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(require(request, key)), StandardCharsets.UTF_8));
	}

	private static String encode(JsonElement json) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String text(JsonObject json, String key) {
		JsonElement value = json.get(key);
		if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
			throw new MissingParameter();
		}
		return value.getAsString();
	}

	private static JsonArray array(JsonObject json, String key) {
		JsonElement value = json.get(key);
		if (value == null || !value.isJsonArray() || value.getAsJsonArray().isEmpty()) {
			throw new MissingParameter();
		}
		return value.getAsJsonArray();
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

	/**
	 * A signed-in client and the changes of its account's other clients it hasn't fetched yet.
	 */
	static final class Session {
		final String usermail;
		final Map<String, JsonArray> events = new HashMap<String, JsonArray>();

		Session(String usermail) {
			this.usermail = usermail;
		}
	}
}
