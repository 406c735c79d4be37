// Stand-in for the Weibo API (a sign-in service, not rebuilt): a loopback HTTP server on a free port that
// answers GET /2/users/show.json for the users a run registers, and an error JSON for any other token or uid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WeiboApiServer {

	private final Map<String, String[]> users = new ConcurrentHashMap<>();
	private final HttpServer server;
	public final AtomicInteger requests = new AtomicInteger();

	public WeiboApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/2/users/show.json", this::showUser);
		server.start();
	}

	public String baseUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void addUser(String token, String uid, String name) {
		users.put(token, new String[] { uid, name });
	}

	public void stop() {
		server.stop(0);
	}

	private void showUser(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
		}
		String[] user = users.get(String.valueOf(query.get("access_token")));
		boolean known = user != null && user[0].equals(query.get("uid"));
		// A known user's answer carries only idstr and screen_name, unlike the real users/show,
		// which returns many more profile fields.
		JSONObject body = new JSONObject(known ? Map.of("idstr", user[0], "screen_name", user[1])
				: Map.of("error", "invalid_access_token", "error_code", 21332, "request", "/2/users/show.json"));
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(known ? 200 : 400, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
