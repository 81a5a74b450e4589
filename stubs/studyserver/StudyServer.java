/*
 * Stand-in for the study's upload server, whose PHP modules cannot be had: a small working
 * replacement on the JDK's HTTP server, listening on loopback. It keeps its records in memory and
 * answers the paths EmrNetworkHelper builds from its base address, from what it was sent.
 * Run on its own: java -cp target/classes studyserver.StudyServer [port]
 */
package studyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyServer implements HttpHandler {

	public static final String BASE_PATH = "/server";

	private static final String SELF_REPORT_MY_MOOD = "1";
	private static final String SELF_REPORT_MY_DAY = "2";

	/** A registered user, keyed by application id and user key. */
	private static class User {
		final Map<String, String> registration;
		final List<String> files = new ArrayList<String>();
		final Map<String, Integer> selfReportRequests = new HashMap<String, Integer>();

		User(Map<String, String> registration) {
			this.registration = registration;
		}
	}

	private final HttpServer server;
	private final Map<String, User> users = new HashMap<String, User>();

	public StudyServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE_PATH, this);
	}

	public static void main(String[] args) throws IOException {
		StudyServer studyServer = new StudyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		studyServer.start();
		System.out.println("Study server at " + studyServer.getBaseUrl());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address to give EmrNetworkHelper (system property msf.server.url). */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
	}

	/** What the server holds for the user: the uploaded files as "name (bytes)". */
	public synchronized List<String> getUploadedFiles(String applicationId, String key) {
		User user = users.get(applicationId + "/" + key);
		return user == null ? new ArrayList<String>() : new ArrayList<String>(user.files);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String module = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
		byte[] body = readAll(exchange.getRequestBody());
		String answer;
		try {
			answer = answer(module, exchange, body);
		} catch (IllegalArgumentException e) {
			answer = "ERROR: " + e.getMessage();
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized String answer(String module, HttpExchange exchange, byte[] body) throws IOException {
		if (module.equals("/server/ping.php"))
			return "PONG";
		if (module.equals("/uploadData.php"))
			return uploadData(parseForm(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders().getFirst("Content-Type"), body);
		Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
		if (module.equals("/registerUser.php")) {
			for (String field : new String[] {"fullName", "email", "androidVersion"})
				required(form, field);
			// registering again updates the record and keeps what the user uploaded
			User user = users.get(userKey(form));
			if (user == null)
				users.put(userKey(form), new User(form));
			else
				user.registration.putAll(form);
			return "OK";
		}
		if (module.equals("/server/isRegistered.php"))
			return String.valueOf(users.containsKey(userKey(form)));
		if (module.equals("/uploadSelfReport.php")) {
			String type = required(form, "selfReportType");
			if (!type.equals(SELF_REPORT_MY_MOOD) && !type.equals(SELF_REPORT_MY_DAY))
				throw new IllegalArgumentException("unknown self report type " + type);
			User user = registered(form);
			Integer count = user.selfReportRequests.get(type);
			user.selfReportRequests.put(type, count == null ? 1 : count + 1);
			return "OK";
		}
		if (module.equals("/getGamificationData.php")) {
			User user = registered(form);
			int files = user.files.size();
			int mood = count(user, SELF_REPORT_MY_MOOD);
			int day = count(user, SELF_REPORT_MY_DAY);
			return "{\"uploadedFiles\":" + files + ",\"myMoodSelfReports\":" + mood + ",\"myDaySelfReports\":" + day + "}";
		}
		throw new IllegalArgumentException("no module " + module);
	}

	private String uploadData(Map<String, String> query, String contentType, byte[] body) throws IOException {
		User user = registered(query);
		if (contentType == null || !contentType.startsWith("multipart/form-data") || !contentType.contains("boundary="))
			throw new IllegalArgumentException("no multipart form data");
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("filename=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd)
				continue;
			String fileName = part.substring(nameAt + 10, part.indexOf('"', nameAt + 10));
			// the part's content ends with the line break before the next boundary
			int size = part.length() - headerEnd - 4 - 2;
			user.files.add(fileName + " (" + size + " bytes)");
			return "OK";
		}
		throw new IllegalArgumentException("no file posted");
	}

	private User registered(Map<String, String> form) {
		User user = users.get(userKey(form));
		if (user == null)
			throw new IllegalArgumentException("unknown user");
		return user;
	}

	private static int count(User user, String type) {
		Integer count = user.selfReportRequests.get(type);
		return count == null ? 0 : count;
	}

	private static String userKey(Map<String, String> form) {
		return required(form, "applicationId") + "/" + required(form, "key");
	}

	private static String required(Map<String, String> form, String field) {
		String value = form.get(field);
		if (value == null || value.length() == 0)
			throw new IllegalArgumentException("missing " + field);
		return value;
	}

	private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded == null)
			return form;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		return out.toByteArray();
	}
}
