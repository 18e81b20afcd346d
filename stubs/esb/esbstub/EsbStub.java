/*
 * Stand-in for the ESB, the service bus in front of the platform's other modules, which can't
 * be had here. It listens on 127.0.0.1, refuses a request without the username and password it
 * was started with (query parameters "username" and "password"), and answers from what it was
 * sent:
 *   a form post with "jsonString"  -> <string>jsonString</string> (XML)
 *   a GET                          -> {"ret":0,"msg":path,"data":{the other query parameters}}
 *   any other request              -> {"ret":0,"msg":path,"data":body as sent, or null}
 * Run: java stubs/esb/esbstub/EsbStub.java <port> <username> <password>
 */
package esbstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * start binds an HttpServer to the given port with a single handler on "/", so every path reaches
 * answer, and the finally block closes the exchange even when answer throws. answer checks the two
 * credentials, reads the body, then chooses the XML or JSON reply, testing the form content type
 * before the GET method. The reply text is built by hand from parse, quote, reply, read and send,
 * and start returns the running server to its caller.
 */
public class EsbStub {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2]);
	}

	public static HttpServer start(int port, String username, String password) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, username, password);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, String username, String password) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		if (!username.equals(query.remove("username")) || !password.equals(query.remove("password"))) {
			send(exchange, 401, "text/plain", "wrong username or password");
			return;
		}
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) {
			String json = parse(body).get("jsonString");
			send(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><string>"
					+ json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>");
		} else if ("GET".equals(exchange.getRequestMethod())) {
			StringBuilder data = new StringBuilder();
			for (Map.Entry<String, String> entry : query.entrySet()) {
				data.append(data.length() == 0 ? "" : ",").append(quote(entry.getKey())).append(':')
						.append(quote(entry.getValue()));
			}
			send(exchange, 200, "application/json", reply(path, "{" + data + "}"));
		} else {
			send(exchange, 200, "application/json", reply(path, body.isEmpty() ? "null" : body));
		}
	}

	private static String reply(String path, String data) {
		return "{\"ret\":0,\"msg\":" + quote(path) + ",\"data\":" + data + "}";
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return values;
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < ' ') {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
