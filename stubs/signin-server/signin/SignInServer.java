/*
 * Stand-in for the maker's sign-in web service (CorpToolService), which is not reachable here: a
 * plain SOAP 1.1 server on this machine for MemberLogin, GetMemberProfile and SendFeedback.
 * See README.md, "Stand-ins".
 *
 * Run: java stubs/signin-server/signin/SignInServer.java ACCOUNTS_FILE FEEDBACK_FILE [PORT]
 * ACCOUNTS_FILE has a line per account: account,password,email,authority,country,firstName,lastName
 * SendFeedback appends "systemId<TAB>email<TAB>feedback" lines to FEEDBACK_FILE.
 */
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInServer {
	private static final Pattern OPERATION = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)");
	private static final Pattern PARAMETER = Pattern.compile("<(?:[\\w.-]+:)?([\\w.-]+)>([^<]*)</");

	/** Starts the server on the loopback address; port 0 takes a free port. */
	public static HttpServer start(int port, Path accounts, Path feedback) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> handle(exchange, accounts, feedback));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 2 ? Integer.parseInt(args[2]) : 0, Paths.get(args[0]), Paths.get(args[1]));
		System.out.println("http://localhost:" + server.getAddress().getPort() + "/CorpToolService/CorpToolService.asmx");
	}

	private static void handle(HttpExchange exchange, Path accounts, Path feedback) throws IOException {
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher operationMatcher = OPERATION.matcher(request);
		Map<String, String> params = new HashMap<>();
		for (Matcher m = PARAMETER.matcher(request); m.find(); ) {
			params.put(m.group(1), unescape(m.group(2)));
		}
		String operation = operationMatcher.find() ? operationMatcher.group(1) : "";
		String[] account = findAccount(accounts, params.get("account"), params.get("password"));
		String result;
		if (operation.equals("MemberLogin")) {
			result = String.valueOf(account != null);
		} else if (operation.equals("GetMemberProfile") && account != null) {
			result = element("Account", account[0]) + element("Email", account[2]) + element("Authority", account[3]);
			if (Integer.parseInt(account[3]) < 3) {
				result += element("Country", account[4]) + element("FirstName", account[5]) + element("LastName", account[6]);
			}
		} else if (operation.equals("SendFeedback")) {
			String line = params.get("systemId") + "\t" + params.get("email") + "\t" + params.get("feedback") + "\n";
			Files.write(feedback, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			result = "true";
		} else {
			reply(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(operation.isEmpty() ? "no operation" : operation + " refused") + "</faultstring></soap:Fault>");
			return;
		}
		String namespace = "http://api.example/";
		reply(exchange, 200, "<" + operation + "Response xmlns=\"" + namespace + "\">" + "<" + operation + "Result>" + result + "</" + operation + "Result></" + operation + "Response>");
	}

	private static String[] findAccount(Path accounts, String account, String password) throws IOException {
		for (String line : Files.readAllLines(accounts, StandardCharsets.UTF_8)) {
			String[] fields = line.split(",", -1);
			if (fields.length == 7 && fields[0].equals(account) && fields[1].equals(password)) {
				return fields;
			}
		}
		return null;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String element(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&#10;", "\n").replace("&amp;", "&");
	}
}
