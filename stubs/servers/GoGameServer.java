/*
 * Stand-in for the GoGame server (not available here), on 127.0.0.1: the game's login check
 * (IGameActivation), order numbers (IGetOrderNumber), role data (ISaveGameInfo) and logout
 * (IGameLogout). It answers {"result":1,"data":{...}} or {"result":0,"msg":...}, from what each
 * request carries; each request must carry the sign made with the game's key. Role data is kept
 * for a user signed in here by IGameActivation, and logout ends that sign-in.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GoGameServer {
	/** Each request handled: "method body -> answer". */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer sServer;

	private final String appKey;
	private final Map<String, String> users = new HashMap<String, String>();
	private final Set<String> signedIn = ConcurrentHashMap.newKeySet();
	private final Map<String, JSONObject> roles = new ConcurrentHashMap<String, JSONObject>();
	private final AtomicLong nextUserId = new AtomicLong(10001);
	private final AtomicLong nextOrder = new AtomicLong(1);

	private GoGameServer(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Serves on the port of the system property gogame.server (http://127.0.0.1:PORT) and
	 * answers requests signed with appKey; while it runs, in this class loader or another one of
	 * the same process, a second call leaves it alone.
	 */
	public static synchronized void start(String appKey) throws Exception {
		if (sServer != null) {
			return;
		}
		URI uri = URI.create(System.getProperty("gogame.server"));
		try {
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		} catch (java.net.BindException e) {
			return;
		}
		final GoGameServer handler = new GoGameServer(appKey);
		sServer.createContext("/GGame/interface_v2.php", exchange -> handler.handle(exchange));
		sServer.start();
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String query = exchange.getRequestURI().getQuery();
		String method = query.substring(query.indexOf("m=") + 2);
		String json = read(exchange.getRequestBody());
		String answer;
		try {
			JSONObject request = new JSONObject(json);
			String error = check(method, request);
			answer = error != null ? new JSONObject().put("result", 0).put("msg", error).toString()
					: new JSONObject().put("result", 1).put("data", answer(method, request)).toString();
		} catch (Exception e) {
			answer = "{\"result\":0,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		requests.add(method + " " + json + " -> " + answer);
		System.out.println("[gogame-server] " + query + " -> " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String check(String method, JSONObject request) throws Exception {
		String base = "APPID=" + request.optString("APPID") + "CHANNEL_ID=" + request.optString("CHANNEL_ID")
				+ "PLATFORM_ID=" + request.optString("PLATFORM_ID");
		boolean forUser = method.equals("ISaveGameInfo") || method.equals("IGameLogout");
		if (method.equals("IGameActivation")) {
			// signed as the client writes it: a value it did not set reads "null"
			base += "sid=" + request.opt("sid") + "phone_md5_code=" + request.opt("phone_md5_code");
		} else if (forUser) {
			// signed as the client writes it: a nickname it did not set is sent as "" and signed as null
			String nickName = request.optString("nickName");
			base += "user_id=" + request.opt("user_id") + "nickName=" + (nickName.isEmpty() ? null : nickName)
					+ "game_grade=" + request.opt("game_grade") + "logintime=" + request.opt("logintime");
		} else if (!method.equals("IGetOrderNumber")) {
			return null;
		}
		if (!md5(request.optString("APPID") + base + appKey).equals(request.optString("SIGN"))) {
			return "sign error";
		}
		return forUser && !signedIn.contains(request.optString("user_id")) ? "user not signed in" : null;
	}

	private JSONObject answer(String method, JSONObject request) throws Exception {
		JSONObject data = new JSONObject();
		if (method.equals("IGameActivation")) {
			// the channel's user: its user id, else its session (in sid, or in PLATFORM_ID as UC sends it)
			String sdkUserId = request.optString("Uin", request.optString("sid", request.optString("PLATFORM_ID")));
			String userId;
			synchronized (users) {
				userId = users.get(sdkUserId);
				if (userId == null) {
					userId = String.valueOf(nextUserId.getAndIncrement());
					users.put(sdkUserId, userId);
				}
			}
			data.put("sdk_user_id", sdkUserId).put("gogame_user_account", "go" + userId).put("gogame_user_id", userId)
					.put("session_id", request.optString("sid")).put("logintime", String.valueOf(System.currentTimeMillis() / 1000))
					.put("access_token", md5(userId + request.optString("sid")));
			signedIn.add(userId);
		} else if (method.equals("IGetOrderNumber")) {
			if (request.optString("product_id").isEmpty() || request.optDouble("amount", 0) <= 0) {
				throw new IllegalArgumentException("order parameters missing");
			}
			data.put("order_number", request.optString("APPID") + System.currentTimeMillis() + nextOrder.getAndIncrement());
		} else if (method.equals("ISaveGameInfo")) {
			roles.put(request.getString("user_id"), request);
		} else if (method.equals("IGameLogout")) {
			signedIn.remove(request.getString("user_id"));
		}
		return data;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
