/*
 * Tests APIConnection end to end against a fresh stubs.server.IoServer for each test, on a new
 * temporary state folder. start() sets that folder through the "stub.state" system property, seeds
 * a confirmed account and points an APIConnection at the server's HTTP port. The notify tests read
 * back the report files that IoService.record writes under "reports". Server settings are read
 * from "stub.*" system properties on each use, so stop() clears the ones the tests set.
 */
package com.daldalin.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldalin.io.connection.ConnectionParser;
import com.daldalin.io.connection.ConnectionPool;
import com.daldalin.io.connection.ConnectionUser;
import com.daldalin.io.protocol.ProtocolCode;
import com.daldalin.io.protocol.ProtocolHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.server.IoServer;

public class APIConnectionTest {

	private IoServer server;
	private File state;
	private ConnectionUser user;
	private APIConnection api;

	@Before
	public void start() throws Exception {
		state = Files.createTempDirectory("io-state").toFile();
		// Must come before the IoServer is built, because its constructor reads setting("state")
		// for the service's root, and system properties win over the settings file.
		System.setProperty("stub.state", state.getPath());
		server = new IoServer(IoServer.loadSettings(null));
		server.start();
		Properties account = new Properties();
		account.setProperty("password", "1234");
		new File(state, "accounts").mkdirs();
		// The name matches IoService.accountFile (lower-case mail). The file has a "password" key
		// and no "token" key, so authenticate accepts the account as confirmed.
		account.store(new java.io.FileOutputStream(new File(state, "accounts/ana@example.org.properties")), null);
		user = new ConnectionUser();
		user.setUsermail("ana@example.org");
		// The "/api" path has to match the context the server registers from its "path" setting.
		api = new APIConnection(new ConnectionParser(new ConnectionPool("http://localhost:" + server.getHttpPort() + "/api")), user);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("stub.state");
		// Undoes the other Authorization value set by compressedExchangeNeedsTheAuthorization, so
		// it doesn't leak into later tests.
		System.clearProperty("stub.auth");
	}

	private Properties report(String method) throws IOException {
		// Report files are named "METHOD-millis-n.properties". Because each test has its own state
		// folder, exactly one should match.
		File[] files = new File(state, "reports").listFiles((dir, name) -> name.startsWith(method + "-"));
		assertNotNull(files);
		assertEquals(1, files.length);
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(files[0])) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		user.setPassword("1234");
		api.login();
		// A wrong password makes authenticate return null, so the server answers
		// INVALID_AUTHENTICATION, which reaches the caller as an APIException.
		user.setPassword("999");
		try {
			api.login();
			fail();
		} catch (APIException e) {
			assertEquals(ProtocolCode.INVALID_AUTHENTICATION, e.getProtocol());
		}
	}

	@Test
	public void getVersionAnswersTheServersVersion() throws Exception {
		assertEquals(server.setting("version"), api.getVersion());
	}

	@Test
	public void notifyErrorSendsTraceAndMessage() throws Exception {
		api.notifyError(new IllegalStateException("broken"));
		Properties report = report("METHOD_NOTIFY_ERROR");
		assertEquals("broken", report.getProperty("message"));
		assertEquals("ana@example.org", report.getProperty(ProtocolHeader.USERMAIL.name()));
		// The trace value begins with a quote, then the frame of this test method.
		assertTrue(report.getProperty("stack.trace").startsWith("\"com.daldalin.io.APIConnectionTest.notifyErrorSendsTraceAndMessage"));
	}

	@Test
	public void notifyPropertiesSendsTheRuntime() throws Exception {
		api.notifyProperties();
		Properties report = report("METHOD_NOTIFY_INFO");
		assertEquals(System.getProperty("java.version"), report.getProperty("java.version"));
		assertEquals(System.getProperty("os.name"), report.getProperty("os.name"));
	}

	@Test
	public void notifyStateSendsTheFlag() throws Exception {
		api.notifyState(true);
		assertEquals("true", report("METHOD_NOTIFY_STATE").getProperty("instance.state"));
	}

	@Test
	public void compressedExchangeNeedsTheAuthorization() throws Exception {
		assertTrue(APIContext.getApiCompression());
		assertNotNull(api.getVersion());
		server.stop();
		// After the restart, IoServer.exchange compares the client's Authorization header with
		// "another" and answers 401 with no body.
		System.setProperty("stub.auth", "another");
		server = new IoServer(IoServer.loadSettings(null));
		server.start();
		try {
			api.getVersion();
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("401"));
		}
	}

	@Test
	public void mainsPrintThePhpConstants() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// stdout is captured and restored in the finally block, so a failing main can't leave
		// System.out redirected for other tests.
		System.setOut(new PrintStream(buffer, true));
		try {
			ProtocolCode.main(new String[0]);
			ProtocolHeader.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String php = buffer.toString();
		assertTrue(php.startsWith("<?php"));
		assertTrue(php.contains("define(\"CodeApiBlocked\", \"API_BLOCKED\");"));
		assertTrue(php.contains("define(\"HeaderErrorMessage\", \"ERROR_MESSAGE\");"));
	}
}
