/*
 * Runs DownloadHTTPFile.loadURLFile against a loopback HttpServer that is started on a free port
 * before each test and stopped after it. The server serves 20000 known bytes at /data.bin and has
 * no handler for any other path.
 */
package com.zendeza.thirdparty.camera.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadHTTPFileTest {
	private final byte[] content = new byte[20000];
	private HttpServer server;
	private String baseUrl;

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < content.length; i++) {
			// The bytes count up and wrap, 255 to -1 and then 256 to 0, so a shifted or truncated
			// copy fails the array comparison.
			content[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/data.bin", exchange -> {
			exchange.sendResponseHeaders(200, content.length);
			exchange.getResponseBody().write(content);
			exchange.close();
		});
		server.start();
		baseUrl = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadsWholeFileIntoNewFolder() throws Exception {
		// "new/folder" does not exist yet, so success here means loadURLFile creates missing
		// folders.
		File folder = new File(Files.createTempDirectory("download").toFile(), "new/folder");
		assertTrue(DownloadHTTPFile.loadURLFile(baseUrl + "/data.bin", folder.getPath(), "data.bin"));
		assertArrayEquals(content, Files.readAllBytes(new File(folder, "data.bin").toPath()));
	}

	@Test
	public void missingFileFailsWithMessage() throws Exception {
		StringBuffer error = new StringBuffer();
		String folder = Files.createTempDirectory("download").toString();
		assertFalse(DownloadHTTPFile.loadURLFile(baseUrl + "/missing.bin", folder, "missing.bin", error));
		// The four-argument form reports the failure in the buffer; the test only requires the
		// file name to appear in it.
		assertTrue(error.toString().contains("missing.bin"));
	}
}
