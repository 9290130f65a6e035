// Replacement of the school's server, which cannot be had: a small working server for the app's
// tests and start. It answers each path from its JSON data and the request, and keeps what a POST saves.
package com.dk.mp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	/** One path's answer, computed from the request and the data. */
	public interface Route {
		JSONObject handle(Request request) throws Exception;
	}

	/** A request: its path (after the root) and its query and form parameters. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;

		Request(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		/** The parameter, or "" when it was not sent. */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** Written in data string values, it stands for the server's root url. */
	public static final String ROOT = "${root}";

	private final JSONObject data;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private String rootUrl;
	private String contextPath;

	public StubServer(JSONObject data) {
		this.data = data;
		HomeRoutes.install(this);
		QueryscoreRoutes.install(this);
		SchoolcardRoutes.install(this);
		CurriculumRoutes.install(this);
		LibraryRoutes.install(this);
		SchoolsceneryRoutes.install(this);
		CoursestatsRoutes.install(this);
		ContactsRoutes.install(this);
	}

	/** The data file named by the system property stub.data, else stubs/server/data.json. */
	public static StubServer fromFile() throws Exception {
		String file = System.getProperty("stub.data", "stubs/server/data.json");
		return new StubServer(new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)));
	}

	public JSONObject data() {
		return data;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** {"code":200,"data":data} */
	public static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("code", 200).put("data", data);
	}

	/** {"jsonp":{"data":data}}, the home service's form. */
	public static JSONObject jsonp(Object data) throws Exception {
		return new JSONObject().put("jsonp", new JSONObject().put("data", data));
	}

	/** The data's array under that key, created empty when missing. */
	public JSONArray array(String key) throws Exception {
		if (!data.has(key)) {
			data.put(key, new JSONArray());
		}
		return data.getJSONArray(key);
	}

	/**
	 * Listens at the app's rootUrl (http://host:port/path/). One HTTP server serves the JVM; a
	 * later start hands it to this instance's data.
	 */
	public synchronized StubServer start(String rootUrl) throws Exception {
		this.rootUrl = rootUrl;
		URI uri = new URI(rootUrl);
		contextPath = uri.getPath();
		String key = "stub.server." + uri.getPort();
		HttpServer http = (HttpServer) System.getProperties().get(key);
		if (http == null) {
			http = bind(new InetSocketAddress(uri.getHost(), uri.getPort()));
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			http.start();
			System.getProperties().put(key, http);
		} else {
			try {
				http.removeContext(contextPath);
			} catch (IllegalArgumentException e) {
				// no earlier context
			}
		}
		http.createContext(contextPath, this);
		return this;
	}

	/** Binds the address, waiting (3 minutes at most) while another process holds it. */
	private static HttpServer bind(InetSocketAddress address) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				return HttpServer.create(address, 0);
			} catch (java.net.BindException e) {
				if (tries >= 1800) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().substring(contextPath.length());
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
			if (path.startsWith("img/")) {
				send(exchange, 200, "image/png", placeholderPng());
				return;
			}
			Route route = routes.get(path);
			if (route == null) {
				send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject answer;
			synchronized (this) {
				answer = route.handle(new Request(path, params));
			}
			String text = answer.toString().replace(ROOT, rootUrl);
			send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				exchange.close();
			}
		}
	}

	private static void parse(String query, Map<String, String> params) throws Exception {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(k, v);
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 16x16 grey PNG, the image of every picture url. */
	static byte[] placeholderPng() throws Exception {
		int w = 16, h = 16;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int i = 0; i < raw.length; i++) {
			raw[i] = (byte) (i % (1 + w * 3) == 0 ? 0 : 0x99);
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[4096];
		int len = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", java.util.Arrays.copyOf(buf, len));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** Unhands this instance's data: later requests get 404 until another start. */
	public synchronized void stop() {
		routes.clear();
	}

	/** Runs the server on its own, at the rootUrl given (default that of the app's resources). */
	public static void main(String[] args) throws Exception {
		String root = args.length > 0 ? args[0] : "http://127.0.0.1:18765/mp/";
		fromFile().start(root);
		System.out.println("stub server at " + root);
		Thread.currentThread().join();
	}
}
