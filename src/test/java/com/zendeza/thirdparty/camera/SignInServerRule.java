/*
 * JUnit rule that, before each test, writes a one-account CSV and an empty feedback file to temp
 * files, starts SignInServer on a free loopback port and sets the system property LoginTask reads
 * for its SOAP address. After the test it stops the server and clears that property.
 */
package com.zendeza.thirdparty.camera;

import com.sun.net.httpserver.HttpServer;
import com.zendeza.thirdparty.camera.utils.LoginTask;

import org.junit.rules.ExternalResource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import signin.SignInServer;

/** Runs the sign-in stand-in on this machine for a test, with one member, and points the app at it. */
public class SignInServerRule extends ExternalResource {
	public static final String MEMBER = "jane@example.com";
	public static final String PASSWORD = "secret";
	public Path feedbackFile;
	private HttpServer server;

	@Override
	protected void before() throws Exception {
		Path accounts = Files.createTempFile("accounts", ".csv");
		// Authority 2 is below 3, so GetMemberProfile also returns the country TW and the names
		// that SignInTest expects.
		Files.write(accounts, (MEMBER + "," + PASSWORD + "," + MEMBER + ",2,TW,Jane,Doe\n").getBytes(StandardCharsets.UTF_8));
		feedbackFile = Files.createTempFile("feedback", ".txt");
		server = SignInServer.start(0, accounts, feedbackFile);
		System.setProperty(LoginTask.SOAP_ADDRESS_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/CorpToolService/CorpToolService.asmx");
	}

	@Override
	protected void after() {
		server.stop(0);
		System.clearProperty(LoginTask.SOAP_ADDRESS_PROPERTY);
	}
}
