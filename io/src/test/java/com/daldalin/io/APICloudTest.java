/*
 * Exercises the client built by APIFactory against a local IoServer that keeps accounts, stored
 * files and sent mail as plain files under a temporary state folder. Each test starts a fresh
 * server on a fresh folder and creates clients through client(), so stop() can sign every one out.
 * Results are checked through the API and also by reading the server's files directly: stored(...)
 * for file data and JSON, the outbox for mails. Background events are awaited by polling instead
 * of fixed sleeps.
 */
package com.daldalin.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudDelete;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.CloudPiece;
import com.daldalin.beans.packet.json.CloudUpdate;
import com.daldalin.beans.packet.json.Invite;
import com.daldalin.beans.packet.json.User;
import com.daldalin.beans.packet.json.Version;
import com.daldalin.io.connection.ConnectionStatistics;
import com.daldalin.io.handler.HandlerConfig;
import com.daldalin.io.handler.HandlerProxy;
import com.daldalin.io.listener.FileCreateListener;
import com.daldalin.io.listener.FileDeleteListener;
import com.daldalin.io.listener.FileUpdateListener;
import com.daldalin.io.listener.StatisticsListener;
import com.daldalin.io.listener.VersionListener;
import com.daldalin.io.protocol.ProtocolCode;
import com.daldalin.io.transfer.control.ControllerProgress;
import com.daldalin.io.transfer.control.ControllerTransfer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.server.IoServer;

/**
 * The cloud calls of the library, from APIFactory, against the io server stand-in.
 */
public class APICloudTest {

	private static final String MAIL = "ana@example.org";
	/**
	 * Events on so the file listeners fire, plain HTTP and no proxy; the library reads these again
	 * per request, so they stay fixed for the whole test.
	 */
	private static final HandlerConfig CONFIG = new HandlerConfig() {
		public boolean isEventEnabled() { return true; }
		public boolean isSSLEnabled() { return false; }
		public HandlerProxy getProxy() { return null; }
	};

	private IoServer server;
	private File state;
	private File local;
	/**
	 * Every client a test creates, so stop() can sign each one out before the server goes down.
	 */
	private List<APIInterface> clients = new ArrayList<APIInterface>();

	@Before
	public void start() throws Exception {
		state = Files.createTempDirectory("io-state").toFile();
		local = Files.createTempDirectory("io-local").toFile();
		// Points the server at this test's state folder; stop() clears it, and the quota property,
		// so one test's settings don't reach the next.
		System.setProperty("stub.state", state.getPath());
		server = new IoServer(IoServer.loadSettings(null));
		server.start();
	}

	@After
	public void stop() {
		for (APIInterface client : clients) {
			client.signOut();
		}
		server.stop();
		System.clearProperty("stub.state");
		System.clearProperty("stub.quota");
	}

	/** Callbacks of a transfer, in order. */
	static class Recorder implements ControllerTransfer {
		/**
		 * Callback names in call order; notifyStart logs the file id, so a test can see the id was
		 * already set when the transfer began.
		 */
		final List<String> calls = new ArrayList<String>();
		public boolean isToCancel(CloudFile result) { return false; }
		public void notifyStart(CloudFile result) { calls.add("start " + result.getFileId()); }
		public void notifyProgress(CloudFile result, ControllerProgress progress) { calls.add("progress " + progress.getPiecePart() + "/" + progress.getFilePieces()); }
		public void notifyStop(CloudFile result) { calls.add("stop"); }
		/**
		 * Treats every transfer error as an APIException and logs its protocol code, for example
		 * error NOT_AVAILABLE_SPACE.
		 */
		public void notifyError(CloudFile result, Throwable error) { calls.add("error " + ((APIException) error).getProtocol()); }
		public void notifyRetry(CloudFile result, CloudPiece piece) { calls.add("retry"); }
	}

	private APIInterface client() {
		APIInterface client = APIFactory.create(CONFIG);
		clients.add(client);
		return client;
	}

	private APIInterface signedIn() throws Exception {
		// Writes the account file only once per state folder, so a second call in the same test
		// reuses it; its password line must match the 1234L given to signIn.
		if (!new File(state, "accounts/" + MAIL + ".properties").exists()) {
			new File(state, "accounts").mkdirs();
			Files.writeString(new File(state, "accounts/" + MAIL + ".properties").toPath(), "password=1234\n");
		}
		APIInterface client = client();
		client.signIn(MAIL, 1234L, "en_US");
		return client;
	}

	private File write(String name, byte[] data) throws Exception {
		return Files.write(new File(local, name).toPath(), data).toFile();
	}

	private CloudFile upload(APIInterface client, String name, byte[] data) throws Exception {
		// Mounting alone gives no server id; upload sets it on this same instance, which the
		// callers rely on when they call stored(...).
		CloudFile file = client.mount(null, write(name, data));
		client.upload(new Recorder(), file);
		return file;
	}

	private File stored(CloudFile file, String extension) {
		// The server's copy of a file, named by its id: .data holds the contents and .json the
		// metadata.
		return new File(state, "files/" + MAIL + "/" + file.getFileId() + extension);
	}

	private String confirmationId() throws Exception {
		// Takes the text after the last "id: " in the mail file, so after several mails the newest
		// confirmation id wins.
		String mails = Files.readString(new File(state, "outbox/" + MAIL + ".txt").toPath());
		return mails.substring(mails.lastIndexOf("id: ") + 4).trim();
	}

	private static User user(Long password, String token) {
		User user = new User();
		user.setUsermail(MAIL);
		user.setPassword(password);
		user.setConfirmationToken(token);
		return user;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart, about 10 seconds in all, then asserts once more so
		// a timeout fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void signUpConfirmAndSignIn() throws Exception {
		APIInterface client = client();
		// The account exists but isn't confirmed yet, so signing in must fail with
		// INVALID_AUTHENTICATION.
		client.signUp(user(1234L, null));
		try {
			client.signIn(MAIL, 1234L, "en_US");
			fail();
		} catch (APIException e) {
			assertEquals(ProtocolCode.INVALID_AUTHENTICATION, e.getProtocol());
		}
		// The id mailed by signUp confirms the account; only after that does the same sign-in
		// succeed.
		client.signUpConfirm(user(1234L, confirmationId()));
		client.signIn(MAIL, 1234L, "en_US");
		assertTrue(client.isSignedIn());
		client.signOut();
		assertFalse(client.isSignedIn());
	}

	@Test
	public void recoverThenConfirm() throws Exception {
		signedIn().signOut();
		APIInterface client = client();
		// Recovery asks for the new password 5678; it takes effect only once the mailed id
		// confirms it, and a wrong id gives INVALID_CONFIRMATION.
		client.signUpRecover(user(5678L, null));
		try {
			client.signUpConfirm(user(5678L, "wrong"));
			fail();
		} catch (APIException e) {
			assertEquals(ProtocolCode.INVALID_CONFIRMATION, e.getProtocol());
		}
		client.signUpConfirm(user(5678L, confirmationId()));
		client.signIn(MAIL, 5678L, "en_US");
		assertTrue(client.isSignedIn());
	}

	@Test
	public void inviteMailsEachAddress() throws Exception {
		Invite invite = new Invite();
		invite.setUsermails(Arrays.asList("bea@example.org", "carl@example.org"));
		signedIn().invite(invite);
		// Each invited address gets its own outbox file, which names the inviting user.
		assertTrue(Files.readString(new File(state, "outbox/carl@example.org.txt").toPath()).contains(MAIL + " invites you"));
		assertTrue(new File(state, "outbox/bea@example.org.txt").exists());
	}

	@Test
	public void getUserGivesTheStorage() throws Exception {
		APIInterface client = signedIn();
		upload(client, "a.txt", new byte[1000]);
		User user = client.getUser();
		assertEquals(Long.valueOf(server.setting("quota")), user.getStorageSize());
		assertEquals(Long.valueOf(1000), user.getStorageUsed());
	}

	@Test
	public void uploadThenDownloadInPieces() throws Exception {
		byte[] data = new byte[200000];
		new Random(1).nextBytes(data);
		APIInterface client = signedIn();
		CloudFile file = client.mount(null, write("a.bin", data));
		Recorder upload = new Recorder();
		client.upload(upload, file);
		// The 200000 bytes travel in 4 pieces, each reported as its 0-based index over the piece
		// count, between start and stop.
		assertEquals(Arrays.asList("start " + file.getFileId(), "progress 0/4", "progress 1/4", "progress 2/4", "progress 3/4", "stop"), upload.calls);

		// Sends the download to a new folder, which gets created, so the copy doesn't overwrite
		// the source.
		file.setFilepathAbsolute(new File(local, "copy").getPath());
		Recorder download = new Recorder();
		client.download(download, file);
		// A download makes the same callbacks as the upload, with the same file id.
		assertEquals(upload.calls, download.calls);
		assertArrayEquals(data, Files.readAllBytes(new File(local, "copy/a.bin").toPath()));

		// Contents that don't match the CRC32 are refused
		data[0]++;
		// Replaces the server's stored contents with one byte changed, while the file keeps the
		// old CRC32.
		Files.write(stored(file, ".data").toPath(), data);
		download = new Recorder();
		try {
			client.download(download, file);
			fail();
		} catch (APIException e) {
			assertEquals(ProtocolCode.CRC32_MATCH_FAILED, e.getProtocol());
		}
		// All four pieces still arrive, at entries 1 to 4 after start; the check fails only
		// afterwards, so error sits at index 5 and stop at 6.
		assertEquals(Arrays.asList("error CRC32_MATCH_FAILED", "stop"), download.calls.subList(5, 7));
	}

	@Test
	public void updateSendsTheEditedContents() throws Exception {
		APIInterface client = signedIn();
		CloudFile file = upload(client, "a.txt", "old".getBytes());
		// New local contents of a different length; update sends them under the same server id.
		write("a.txt", "new text".getBytes());
		client.update(new Recorder(), file);
		assertEquals("new text", Files.readString(stored(file, ".data").toPath()));
	}

	@Test
	public void updateMarksTheFiles() throws Exception {
		APIInterface client = signedIn();
		CloudUpdate update = new CloudUpdate();
		update.setFiles(Arrays.asList(upload(client, "a.txt", "a".getBytes()), upload(client, "b.txt", "b".getBytes())));
		update.setMarked(true);
		CloudUpdate answer = client.update(update);
		assertNotNull(answer.getLastModificationServerTime());
		assertNotNull(answer.getLastModificationLocalTime());
		// Reads the second file's stored JSON to show the flag reached every file, not only the
		// first.
		assertTrue(Files.readString(stored(update.getFiles().get(1), ".json").toPath()).contains("\"marked\":true"));
	}

	@Test
	public void deleteRemovesAndAnEmptyDeleteDoesNothing() throws Exception {
		APIInterface client = signedIn();
		CloudFile file = upload(client, "a.txt", "a".getBytes());
		CloudDelete delete = new CloudDelete();
		delete.setFiles(Arrays.asList(file));
		client.delete(delete);
		assertFalse(stored(file, ".json").exists());
		assertFalse(stored(file, ".data").exists());
		// With the server stopped, an empty delete must still return without error, so it makes no
		// request.
		server.stop();
		delete.setFiles(Collections.<CloudFile>emptyList());
		client.delete(delete);
	}

	@Test
	public void synchronizeDecidesPerFile() throws Exception {
		APIInterface client = signedIn();
		CloudFile same = upload(client, "same.txt", "same".getBytes());
		CloudFile edited = upload(client, "edited.txt", "edited".getBytes());
		CloudFile missing = upload(client, "missing.txt", "missing".getBytes());
		CloudFile deleted = upload(client, "deleted.txt", "deleted".getBytes());
		CloudFile remote = upload(client, "remote.txt", "remote".getBytes());
		// Mounted but never uploaded, so it has no server id.
		CloudFile fresh = client.mount(null, write("fresh.txt", "fresh".getBytes()));
		write("edited.txt", "changed".getBytes());
		new File(local, "missing.txt").delete();
		CloudDelete delete = new CloudDelete();
		delete.setFiles(Arrays.asList(deleted));
		client.delete(delete);

		// remote is left out of the local set; the map still gets an entry for it because the
		// server has it.
		Map<CloudFile, SyncType> result = client.synchronize(new HashSet<CloudFile>(Arrays.asList(same, edited, missing, deleted, fresh)), true, true);
		assertEquals(SyncType.SYNCHRONIZED, result.get(same));
		// Changed or never-uploaded local contents give SHOULD_UPLOAD, a local file gone missing
		// gives SHOULD_DOWNLOAD, and a file deleted on the server gives SHOULD_DELETE.
		assertEquals(SyncType.SHOULD_UPLOAD, result.get(edited));
		assertEquals(SyncType.SHOULD_DOWNLOAD, result.get(missing));
		assertEquals(SyncType.SHOULD_DELETE, result.get(deleted));
		assertEquals(SyncType.SHOULD_UPLOAD, result.get(fresh));
		assertEquals(6, result.size());
		result.keySet().removeAll(Arrays.asList(same, edited, missing, deleted, fresh));
		// The server-only entry is a new CloudFile instance, and keys compare by identity, so
		// removing the five known keys leaves just that entry.
		CloudFile added = result.keySet().iterator().next();
		assertEquals(remote.getFileId(), added.getFileId());
		assertEquals(SyncType.SHOULD_DOWNLOAD, added.getSynctype());
	}

	@Test
	public void eventsReachTheOtherClientOnly() throws Exception {
		APIInterface one = signedIn();
		// Two clients of one account: the uploader's own changes must reach only the other client.
		APIInterface two = signedIn();
		List<String> seenByOne = new CopyOnWriteArrayList<String>();
		List<String> seenByTwo = new CopyOnWriteArrayList<String>();
		one.addListener((FileCreateListener) files -> seenByOne.add("create"));
		two.addListener((FileCreateListener) files -> seenByTwo.add("create " + files.get(0).getFilename()));
		two.addListener((FileUpdateListener) files -> seenByTwo.add("update " + files.get(0).getMarked()));
		two.addListener((FileDeleteListener) files -> seenByTwo.add("delete " + files.get(0).getFileId()));

		CloudFile file = upload(one, "a.txt", "a".getBytes());
		// Each step waits for its event before making the next change, so the three events arrive
		// in order.
		await(() -> seenByTwo.size() == 1);
		CloudUpdate update = new CloudUpdate();
		update.setFiles(Arrays.asList(file));
		update.setMarked(true);
		one.update(update);
		await(() -> seenByTwo.size() == 2);
		CloudDelete delete = new CloudDelete();
		delete.setFiles(Arrays.asList(file));
		one.delete(delete);
		await(() -> seenByTwo.size() == 3);
		assertEquals(Arrays.asList("create a.txt", "update true", "delete " + file.getFileId()), seenByTwo);
		assertTrue(seenByOne.isEmpty());
	}

	@Test
	public void versionListenerGetsTheOffer() throws Exception {
		// Publishes a Linux build for the server's current version; one jar listed in
		// classpath.properties yields two links, the jar and its .MD5 file.
		File dir = new File(state, "www/" + server.setting("version") + "/lin");
		dir.mkdirs();
		Files.writeString(new File(dir, "classpath.properties").toPath(), "jars=a.jar");
		List<Version> offers = new CopyOnWriteArrayList<Version>();
		client().addListener((VersionListener) offers::add);
		await(() -> !offers.isEmpty());
		Version offer = offers.get(0);
		assertEquals(server.setting("version"), offer.getVersion());
		assertFalse(offer.getBlocker());
		assertEquals(2, offer.getLinDownloadList().size());
		// The server serves the files and their .MD5 files itself
		try (InputStream in = new URL(offer.getLinDownloadList().get(1)).openStream()) {
			assertTrue(new String(in.readAllBytes()).matches("[0-9a-f]{32}"));
		}
	}

	@Test
	public void statisticsCountTheTraffic() throws Exception {
		APIInterface client = client();
		List<ConnectionStatistics> told = new CopyOnWriteArrayList<ConnectionStatistics>();
		client.addListener((StatisticsListener) told::add);
		// Offline until a request reaches the server; even a signUp for an unconfirmed account
		// counts bytes both ways and sets online.
		assertFalse(client.getStatistics().isOnline());
		client.signUp(user(1234L, null));
		ConnectionStatistics statistics = client.getStatistics();
		assertTrue(statistics.isOnline());
		assertTrue(statistics.getOutputBytesCount() > 0);
		assertTrue(statistics.getInputBytesCount() > 0);
		await(() -> !told.isEmpty());
	}

	@Test
	public void uploadOverTheQuotaIsRefused() throws Exception {
		// A quota of 100 bytes, cleared in stop(); the 101-byte file is one byte over it.
		System.setProperty("stub.quota", "100");
		APIInterface client = signedIn();
		Recorder recorder = new Recorder();
		try {
			client.upload(recorder, client.mount(null, write("a.bin", new byte[101])));
			fail();
		} catch (APIException e) {
			assertEquals(ProtocolCode.NOT_AVAILABLE_SPACE, e.getProtocol());
		}
		// The refusal comes before any piece and before notifyStart, so only error and stop are
		// recorded.
		assertEquals(Arrays.asList("error NOT_AVAILABLE_SPACE", "stop"), recorder.calls);
	}

}
