/*
 * Stands in for the app's REST backend (the server behind retrofit.API, reached through ApiClient,
 * PostApiClient and SystemApiClient), which can't be had here. A plain JDK HTTP server on
 * 127.0.0.1 with its state in memory (Api) and its catalogue from seed.json beside it.
 * Tests call start()/stop(); main() runs it on its own.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's API under http://127.0.0.1:PORT/api/1.0/ and sets the system property
 * backend.url to that base, which the app's three Retrofit clients read.
 */
public final class Backend
{
	public static final String BASE_PATH = "/api/1.0/";
	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private static HttpServer server;
	private static int lastPort;
	private static ExecutorService executor;
	private static Api api;

	private Backend()
	{
	}

	/**
	 * Starts the stand-in with fresh state from the seed and returns its base URL. A running one is
	 * kept on its port and only reset; a restarted one takes its last port again when it can,
	 * since the app's clients keep the base URL they were built with.
	 */
	public static synchronized String start()
	{
		return start(0);
	}

	public static synchronized String start(int port)
	{
		api = new Api();
		if (server == null)
		{
			try
			{
				server = bind(port == 0 ? lastPort : port);
			}
			catch (IOException e)
			{
				if (port != 0) throw new IllegalStateException("backend stand-in could not start", e);
				try
				{
					server = bind(0);
				}
				catch (IOException e2)
				{
					throw new IllegalStateException("backend stand-in could not start", e2);
				}
			}
			lastPort = server.getAddress().getPort();
		}
		System.setProperty("backend.url", baseUrl());
		return baseUrl();
	}

	private static HttpServer bind(int port) throws IOException
	{
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newFixedThreadPool(4, r ->
		{
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		s.setExecutor(executor);
		s.createContext(BASE_PATH, Backend::handle);
		// The server's dispatcher thread takes its daemon flag from the thread that starts it:
		// started from a daemon thread, a forgotten stop() never keeps the JVM alive.
		Thread starter = new Thread(s::start);
		starter.setDaemon(true);
		starter.start();
		try
		{
			starter.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		return s;
	}

	public static synchronized void stop()
	{
		if (server != null)
		{
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static synchronized String baseUrl()
	{
		if (server == null) throw new IllegalStateException("backend stand-in not started");
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
	}

	/** The running stand-in's state, for tests that look at what a call changed. */
	public static synchronized Api api()
	{
		return api;
	}

	/**
	 * What the billing service (Google Play or Paytm) would confirm: marks an order id or purchase
	 * token as paid. Only a test calls this; nothing else sets an order paid.
	 */
	public static void setOrderPaid(String orderIdOrToken)
	{
		api().markPaid(orderIdOrToken);
	}

	/**
	 * What the artist's side does once a greeting is recorded: marks the greeting completed with its
	 * video. Only a test calls this.
	 */
	public static void setGreetingCompleted(String greetingId, String videoUrl, String coverUrl)
	{
		api().completeGreeting(greetingId, videoUrl, coverUrl);
	}

	public static void main(String[] args) throws InterruptedException
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Backend stand-in listening at " + baseUrl());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	/** One parsed request: method, path below the base, query, form or multipart fields, headers. */
	static final class Req
	{
		String method, path;
		final Map<String, String> q = new HashMap<>(), f = new HashMap<>(), h = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		JsonObject json;

		/** A value from the query, else the body fields. */
		String p(String name)
		{
			String v = q.get(name);
			return v != null ? v : f.get(name);
		}

		String p(String name, String def)
		{
			String v = p(name);
			return v == null || v.isEmpty() ? def : v;
		}

		int i(String name, int def)
		{
			try
			{
				return Integer.parseInt(p(name, "" + def).trim());
			}
			catch (NumberFormatException e)
			{
				return def;
			}
		}
	}

	/** An application error, reported the way RestCallBack reads it. */
	static final class ApiError extends RuntimeException
	{
		final int code;

		ApiError(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	private static void handle(HttpExchange ex) throws IOException
	{
		int status = 200;
		JsonElement out;
		String errCode = null, errMsg = null;
		String raw = null;
		try
		{
			Req r = parse(ex);
			Api a = api();
			if (r.method.equals("GET") && r.path.startsWith("media/"))
			{
				byte[] img = a.media(r.path.substring(6));
				if (img == null) throw new ApiError(404, "No such media");
				send(ex, 200, "image/jpeg", img, null, null);
				return;
			}
			out = a.route(r);
		}
		catch (ApiError e)
		{
			if (e.code == 404 && "No such endpoint".equals(e.getMessage())) status = 404;
			else
			{
				errCode = "" + e.code;
				errMsg = e.getMessage();
			}
			JsonArray msgs = new JsonArray();
			msgs.add(e.getMessage());
			out = obj("status_code", e.code, "error", true, "message", e.getMessage(), "error_messages", msgs);
		}
		catch (RuntimeException e)
		{
			status = 500;
			raw = String.valueOf(e);
			out = obj("status_code", 500, "error", true, "message", raw);
		}
		send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8), errCode, errMsg);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String errCode, String errMsg) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		if (errCode != null)
		{
			ex.getResponseHeaders().set("X-API-ErrorCode", errCode);
			ex.getResponseHeaders().set("X-API-ErrorMessage", errMsg);
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(body);
		}
	}

	private static Req parse(HttpExchange ex) throws IOException
	{
		Req r = new Req();
		r.method = ex.getRequestMethod().toUpperCase();
		String path = ex.getRequestURI().getRawPath().substring(BASE_PATH.length());
		r.path = decode(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
		form(ex.getRequestURI().getRawQuery(), r.q);
		for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet())
			if (!e.getValue().isEmpty()) r.h.put(e.getKey().toLowerCase(), e.getValue().get(0));
		byte[] body = readAll(ex.getRequestBody());
		String type = r.h.getOrDefault("content-type", "");
		if (body.length == 0) return r;
		if (type.startsWith("application/x-www-form-urlencoded"))
			form(new String(body, StandardCharsets.UTF_8), r.f);
		else if (type.startsWith("multipart/form-data"))
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		else if (type.contains("json"))
		{
			JsonElement j = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
			if (j.isJsonObject())
			{
				r.json = j.getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : r.json.entrySet())
					if (e.getValue().isJsonPrimitive()) r.f.put(e.getKey(), e.getValue().getAsString());
			}
		}
		return r;
	}

	private static void form(String s, Map<String, String> into)
	{
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&"))
		{
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static void multipart(byte[] body, String boundary, Req r)
	{
		// ISO-8859-1 keeps one char per byte, so file parts survive the split unchanged.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary)))
		{
			int sep = part.indexOf("\r\n\r\n");
			if (sep < 0) continue;
			String head = part.substring(0, sep);
			String value = part.substring(sep + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			String name = attr(head, "name");
			if (name == null) continue;
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (attr(head, "filename") != null) r.files.put(name, bytes);
			else r.f.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String head, String key)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	// ---------------------------------------------------------------- JSON helpers

	/** A JSON object from key, value pairs; values may be JSON, strings, numbers, booleans, collections or null. */
	static JsonObject obj(Object... kv)
	{
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	static JsonElement json(Object v)
	{
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof String) return new JsonPrimitive((String) v);
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Collection)
		{
			JsonArray a = new JsonArray();
			for (Object e : (Collection<?>) v) a.add(json(e));
			return a;
		}
		return GSON.toJsonTree(v);
	}

	static String str(JsonObject o, String key)
	{
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static long num(JsonObject o, String key)
	{
		String s = str(o, key);
		try
		{
			return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
