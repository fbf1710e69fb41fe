// Stand-in for the Yandex Translate API (GET /api/v1.5/tr.json/translate), which can't be reached here.
// A small HTTP server on a free loopback port answering in the service's shape and UTF-8:
// each word of the text found in the word list for the request's lang pair is replaced, any other comes back as it is.
package yandex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslateStandIn {

	// language, word, other language, word: used both ways
	static final String[][] WORDS = {
		{"en", "hello", "tr", "merhaba"}, {"en", "world", "tr", "dünya"}, {"en", "good", "tr", "iyi"},
		{"en", "morning", "tr", "sabah"}, {"en", "water", "tr", "su"},
		{"en", "hello", "de", "hallo"}, {"en", "world", "de", "welt"}, {"en", "good", "de", "gut"},
		{"en", "morning", "de", "morgen"}, {"en", "water", "de", "wasser"},
	};

	private final HttpServer server;

	public TranslateStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/v1.5/tr.json/translate", this::answer);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	static String translate(String from, String to, String word) {
		for (String[] w : WORDS) {
			if (w[0].equals(from) && w[2].equals(to) && w[1].equalsIgnoreCase(word)) return w[3];
			if (w[2].equals(from) && w[0].equals(to) && w[3].equalsIgnoreCase(word)) return w[1];
		}
		return word;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String lang = query.get("lang");
		String[] pair = lang.split("-");
		StringBuilder text = new StringBuilder();
		// Words are split on single spaces and matched whole, so "world!" comes back unchanged,
		// whereas the real service translates the text as a whole.
		for (String word : query.get("text").split(" ")) {
			text.append(text.length() > 0 ? " " : "").append(translate(pair[0], pair[1], word));
		}
		String json = "{\"code\":200,\"lang\":\"" + lang + "\",\"text\":[\""
				+ text.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"]}";
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
