// Stand-in for the list server that a PagedAdapter pages through (not available here): serves a list
// of `total` items ("item 1", "item 2", ...) ten to a page on 127.0.0.1, on a free port.
// GET /list?page=N answers {"list":[{"title":"item ..."},...]} with page N (empty past the end);
// a page that is not a number >= 1 answers {"errorCode":1,"errorMessage":"bad page: ..."};
// any other path answers 404.
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ListServer {

	private final HttpServer server;

	public ListServer(final int total) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/list", ex -> {
			String q = ex.getRequestURI().getQuery();
			String p = q != null && q.startsWith("page=") ? q.substring(5) : "";
			StringBuilder sb = new StringBuilder();
			int page = p.matches("\\d{1,6}") ? Integer.parseInt(p) : 0;
			if (page < 1) {
				sb.append("{\"errorCode\":1,\"errorMessage\":\"bad page: ").append(p).append("\"}");
			} else {
				sb.append("{\"list\":[");
				for (int i = (page - 1) * 10 + 1; i <= Math.min(page * 10, total); i++)
					sb.append(sb.length() > 9 ? "," : "").append("{\"title\":\"item ").append(i).append("\"}");
				sb.append("]}");
			}
			byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The server's base URL, ending in "/". */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
