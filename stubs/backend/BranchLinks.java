/*
 * Stands in for Branch's link service (api2.branch.io), which can't be had here: the three requests
 * the app's Branch SDK sends, v1/install and v1/open (a session, with the data of the link that
 * opened the app, if it was one of this service's) and v1/url (a short link for the data sent).
 * Served by Backend under BASE/branch/, reached through BranchConnection; its links live in memory
 * with the rest of Api's state.
 */
package backend;

import backend.Backend.ApiError;
import backend.Backend.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class BranchLinks
{
	private static final String LINK_PATH = "branch/l/";

	/** Link data by the key at the end of its short URL. */
	private final Map<String, JsonObject> links = new HashMap<>();
	private long seq;

	JsonElement route(Req r)
	{
		if (r.method.equals("POST") && r.json != null)
		{
			switch (r.path)
			{
				case "branch/v1/install": return session(r, true);
				case "branch/v1/open": return session(r, false);
				case "branch/v1/url": return shortUrl(r);
			}
		}
		// Anything else, such as a GET of one of the short links, gets this 404; Branch's own
		// short links redirect a browser to the app or its store page, and these never do.
		throw new ApiError(404, "No such endpoint");
	}

	/**
	 * A new session for the device, with the user's own link. The ids the SDK already holds are
	 * kept; "data" (a JSON string, as Branch sends it) carries the link's data when the app was
	 * opened from one of this service's URLs.
	 */
	private JsonObject session(Req r, boolean install)
	{
		JsonObject in = r.json;
		JsonObject data = new JsonObject();
		String url = str(in, "android_app_link_url");
		if (url == null) url = str(in, "external_intent_uri");
		// A link is found only from the URL the SDK sends with the open. Branch's service can also
		// tie an install to an earlier click without that URL, by device matching, and this one
		// never does.
		JsonObject link = url == null ? null : links.get(key(url));
		if (link != null)
		{
			data = link.deepCopy();
			data.addProperty("~referring_link", url);
		}
		data.addProperty("+clicked_branch_link", link != null);
		data.addProperty("+is_first_session", install);
		String identity = str(in, "identity_id") != null ? str(in, "identity_id") : "i" + ++seq;
		return obj("session_id", "s" + ++seq, "identity_id", identity,
				"device_fingerprint_id", str(in, "device_fingerprint_id") != null ? str(in, "device_fingerprint_id") : "d" + ++seq,
				"link", linkBase(r) + "?%24identity_id=" + identity, "data", data.toString());
	}

	/** A short URL on this host for the link data sent, remembered for the session it opens. */
	private JsonObject shortUrl(Req r)
	{
		JsonObject data = r.json.has("data") && r.json.get("data").isJsonObject() ? r.json.getAsJsonObject("data") : new JsonObject();
		String key = "l" + ++seq;
		links.put(key, data.deepCopy());
		return obj("url", linkBase(r) + key);
	}

	private static String linkBase(Req r)
	{
		// Links use plain http on whatever Host header the request came with, unlike Branch's
		// https link domains.
		return "http://" + r.h.get("host") + Backend.BASE_PATH + LINK_PATH;
	}

	/** The key of one of this service's short URLs, or null for any other URL. */
	private static String key(String url)
	{
		int at = url.indexOf(Backend.BASE_PATH + LINK_PATH);
		if (at < 0) return null;
		String key = url.substring(at + Backend.BASE_PATH.length() + LINK_PATH.length());
		int end = key.indexOf('?');
		return end < 0 ? key : key.substring(0, end);
	}
}
