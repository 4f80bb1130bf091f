package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the congregation's data server, on this machine's loopback only. GET /app_data
 * answers {"data": the JSON file it was started with}, or {"error": ...} when asked for another
 * congregation's shul_id; GET /notification_open records and prints the open it is sent.
 */
public class DataServer {

	/** The notification opens received, each as "uuid link shul_id". */
	public final List<String> opens = new ArrayList<>();

	private final HttpServer server;

	public DataServer(String dataFile, int port) throws IOException, JSONException {
		final String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		final String dataShulId = new JSONObject(data).optString("shulId");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/app_data", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String shulId = query(exchange).get("shul_id");
				if (shulId == null || shulId.equals(dataShulId))
					send(exchange, "{\"data\": " + data + "}");
				else
					send(exchange, "{\"error\": " + JSONObject.quote("Unknown congregation " + shulId) + "}");
			}
		});
		server.createContext("/notification_open", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				String open = query.get("uuid") + " " + query.get("link") + " " + query.get("shul_id");
				synchronized (opens) {
					opens.add(open);
				}
				System.out.println("notification open: " + open);
				send(exchange, "{}");
			}
		});
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
			}
		return query;
	}

	private static void send(HttpExchange exchange, String answer) throws IOException {
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
