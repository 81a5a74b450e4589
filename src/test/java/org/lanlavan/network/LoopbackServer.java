/*
 * A JDK HttpServer on loopback with a free port sends every path to handle, which reads and
 * records the whole request body and then answers according to the path. Callers construct it,
 * pass host() to the client under test and call stop when they are done.
 */
package org.lanlavan.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test HTTP server on loopback: /echo answers the request body, /json a JSON object, /bytes
 * fixed bytes; every request body is recorded, decoded.
 */
public class LoopbackServer implements HttpHandler {

	public static final byte[] BYTES = {1, 2, 3, 4, 5};

	public final List<String> bodies = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public LoopbackServer() throws IOException {
		// Port 0 lets the system pick a free port, which host() reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1)
			read.write(b);
		// The body is URL-decoded before it is recorded, so a field encoded as TAG=plain+text or
		// TAG=plain%20text is stored as TAG=plain text.
		String body = URLDecoder.decode(read.toString("UTF-8"), "UTF-8");
		bodies.add(body);
		String path = exchange.getRequestURI().getPath();
		byte[] answer = path.equals("/bytes") ? BYTES
				: (path.equals("/json") ? "{\"name\":\"rex\",\"age\":3}" : body).getBytes(StandardCharsets.UTF_8);
		// For an empty echo the length is 0, which makes the JDK server use chunked transfer;
		// closing the exchange then ends the empty answer.
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
