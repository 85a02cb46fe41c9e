package com.pellato.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an HTTP server on this machine that the app reaches through the
 * JVM's proxy settings (http.proxyHost/http.proxyPort). The request line then carries the full
 * URL, and the server routes by the last part of its path (the page name, e.g.
 * newsFocusListPageCache.aspx), whatever the host. Each area of the app registers its pages in its
 * own *Routes class; answers are computed from the files in stubs/server/data and from the
 * per-user state kept in memory.
 */
public class StubServer {
	/** One page of the backend: computes the answer body from the request. */
	public interface Route {
		String handle(Request request) throws Exception;
	}

	/** A request: host, path, method and the query and form parameters together. */
	public static class Request {
		public String host;
		public String path;
		public String method;
		public final Map<String, String> params = new HashMap<String, String>();

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	private static StubServer running;

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, String> types = new HashMap<String, String>();

	/** Starts the server once per JVM, points the proxy properties at it, and returns it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(running.port()));
		}
		return running;
	}

	public StubServer(int port) throws IOException {
		StartRoutes.register(this);
		NewsRoutes.register(this);
		ArticleRoutes.register(this);
		QuoteRoutes.register(this);
		QuoteDetailRoutes.register(this);
		CalendarRoutes.register(this);
		DataRoutes.register(this);
		SubscriptionRoutes.register(this);
		PersonalRoutes.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Registers a page by its name (the last part of the path) with a JSON answer. */
	public void route(String page, Route route) {
		route(page, "application/json; charset=utf-8", route);
	}

	public void route(String page, String contentType, Route route) {
		routes.put(page.toLowerCase(), route);
		types.put(page.toLowerCase(), contentType);
	}

	/** The path of a file under stubs/server/data. */
	public static Path data(String name) {
		Path here = Paths.get("stubs/server/data", name);
		if (!Files.exists(here)) {
			here = Paths.get(System.getProperty("stub.data", "stubs/server/data"), name);
		}
		return here;
	}

	public static String readData(String name) throws IOException {
		return new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8);
	}

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		request.path = uri.getRawPath();
		parse(uri.getRawQuery(), request.params);
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && (contentType == null || contentType.contains("form-urlencoded"))) {
			parse(new String(body, StandardCharsets.UTF_8), request.params);
		}
		String page = request.path.substring(request.path.lastIndexOf('/') + 1).toLowerCase();
		int status = 200;
		byte[] answer;
		String type = types.get(page);
		Route route = routes.get(page);
		try {
			if (route == null && page.matches(".*\\.(png|jpg|jpeg|gif)")) {
				type = "image/png";
				answer = Files.readAllBytes(data("image.png"));
			} else if (route == null) {
				status = 404;
				type = "text/plain";
				answer = ("no page " + request.path).getBytes(StandardCharsets.UTF_8);
			} else {
				answer = route.handle(request).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain";
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
