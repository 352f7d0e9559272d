package com.daldalin.io;

import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudDelete;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.CloudPiece;
import com.daldalin.beans.packet.json.CloudUpdate;
import com.daldalin.beans.packet.json.Invite;
import com.daldalin.beans.packet.json.User;
import com.daldalin.beans.packet.json.Version;
import com.daldalin.io.connection.ConnectionParser;
import com.daldalin.io.connection.ConnectionStatistics;
import com.daldalin.io.connection.ConnectionUser;
import com.daldalin.io.handler.HandlerConfig;
import com.daldalin.io.listener.ExceptionListener;
import com.daldalin.io.listener.FileCreateListener;
import com.daldalin.io.listener.FileDeleteListener;
import com.daldalin.io.listener.FileUpdateListener;
import com.daldalin.io.listener.StatisticsListener;
import com.daldalin.io.listener.VersionListener;
import com.daldalin.io.protocol.ProtocolCode;
import com.daldalin.io.protocol.ProtocolHeader;
import com.daldalin.io.transfer.control.ControllerProgress;
import com.daldalin.io.transfer.control.ControllerTransfer;
import com.daldalin.io.transfer.stream.FileStream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.CRC32;

/**
 * API connection allows communication with the API.
 * 
 */
public final class APIConnection extends APIAdapter implements APIInterface {

	// Files travel in pieces of this size
	private static final int PIECE_SIZE = 64 * 1024;
	// Attempts of a piece that fails on the connection
	private static final int RETRIES = 3;
	// Pause of the background work: events, version check, statistics
	private static final long POLL = 1000;
	// Pause between two version checks
	private static final long VERSION_POLL = 10 * 60 * 1000;
	private static final Type FILES = new TypeToken<List<CloudFile>>() { }.getType();
	private static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
			.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
			.create();

	private final List<ExceptionListener> exceptionListeners = new CopyOnWriteArrayList<ExceptionListener>();
	private final List<VersionListener> versionListeners = new CopyOnWriteArrayList<VersionListener>();
	private final List<FileCreateListener> createListeners = new CopyOnWriteArrayList<FileCreateListener>();
	private final List<FileDeleteListener> deleteListeners = new CopyOnWriteArrayList<FileDeleteListener>();
	private final List<FileUpdateListener> updateListeners = new CopyOnWriteArrayList<FileUpdateListener>();
	private final List<StatisticsListener> statisticsListeners = new CopyOnWriteArrayList<StatisticsListener>();
	private final ExecutorService reporter = Executors.newSingleThreadExecutor(runnable -> daemon(runnable, "api-report"));
	private Thread watcher;
	private volatile boolean versionDue;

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
		Map<String, String> request = getAnonymousMap(ProtocolCode.METHOD_NOTIFY_ERROR);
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
		request.put(ProtocolHeader.USERMAIL.name(), getConnectionUser().getUsermail());
		// Figures are in bytes, and each one is read by a separate call, so together they are not
		// one consistent snapshot.
		request.put("total.memory", String.valueOf(Runtime.getRuntime().totalMemory()));
		request.put("free.memory", String.valueOf(Runtime.getRuntime().freeMemory()));
		// maxMemory() returns Long.MAX_VALUE when the runtime has no limit.
		request.put("max.memory", String.valueOf(Runtime.getRuntime().maxMemory()));
		request.put("java.version", System.getProperty("java.version"));
		request.put("locale", Locale.getDefault().toString());
		request.put("os.version",System.getProperty("os.version"));
		request.put("os.name",System.getProperty("os.name"));
		request.put("os.arch",System.getProperty("os.arch"));
		request.put("stack.trace", stackTrace);
		// getMessage() returns null for a throwable created without a message.
		request.put("message", throwable.getMessage());
		
		// Sending datagram
		execute(request);
	}

	/**
	 * @see com.daldalin.io.APIInterface#notifyProperties()
	 */
	@Override
	public void notifyProperties() throws IOException, APIException {
		// Variable declarations
		Map<String, String> request = getAnonymousMap(ProtocolCode.METHOD_NOTIFY_INFO);
		
		// Building datagram
		request.put(ProtocolHeader.USERMAIL.name(), getConnectionUser().getUsermail());
		// These are the same keys and values as in notifyError, so a key renamed in one method
		// must be renamed in the other by hand.
		request.put("total.memory", String.valueOf(Runtime.getRuntime().totalMemory()));
		request.put("free.memory", String.valueOf(Runtime.getRuntime().freeMemory()));
		request.put("max.memory", String.valueOf(Runtime.getRuntime().maxMemory()));
		request.put("java.version", System.getProperty("java.version"));
		request.put("locale", Locale.getDefault().toString());
		request.put("os.version",System.getProperty("os.version"));
		request.put("os.name",System.getProperty("os.name"));
		request.put("os.arch",System.getProperty("os.arch"));
		
		// Sending datagram
		execute(request);
	}

	/**
	 * @see com.daldalin.io.APIInterface#notifyState(boolean)
	 */
	@Override
	public void notifyState(boolean instanceState) throws IOException, APIException {
		// Variable declarations
		Map<String, String> request = getAnonymousMap(ProtocolCode.METHOD_NOTIFY_STATE);
		
		// Building datagram
		request.put(ProtocolHeader.USERMAIL.name(), getConnectionUser().getUsermail());
		// Sent as the text "true" or "false".
		request.put("instance.state", String.valueOf(instanceState));
		
		// Sending datagram
		execute(request);
	}

	/**
	 * @see com.daldalin.io.APIInterface#login()
	 */
	@Override
	public void login() throws IOException, APIException {
		// Login user on API; the answer names the session opened
		Map<String, String> response = execute(getAuthenticatedMap(ProtocolCode.METHOD_LOGIN));
		getConnectionUser().setSession(response.get(ProtocolHeader.SESSION.name()));
	}

	/**
	 * @see APIInterface#getVersion()
	 */
	@Override
	public String getVersion() throws IOException, APIException {
		// Return version from API
		return getVersionOffer().getVersion();
	}

	/**
	 * The METHOD_VERSION answer: version, blocker and, per system, the paths of the files the
	 * server serves itself, made absolute on the server's address.
	 */
	private Version getVersionOffer() throws IOException, APIException {
		// Variable declarations
		Map<String, String> response = execute(getAnonymousMap(ProtocolCode.METHOD_VERSION));
		Version version = new Version();
		
		// Building version
		version.setVersion(response.get("version"));
		version.setBlocker(Boolean.valueOf(response.get("blocker")));
		version.setMacDownloadList(links(response.get("download.mac")));
		version.setWinDownloadList(links(response.get("download.win")));
		version.setLinDownloadList(links(response.get("download.lin")));
		return version;
	}

	private List<String> links(String paths) throws IOException {
		List<String> links = new ArrayList<String>();
		URL base = new URL(getParser().getPool().getAddress() + "/");
		
		// Paths are comma-separated, relative to the API address
		if (paths != null) {
			for (String path : paths.split(",")) {
				links.add(new URL(base, path).toString());
			}
		}
		return links;
	}

	/**
	 * @see APIInterface#signIn(String, Long, String)
	 */
	@Override
	public void signIn(String usermail, Long password, String locale) throws IOException, APIException {
		// The server keeps the locale given at sign-up
		getConnectionUser().setSession(null);
		getConnectionUser().setUsermail(usermail);
		getConnectionUser().setPassword(String.valueOf(password));
		login();
	}

	/**
	 * @see APIInterface#signOut()
	 */
	@Override
	public void signOut() {
		try {
			// Best effort: the session also ends here when the server can't be reached
			if (isSignedIn()) {
				execute(getAuthenticatedMap(ProtocolCode.METHOD_LOGOUT));
			}
		} catch (Throwable throwable) {
			// Offline or already closed: nothing else to do
		} finally {
			getConnectionUser().setSession(null);
			getConnectionUser().setPassword(null);
		}
	}

	/**
	 * @see APIInterface#isSignedIn()
	 */
	@Override
	public boolean isSignedIn() {
		return getConnectionUser().getSession() != null;
	}

	/**
	 * @see APIInterface#isOnline()
	 */
	@Override
	public boolean isOnline() {
		try {
			// The cheapest request there is
			getVersion();
			return true;
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * @see APIInterface#signUp(User)
	 */
	@Override
	public void signUp(User user) throws IOException, APIException {
		call(ProtocolCode.METHOD_SIGNUP, "user", user);
	}

	/**
	 * @see APIInterface#signUpConfirm(User)
	 */
	@Override
	public void signUpConfirm(User user) throws IOException, APIException {
		call(ProtocolCode.METHOD_SIGNUP_CONFIRM, "user", user);
	}

	/**
	 * @see APIInterface#signUpRecover(User)
	 */
	@Override
	public void signUpRecover(User user) throws IOException, APIException {
		call(ProtocolCode.METHOD_SIGNUP_RECOVER, "user", user);
	}

	/**
	 * @see APIInterface#invite(Invite)
	 */
	@Override
	public void invite(Invite invite) throws IOException, APIException {
		call(ProtocolCode.METHOD_INVITE, "invite", invite);
	}

	/**
	 * @see APIInterface#getUser()
	 */
	@Override
	public User getUser() throws IOException, APIException {
		return fromJson(call(ProtocolCode.METHOD_USER, null, null).get("user"), User.class);
	}

	/**
	 * @see APIInterface#getStatistics()
	 */
	@Override
	public ConnectionStatistics getStatistics() throws IOException, APIException {
		return getParser().getPool().getStatistics();
	}

	/**
	 * @see APIInterface#synchronize(Collection, boolean, boolean)
	 */
	@Override
	public Map<CloudFile, SyncType> synchronize(Collection<CloudFile> files, boolean autoDownload, boolean autoUpload) throws IOException, APIException {
		// Variable declarations
		Map<CloudFile, SyncType> result = new HashMap<CloudFile, SyncType>();
		Map<Long, CloudFile> known = new HashMap<Long, CloudFile>();
		List<Map<String, Object>> states = new ArrayList<Map<String, Object>>();
		
		// Files never uploaded are decided here; the server decides the others from their last
		// known contents, their local contents and their transfer state
		for (CloudFile file : files) {
			if (file.getFileId() == null) {
				file.setSynctype(autoUpload ? SyncType.SHOULD_UPLOAD : SyncType.DESYNCHRONIZED);
				result.put(file, file.getSynctype());
				continue;
			}
			File local = new File(file.getFilepathAbsolute(), file.getFilename());
			Map<String, Object> state = new HashMap<String, Object>();
			state.put("fileId", file.getFileId());
			state.put("fileCRC32", file.getFileCRC32());
			state.put("synctype", file.getSynctype());
			if (local.isFile()) {
				state.put("localCRC32", scan(local, new CloudFile()).getFileCRC32());
			}
			states.add(state);
			known.put(file.getFileId(), file);
		}
		
		// The answer holds the outcome of each known file and the server files the client lacks
		for (CloudFile remote : files(call(ProtocolCode.METHOD_SYNCHRONIZE, "files", states).get("files"))) {
			CloudFile file = known.get(remote.getFileId());
			SyncType type = remote.getSynctype();
			boolean allowed = type == SyncType.SHOULD_DOWNLOAD ? autoDownload : type != SyncType.SHOULD_UPLOAD || autoUpload;
			if (file == null) {
				if (allowed) {
					result.put(remote, type);
				}
				continue;
			}
			if (type == SyncType.SHOULD_DOWNLOAD && allowed) {
				// A download resumes only where one of the same contents stopped
				if (file.getSynctype() != SyncType.DOWNLOADING || !remote.getFileCRC32().equals(file.getFileCRC32())) {
					file.setLastSyncPiecePart(null);
					file.setLastFoundPiecePart(null);
				}
				// The file takes the server's figures and keeps its local paths
				file.setFileCRC32(remote.getFileCRC32());
				file.setFileSize(remote.getFileSize());
				file.setFilePieces(remote.getFilePieces());
				file.setFileFirstPieceSize(remote.getFileFirstPieceSize());
				file.setFileNormalPieceSize(remote.getFileNormalPieceSize());
				file.setMarked(remote.getMarked());
				file.setLastModificationServerTime(remote.getLastModificationServerTime());
				file.setLastModificationLocalTime(remote.getLastModificationLocalTime());
			}
			file.setSynctype(allowed ? type : SyncType.DESYNCHRONIZED);
			result.put(file, file.getSynctype());
		}
		return result;
	}

	/**
	 * @see APIInterface#mount(File, File)
	 */
	@Override
	public CloudFile mount(File root, File file) throws IOException {
		// Variable declarations
		CloudFile cloudFile = new CloudFile();
		File parent = file.getAbsoluteFile().getParentFile();
		
		// Describing the local file
		cloudFile.setFilename(file.getName());
		cloudFile.setFilepathAbsolute(parent.getPath());
		cloudFile.setLastModificationLocalTime(new Date(file.lastModified()));
		if (root != null) {
			// The program rebuilds <group>/<relative> in its repository
			cloudFile.setFilenameGroup(root.getName());
			cloudFile.setFilepathRelative(root.getAbsoluteFile().toPath().relativize(parent.toPath()).toString());
		}
		return scan(file, cloudFile);
	}

	/**
	 * @see APIInterface#mountAll(File)
	 */
	@Override
	public List<CloudFile> mountAll(File root) throws IOException {
		List<CloudFile> files = new ArrayList<CloudFile>();
		try (Stream<Path> paths = Files.walk(root.toPath())) {
			for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
				files.add(mount(root, path.toFile()));
			}
		}
		return files;
	}

	/**
	 * Sets the CRC32, size and piece figures of a local file.
	 */
	private static CloudFile scan(File file, CloudFile cloudFile) throws IOException {
		// Variable declarations
		CRC32 crc = new CRC32();
		byte[] buffer = new byte[PIECE_SIZE];
		long size = 0;
		int count;
		
		// Size and CRC32 come from the same read
		try (InputStream in = new FileInputStream(file)) {
			while ((count = in.read(buffer)) > 0) {
				crc.update(buffer, 0, count);
				size += count;
			}
		}
		cloudFile.setFileCRC32(crc.getValue());
		cloudFile.setFileSize(size);
		// An empty file is one empty piece
		cloudFile.setFilePieces(Math.max(1, (size + PIECE_SIZE - 1) / PIECE_SIZE));
		cloudFile.setFileFirstPieceSize((int) Math.min(size, PIECE_SIZE));
		cloudFile.setFileNormalPieceSize(PIECE_SIZE);
		return cloudFile;
	}

	private static CloudPiece piece(CloudFile file, int part) {
		int start = part == 0 ? 0 : file.getFileFirstPieceSize() + (part - 1) * file.getFileNormalPieceSize();
		int size = part == 0 ? file.getFileFirstPieceSize() : file.getFileNormalPieceSize();
		return new CloudPiece(part, start, (int) Math.min(size, file.getFileSize() - start));
	}

	/**
	 * @see APIInterface#upload(ControllerTransfer, CloudFile)
	 */
	@Override
	public void upload(ControllerTransfer controller, CloudFile file) throws IOException, APIException {
		send(controller, file, true);
	}

	/**
	 * @see APIInterface#update(ControllerTransfer, CloudFile)
	 */
	@Override
	public void update(ControllerTransfer controller, CloudFile file) throws IOException, APIException {
		send(controller, file, false);
	}

	private void send(ControllerTransfer controller, CloudFile file, boolean resume) throws IOException, APIException {
		// Variable declarations
		Long known = file.getFileCRC32();
		Integer last = file.getLastSyncPiecePart();
		Map<String, String> request = getAuthenticatedMap(ProtocolCode.METHOD_UPLOAD);
		Map<String, String> response;
		
		try {
			// The contents may have changed since the file was described
			scan(new File(file.getFilepathAbsolute(), file.getFilename()), file);
			request.put("file", toJson(file));
			// The server resumes at most here, if it holds the first pieces of these contents
			resume = resume && last != null && file.getFileCRC32().equals(known);
			request.put("piece", String.valueOf(resume ? last + 1 : 0));
			response = execute(request);
			file.setFileId(Long.valueOf(response.get("fileId")));
			controller.notifyStart(file);
			try (FileStream stream = new FileStream(file.getFilepathAbsolute(), file.getFilename(), false)) {
				for (int part = Integer.parseInt(response.get("piece")); part < file.getFilePieces() && !controller.isToCancel(file); part++) {
					CloudPiece piece = piece(file, part);
					byte[] data = stream.read(piece.getPieceStart(), piece.getPieceSize());
					CRC32 crc = new CRC32();
					crc.update(data);
					request = getAuthenticatedMap(ProtocolCode.METHOD_UPLOAD_PIECE);
					request.put("fileId", String.valueOf(file.getFileId()));
					request.put("piece", String.valueOf(part));
					request.put("start", String.valueOf(piece.getPieceStart()));
					request.put("crc", String.valueOf(crc.getValue()));
					request.put("data", encode(data));
					response = retry(controller, file, piece, request);
					if (response.containsKey("file")) {
						// The last piece completed the file on the server
						file.setLastModificationServerTime(APIConnection.<CloudFile>fromJson(response.get("file"), CloudFile.class).getLastModificationServerTime());
					}
					controller.notifyProgress(file, new ControllerProgress(file.getFilePieces(), part, piece.getPieceStart(), piece.getPieceSize()));
				}
			}
		} catch (Throwable throwable) {
			controller.notifyError(file, throwable);
			notifyException(throwable);
			throw throwable;
		} finally {
			controller.notifyStop(file);
		}
	}

	/**
	 * @see APIInterface#download(ControllerTransfer, CloudFile)
	 */
	@Override
	public void download(ControllerTransfer controller, CloudFile file) throws IOException, APIException {
		// Variable declarations
		File target = new File(file.getFilepathAbsolute(), file.getFilename());
		Integer last = file.getLastSyncPiecePart();
		boolean resume = last != null && target.isFile() && (file.getSynctype() == SyncType.DOWNLOADING || file.getSynctype() == SyncType.SHOULD_DOWNLOAD);
		int part = resume ? last + 1 : 0;
		
		try {
			// Contents written from the start replace the old ones
			if (!resume) {
				target.delete();
			}
			controller.notifyStart(file);
			try (FileStream stream = new FileStream(file.getFilepathAbsolute(), file.getFilename(), true)) {
				for (; part < file.getFilePieces() && !controller.isToCancel(file); part++) {
					CloudPiece piece = piece(file, part);
					Map<String, String> request = getAuthenticatedMap(ProtocolCode.METHOD_DOWNLOAD);
					request.put("fileId", String.valueOf(file.getFileId()));
					request.put("start", String.valueOf(piece.getPieceStart()));
					request.put("size", String.valueOf(piece.getPieceSize()));
					stream.write(piece.getPieceStart(), decode(retry(controller, file, piece, request).get("data")));
					controller.notifyProgress(file, new ControllerProgress(file.getFilePieces(), part, piece.getPieceStart(), piece.getPieceSize()));
				}
			}
			// A complete file must have the server's CRC32
			if (part == file.getFilePieces() && !file.getFileCRC32().equals(scan(target, new CloudFile()).getFileCRC32())) {
				throw new APIException(ProtocolCode.CRC32_MATCH_FAILED);
			}
		} catch (Throwable throwable) {
			controller.notifyError(file, throwable);
			notifyException(throwable);
			throw throwable;
		} finally {
			controller.notifyStop(file);
		}
	}

	/**
	 * Sends a piece request, again after a connection error, up to RETRIES times.
	 */
	private Map<String, String> retry(ControllerTransfer controller, CloudFile file, CloudPiece piece, Map<String, String> request) throws IOException, APIException {
		for (int attempt = 1; ; attempt++) {
			try {
				return execute(request);
			} catch (IOException e) {
				if (attempt == RETRIES) {
					throw e;
				}
				controller.notifyRetry(file, piece);
			}
		}
	}

	/**
	 * @see APIInterface#update(CloudUpdate)
	 */
	@Override
	public CloudUpdate update(CloudUpdate update) throws IOException, APIException {
		// The local time of the change is now; the server adds its own
		update.setLastModificationLocalTime(new Date());
		return fromJson(call(ProtocolCode.METHOD_UPDATE, "update", update).get("update"), CloudUpdate.class);
	}

	/**
	 * @see APIInterface#delete(CloudDelete)
	 */
	@Override
	public void delete(CloudDelete delete) throws IOException, APIException {
		// Nothing to send for an empty list, not even offline
		if (delete.getFiles() != null && !delete.getFiles().isEmpty()) {
			call(ProtocolCode.METHOD_DELETE, "delete", delete);
		}
	}

	/**
	 * @see APIInterface#reportError(Throwable)
	 */
	@Override
	public void reportError(Throwable throwable) {
		// Sent in the background, one at a time; a report that fails is dropped
		reporter.execute(() -> {
			try {
				notifyError(throwable);
			} catch (Throwable e) {
				// Never reported again, never shown
			}
		});
	}

	@Override
	public void addListener(ExceptionListener listener) {
		exceptionListeners.add(listener);
		watch();
	}

	@Override
	public void addListener(VersionListener listener) {
		versionListeners.add(listener);
		// The new listener gets the offered version at the next check
		versionDue = true;
		watch();
	}

	@Override
	public void addListener(FileCreateListener listener) {
		createListeners.add(listener);
		watch();
	}

	@Override
	public void addListener(FileDeleteListener listener) {
		deleteListeners.add(listener);
		watch();
	}

	@Override
	public void addListener(FileUpdateListener listener) {
		updateListeners.add(listener);
		watch();
	}

	@Override
	public void addListener(StatisticsListener listener) {
		statisticsListeners.add(listener);
		watch();
	}

	/**
	 * Starts the background work once: server events while signed in, the version check and the
	 * statistics, each second.
	 */
	private synchronized void watch() {
		if (watcher == null) {
			watcher = daemon(this::work, "api-events");
			watcher.start();
		}
	}

	private void work() {
		// Variable declarations
		HandlerConfig config = getParser().getPool().getConfig();
		String version = null;
		String statistics = null;
		long versionTime = 0;
		
		while (true) {
			try {
				// Changes by the other clients of the account
				if (isSignedIn() && (config == null || config.isEventEnabled())) {
					Map<String, String> response = call(ProtocolCode.METHOD_EVENTS, null, null);
					List<CloudFile> created = files(response.get("create"));
					List<CloudFile> updated = files(response.get("update"));
					List<CloudFile> deleted = files(response.get("delete"));
					for (FileCreateListener listener : createListeners) {
						if (!created.isEmpty()) {
							listener.handle(created);
						}
					}
					for (FileUpdateListener listener : updateListeners) {
						if (!updated.isEmpty()) {
							listener.handle(updated);
						}
					}
					for (FileDeleteListener listener : deleteListeners) {
						if (!deleted.isEmpty()) {
							listener.handle(deleted);
						}
					}
				}
				// The offered version, to a new listener and whenever it changes
				if (!versionListeners.isEmpty() && (versionDue || System.currentTimeMillis() - versionTime > VERSION_POLL)) {
					Version offered = getVersionOffer();
					versionTime = System.currentTimeMillis();
					if (versionDue || !offered.getVersion().equals(version)) {
						versionDue = false;
						version = offered.getVersion();
						for (VersionListener listener : versionListeners) {
							listener.handle(offered);
						}
					}
				}
			} catch (Throwable throwable) {
				notifyException(throwable);
			}
			// The statistics, when they changed
			if (!getParser().getPool().getStatistics().toString().equals(statistics)) {
				statistics = getParser().getPool().getStatistics().toString();
				for (StatisticsListener listener : statisticsListeners) {
					listener.handle(getParser().getPool().getStatistics());
				}
			}
			try {
				Thread.sleep(POLL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Hands an error of background work or of a transfer to the exception listeners; connection
	 * failures are not errors of the program (the statistics show them).
	 */
	private void notifyException(Throwable throwable) {
		if (!(throwable instanceof IOException)) {
			for (ExceptionListener listener : exceptionListeners) {
				listener.handle(throwable);
			}
		}
	}

	/**
	 * Sends an authenticated request, with a bean as JSON under the key when given.
	 */
	private Map<String, String> call(ProtocolCode code, String key, Object bean) throws IOException, APIException {
		Map<String, String> request = getAuthenticatedMap(code);
		if (key != null) {
			request.put(key, toJson(bean));
		}
		return execute(request);
	}

	/**
	 * Values travel in URL-safe Base64 without padding: the parser refuses a value that is empty
	 * or holds '=' or a newline.
	 */
	private static String encode(byte[] data) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	private static byte[] decode(String value) {
		// The server leaves out empty values, such as the data of an empty file
		return value == null ? new byte[0] : Base64.getUrlDecoder().decode(value);
	}

	private static String toJson(Object bean) {
		return encode(GSON.toJson(bean).getBytes(StandardCharsets.UTF_8));
	}

	private static <T> T fromJson(String value, Type type) {
		return GSON.fromJson(new String(decode(value), StandardCharsets.UTF_8), type);
	}

	private static List<CloudFile> files(String value) {
		return value == null ? new ArrayList<CloudFile>() : fromJson(value, FILES);
	}

	private static Thread daemon(Runnable runnable, String name) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		return thread;
	}

}
