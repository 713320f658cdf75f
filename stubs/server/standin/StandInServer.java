// Stand-in for the app's two servers, which can't be had here: the ad mediation server
// (http://mediation-host.example/ads/mediation) and the stats server (http://tracker.example/api/v1/stats.json).
// It listens on 127.0.0.1 and becomes the JVM's HTTP proxy, so the app's own URLs reach it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StandInServer {
	private static StandInServer running;

	// the query of each stat received, in order
	public final BlockingQueue<String> stats = new LinkedBlockingQueue<>();
	private final HttpServer server;

	public static synchronized StandInServer start() throws IOException {
		if(running == null) {
			running = new StandInServer();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(running.server.getAddress().getPort()));
		return running;
	}

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ads/mediation", exchange -> {
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			String adUnitId = "ca-app-pub-" + query.get("id") + "/" + query.get("p");
			answer(exchange, "{\"networks\":[{\"id\":\"" + adUnitId + "\"}]}");
		});
		server.createContext("/api/v1/stats.json", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			System.out.println("stats server received: " + query);
			stats.add(query);
			answer(exchange, "{\"status\":\"ok\"}");
		});
		server.start();
	}

	public static Map<String, String> parse(String query) {
		Map<String, String> values = new HashMap<>();
		for(String pair : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			values.put(keyValue[0], keyValue.length > 1 ? java.net.URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		return values;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try(OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
