/*
 * Stand-in for the game's update file server (not available here), on 127.0.0.1: it serves the
 * packages published to it, the size on HEAD and the asked byte range on GET (206); other paths
 * answer 404. Each request is kept in requests ("GET /game.apk bytes=0-99").
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateServer {
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	/** Starts a server on the port (0: a free one); answers its address, e.g. http://127.0.0.1:18632. */
	public static String start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", UpdateServer::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void publish(String path, byte[] content) {
		files.put(path, content);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String range = exchange.getRequestHeaders().getFirst("Range");
		requests.add(exchange.getRequestMethod() + " " + path + (range == null ? "" : " " + range));
		byte[] body = files.get(path);
		int status = 200;
		if (body == null) {
			status = 404;
			body = "not found".getBytes();
		} else if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-");
			int from = Integer.parseInt(bounds[0]);
			int to = bounds.length > 1 ? Math.min(body.length - 1, Integer.parseInt(bounds[1])) : body.length - 1;
			status = 206;
			body = Arrays.copyOfRange(body, from, to + 1);
		}
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
