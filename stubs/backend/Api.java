/*
 * Stands in for the app's REST backend: the endpoints of retrofit.API, answered from state kept in
 * memory (customers, tokens, wallets, likes, comments, purchases, ledger, greetings, direct-line
 * rooms) and from the catalogue in seed.json. Served by Backend.
 */
package backend;

import backend.Backend.ApiError;
import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.str;

/** The stand-in's state and one handler per endpoint, dispatched by method and path. */
public final class Api
{
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

	/** A registered customer with wallet and per-customer state. */
	static final class Customer
	{
		String id, email, password, firstName = "", lastName = "", gender = "", identity, mobile = "", picture = "";
		String googleId, facebookId, status = "active", lastVisited, roomId;
		boolean mobileVerified, emailVerified, stickers;
		long coins, xp;
		final Set<String> likes = new LinkedHashSet<>(), purchases = new LinkedHashSet<>(), lives = new LinkedHashSet<>();
		final Map<String, String> device = new HashMap<>();
		final Map<String, Integer> freeGiftsUsed = new HashMap<>();

		/** Social sign-ins come with a verified email; an email sign-up's is verified by OTP. */
		boolean emailVerified()
		{
			return emailVerified || !identity.equals("email");
		}
	}

	private final JsonObject seed;
	private final JsonObject artist, config;
	private final Map<String, JsonObject> buckets = new LinkedHashMap<>(), contents = new LinkedHashMap<>(), gifts = new LinkedHashMap<>();
	private final Map<String, JsonObject> packages = new LinkedHashMap<>(), occasions = new LinkedHashMap<>(), lives = new LinkedHashMap<>();

	private final Map<String, Customer> customers = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	/**
	 * The app asks for a bucket's content lists without its token: the customer whose token this
	 * server saw last (until that customer logs out) is taken as the one asking.
	 */
	private volatile Customer lastSeen;
	private final Map<String, Set<String>> likers = new HashMap<>();
	/** Per poll, each voter's option. */
	private final Map<String, Map<String, String>> voters = new HashMap<>();
	private final Map<String, Long> views = new HashMap<>();
	private final Map<String, Map<String, Long>> pollVotes = new HashMap<>();
	private final List<JsonObject> comments = new ArrayList<>(), passbook = new ArrayList<>(), rewards = new ArrayList<>();
	private final List<JsonObject> questions = new ArrayList<>(), tickets = new ArrayList<>(), feedback = new ArrayList<>();
	private final List<JsonObject> greetings = new ArrayList<>(), orders = new ArrayList<>();
	private final Map<String, List<JsonObject>> rooms = new HashMap<>();
	private final Map<String, String> roomOwner = new HashMap<>(), otps = new HashMap<>(), resets = new HashMap<>();
	private final Map<String, byte[]> media = new HashMap<>();
	private final Set<String> paidOrders = new HashSet<>();
	private final BranchLinks branch = new BranchLinks();
	private long seq = 0x5e00000000L;

	Api()
	{
		seed = new JsonParser().parse(new InputStreamReader(Api.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		artist = seed.getAsJsonObject("artist");
		config = seed.getAsJsonObject("config");
		index("buckets", buckets);
		index("contents", contents);
		index("gifts", gifts);
		index("packages", packages);
		index("paytm_packages", packages);
		index("occasions", occasions);
		index("lives", lives);
		for (JsonObject c : contents.values())
		{
			views.put(id(c), num(c, "views"));
			if (c.has("pollstats"))
			{
				Map<String, Long> votes = new LinkedHashMap<>();
				for (JsonElement o : c.getAsJsonArray("pollstats")) votes.put(str(o.getAsJsonObject(), "id"), num(o.getAsJsonObject(), "votes"));
				pollVotes.put(id(c), votes);
			}
		}
		for (JsonElement q : seed.getAsJsonArray("questions"))
		{
			JsonObject o = q.getAsJsonObject().deepCopy();
			o.add("customer", obj("_id", "seed_" + id(o), "name", str(o, "name"), "picture", ""));
			o.addProperty("status", "answered");
			o.addProperty("updated_at", str(o, "created_at"));
			questions.add(o);
		}
	}

	private void index(String key, Map<String, JsonObject> into)
	{
		for (JsonElement e : seed.getAsJsonArray(key))
		{
			JsonObject o = e.getAsJsonObject();
			if (key.equals("paytm_packages")) o.addProperty("vendor", "paytm");
			into.put(id(o), o);
		}
	}

	// ---------------------------------------------------------------- dispatch

	JsonElement route(Req r)
	{
		String m = r.method, p = r.path;
		String[] s = p.split("/");
		synchronized (this)
		{
			if (p.startsWith("branch/")) return branch.route(r);
			if (m.equals("GET"))
			{
				switch (p)
				{
					case "customers/artistconfig": return ok("Artist config", obj("artistconfig", artistConfig(r)));
					case "customers/profile": return profile(auth(r));
					case "customers/metaids": return ok("Meta ids", metaIds(auth(r)));
					case "buckets/lists": return bucketList(r);
					case "contents/lists": return contentList(r, r.p("bucket_id"), r.p("parent_id"));
					case "comments/lists": return commentList(r, false);
					case "commentreplies/lists": return commentList(r, true);
					case "customers/content/likes": return likeList(r);
					case "gifts/lists": return giftList(r, viewer(r), r.p("type", "all"), r.p("live_type", "all"));
					case "customers/getcoinsxp": return coinsXp(auth(r));
					case "homepage": return homePage(r);
					case "packages/lists": return packageList(r, "google");
					case "paytmpackages/lists": return packageList(r, "paytm");
					case "customers/passbook": return ledger(r, auth(r));
					case "customers/purchases": return purchaseHistory(r, auth(r));
					case "customers/spendings": return spendings(r, auth(r));
					case "customers/rewards": return rewardHistory(r, auth(r));
					case "lives/upcoming": return upcoming();
					case "getconfigdata": return ok("Config", obj("capture_types", seed.get("capture_types")));
					case "shoutouts/greetings": return greetingList(r, auth(r));
					case "shoutouts/greetings/usage": return ok("Greetings usage", obj("shoutout", quota(), "cache", cache("greetings_usage")));
					case "occassions/lists": return occasionList();
					case "accounts/agora/accesstoken": return agoraToken(r, auth(r));
				}
				if (s.length == 3 && p.startsWith("contents/lists/")) return contentList(r, s[2], null);
				if (s.length == 4 && p.startsWith("customers/bucket/")) return customerBucket(r, s[2], s[3]);
				if (s.length == 3 && p.startsWith("customers/asktoartist/")) return questionList(r);
				if (s.length == 3 && p.startsWith("content/detail/")) return ok("Content", obj("content", content(find(contents, s[2], "content"), viewer(r))));
				if (s.length == 3 && p.startsWith("artists/leaderboards/")) return leaderboard(s[2]);
				if (s.length == 3 && p.startsWith("directline/messagehistory/")) return chatHistory(r, s[2]);
			}
			else if (m.equals("POST"))
			{
				switch (p)
				{
					case "customers/register": return register(r);
					case "customers/forgetpassword": return forgetPassword(r);
					case "customers/auth/login": return login(r);
					case "customers/logout": return logout(r);
					case "customers/like": return like(r, auth(r));
					case "customers/updateprofile": return updateProfile(r, auth(r));
					case "customers/changepassword": return changePassword(r, auth(r));
					case "customers/updatedeviceinfo": return deviceInfo(r, auth(r));
					case "customers/captureorderstatus": return capture(r, auth(r), "google");
					case "customers/passbook/captureandroidorder/v2": return capture(r, auth(r), "google");
					case "customers/passbook/capturepaytmorder": return capture(r, auth(r), "paytm");
					case "customers/savecomment": return postComment(r, auth(r), null, "text");
					case "customers/replyoncomment": return postComment(r, auth(r), r.p("parent_id", ""), "text");
					case "customers/asktoartist": return ask(r, auth(r));
					case "passbook/sendsticker/comment": return sendSticker(r, auth(r), false);
					case "passbook/sendsticker/replyoncomment": return sendSticker(r, auth(r), true);
					case "customers/passbook/sendgift": return sendGift(r, auth(r));
					case "gifts": return freeGifts(r, auth(r));
					case "customers/passbook/purchaselive": return purchaseLive(r, auth(r));
					case "customers/generatetemporder": return tempOrder(r, auth(r));
					case "customers/passbook/puchasestickers": return purchaseStickers(auth(r));
					case "polls/submitresult": return vote(r, auth(r));
					case "customers/requestotp": return requestOtp(r, auth(r));
					case "customers/verifyotp": return verifyOtp(r, auth(r));
					case "customers/deactivate": return deactivate(r, auth(r));
					case "captures": return helpTicket(r);
					case "customers/content/view": return contentView(r, auth(r));
					case "support/customer/feedback": return saveFeedback(r, auth(r), "transaction");
					case "support/customer/feedback/live": return saveFeedback(r, auth(r), "live");
					case "support/customer/feedback/general": return saveFeedback(r, auth(r), "general");
					case "customers/passbook/purchasecontent": return purchaseContent(r, auth(r));
					case "artists/islivestatus": return liveStatus(auth(r));
					case "directline/createroom": return createRoom(auth(r));
					case "directline/sendmessage": return sendMessage(r, auth(r));
					case "shoutouts/greetings/request": return requestGreeting(r, auth(r));
				}
			}
		}
		throw new ApiError(404, "No such endpoint");
	}

	// ---------------------------------------------------------------- customers and sessions

	private Customer auth(Req r)
	{
		Customer c = viewer(r);
		if (c == null) throw new ApiError(401, "Unauthorized: please log in again");
		return c;
	}

	/** The customer of the Authorization header, if any (some reads are open but personalise). */
	private Customer viewer(Req r)
	{
		String a = r.h.get("authorization");
		if (a == null) return null;
		if (a.startsWith("Bearer ")) a = a.substring(7);
		String cid = tokens.get(a.trim());
		Customer c = cid == null ? null : customers.get(cid);
		if (c != null) lastSeen = c;
		return c;
	}

	private Customer byEmail(String email)
	{
		for (Customer c : customers.values()) if (c.email != null && c.email.equalsIgnoreCase(email)) return c;
		return null;
	}

	private Customer newCustomer(Req r, String identity)
	{
		Customer c = new Customer();
		c.id = newId();
		c.identity = identity;
		c.email = r.p("email", "").trim();
		c.firstName = r.p("first_name", "");
		c.lastName = r.p("last_name", "");
		c.gender = r.p("gender", "");
		c.picture = r.p("profile_pic_url", "");
		customers.put(c.id, c);
		JsonObject reward = seed.getAsJsonObject("rewards").getAsJsonObject("signup");
		long coins = num(reward, "coins");
		rewards.add(obj("_id", newId(), "customer_id", c.id, "reward_title", str(reward, "title"), "title", str(reward, "title"), "reward_type", str(reward, "reward_type"),
				"description", str(reward, "description"), "artist_id", id(artist), "coins", coins, "created_at", now(), "updated_at", now(), "artist", artistRef()));
		txn(c, "rewards", str(reward, "_id"), coins, 0, 1, "received", obj("type", "reward", "name", str(reward, "title"), "description", str(reward, "description")), r);
		return c;
	}

	private JsonElement register(Req r)
	{
		String email = r.p("email", "").trim(), pw = r.p("password", "");
		if (!EMAIL.matcher(email).matches()) throw new ApiError(422, "A valid email is required");
		if (pw.length() < 6) throw new ApiError(422, "The password must be at least 6 characters");
		if (r.p("password_confirmation") != null && !pw.equals(r.p("password_confirmation"))) throw new ApiError(422, "The password confirmation does not match");
		if (byEmail(email) != null) throw new ApiError(409, "The email has already been taken");
		Customer c = newCustomer(r, "email");
		c.password = hash(pw);
		c.device.putAll(r.f);
		c.device.remove("password");
		c.device.remove("password_confirmation");
		JsonObject created = (JsonObject) session(c, "Registered", true, false);
		created.addProperty("status_code", 201); // 201 Created, as LoginActivityNew.registerEmail reads it
		return created;
	}

	private JsonElement login(Req r)
	{
		String identity = r.p("identity", "email"), email = r.p("email", "").trim();
		Customer c;
		boolean created = false;
		if (identity.equals("email"))
		{
			c = byEmail(email);
			if (c == null || c.password == null || !c.password.equals(hash(r.p("password", "")))) throw new ApiError(401, "Invalid email or password");
		}
		else if (identity.equals("google") || identity.equals("facebook"))
		{
			String key = identity + "_id", ext = r.p(key, "");
			if (ext.isEmpty()) throw new ApiError(422, "The " + key + " field is required");
			c = null;
			for (Customer x : customers.values()) if (ext.equals(identity.equals("google") ? x.googleId : x.facebookId)) c = x;
			if (c == null && !email.isEmpty()) c = byEmail(email);
			if (c == null)
			{
				c = newCustomer(r, identity);
				created = true;
			}
			if (identity.equals("google")) c.googleId = ext;
			else c.facebookId = ext;
		}
		else throw new ApiError(422, "Unknown identity " + identity);
		boolean relogged = c.status.equals("deactivated");
		c.status = "active";
		for (String k : new String[]{"device_id", "segment_id", "fcm_id", "platform"}) if (r.p(k) != null) c.device.put(k, r.p(k));
		return session(c, "Logged in", created, relogged);
	}

	private JsonElement session(Customer c, String message, boolean newUser, boolean relogged)
	{
		String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
		tokens.put(token, c.id);
		c.lastVisited = now();
		JsonObject reward = null;
		if (newUser)
		{
			JsonObject rw = seed.getAsJsonObject("rewards").getAsJsonObject("signup");
			reward = obj("_id", str(rw, "_id"), "title", str(rw, "title"), "description", str(rw, "description"), "reward_type", str(rw, "reward_type"), "coins", num(rw, "coins"));
		}
		return ok(message, obj("customer", user(c), "coinsxp", obj("coins", c.coins, "xp", c.xp), "metaids", metaIds(c), "token", token,
				"artistconfig", artistConfig(null), "new_user", newUser, "reward", reward, "re_loggedin", relogged));
	}

	private JsonElement logout(Req r)
	{
		Customer c = auth(r);
		String a = r.h.get("authorization");
		tokens.remove(a.startsWith("Bearer ") ? a.substring(7).trim() : a.trim());
		if (lastSeen == c) lastSeen = null;
		return ok("Logged out " + c.email, null);
	}

	private JsonElement forgetPassword(Req r)
	{
		Customer c = byEmail(r.p("email", "").trim());
		if (c == null) throw new ApiError(404, "No account with this email");
		if (c.password == null) throw new ApiError(422, "This account signs in with " + c.identity);
		// Only a reset id is kept in resets. No mail leaves this stub, although the reply says a
		// reset link was sent.
		resets.put(c.email, newId());
		return ok("A password reset link has been sent to " + c.email, null);
	}

	private JsonElement profile(Customer c)
	{
		return ok("Profile", obj("customer", user(c), "coinsxp", obj("coins", c.coins, "xp", c.xp), "metaids", metaIds(c)));
	}

	private JsonElement updateProfile(Req r, Customer c)
	{
		if (r.f.containsKey("first_name"))
		{
			if (r.f.get("first_name").trim().isEmpty()) throw new ApiError(422, "The first name is required");
			c.firstName = r.f.get("first_name").trim();
		}
		if (r.f.containsKey("last_name")) c.lastName = r.f.get("last_name").trim();
		if (r.f.containsKey("gender")) c.gender = r.f.get("gender").trim();
		if (r.f.containsKey("mobile") && !r.f.get("mobile").trim().equals(c.mobile))
		{
			String mobile = r.f.get("mobile").trim();
			if (!mobile.isEmpty() && !mobile.matches("\\+?[0-9]{6,15}")) throw new ApiError(422, "The mobile number is invalid");
			c.mobile = mobile;
			c.mobileVerified = false;
		}
		for (Map.Entry<String, byte[]> e : r.files.entrySet())
		{
			String name = c.id + "-" + newId() + ".jpg";
			media.put(name, e.getValue());
			c.picture = Backend.baseUrl() + "media/" + name;
		}
		return ok("Profile updated", obj("customer", user(c), "coinsxp", obj("coins", c.coins, "xp", c.xp), "metaids", metaIds(c)));
	}

	byte[] media(String name)
	{
		synchronized (this)
		{
			return media.get(name);
		}
	}

	private JsonElement changePassword(Req r, Customer c)
	{
		if (c.password == null) throw new ApiError(422, "This account signs in with " + c.identity);
		if (!c.email.equalsIgnoreCase(r.p("email", ""))) throw new ApiError(403, "The email does not match this account");
		if (!c.password.equals(hash(r.p("old_password", "")))) throw new ApiError(422, "The current password is wrong");
		String pw = r.p("new_password", "");
		if (pw.length() < 6) throw new ApiError(422, "The new password must be at least 6 characters");
		c.password = hash(pw);
		return ok("Password changed", null);
	}

	private JsonElement deviceInfo(Req r, Customer c)
	{
		if (r.f.isEmpty()) throw new ApiError(422, "No device info given");
		c.device.putAll(r.f);
		return ok("Device info updated for " + c.device.getOrDefault("device_id", "device"), null);
	}

	private JsonElement requestOtp(Req r, Customer c)
	{
		boolean email = "email".equals(r.p("identity"));
		String to = r.p(email ? "email" : "mobile", "").trim();
		if (email ? !EMAIL.matcher(to).matches() : !to.matches("[0-9]{6,15}")) throw new ApiError(422, email ? "The email address is invalid" : "The mobile number is invalid");
		// The code is only stored in otps and can be read back through sentOtp. Unlike a real OTP
		// service, this stub sends no SMS or email, though its reply says the OTP was sent.
		String otp = String.format("%04d", 1 + new Random().nextInt(9999)); // the app takes an OTP of 0 as none typed
		otps.put(email ? to : r.p("mobile_code", "") + to, otp);
		return ok("OTP sent to " + to, obj("mobile_otp_id", hash(c.id + to + otp).substring(0, 24)));
	}

	/** The OTP last sent to a mobile (what the SMS would carry), or with a null code to an email address, for tests. */
	public synchronized String sentOtp(String mobileCode, String mobile)
	{
		return otps.get((mobileCode == null ? "" : mobileCode) + mobile);
	}

	private JsonElement verifyOtp(Req r, Customer c)
	{
		boolean email = "email".equals(r.p("identity"));
		String key = email ? r.p("email", "") : r.p("mobile_code", "") + r.p("mobile", "");
		String otp = otps.get(key);
		if (otp == null || Integer.parseInt(otp) != r.i("otp", -1)) throw new ApiError(422, "The OTP is invalid");
		otps.remove(key);
		if (email)
		{
			c.emailVerified = true;
			return ok("Email verified", obj("customer", user(c)));
		}
		c.mobile = r.p("mobile", "");
		c.mobileVerified = true;
		return ok("Mobile verified", obj("customer", user(c)));
	}

	private JsonElement deactivate(Req r, Customer c)
	{
		c.status = "deactivated";
		c.device.put("deactivate_reason", r.p("reason", r.p("message", "")));
		tokens.values().removeIf(c.id::equals);
		return ok("Account deactivated", null);
	}

	private JsonObject user(Customer c)
	{
		JsonArray badges = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("badges"))
		{
			JsonObject b = e.getAsJsonObject();
			badges.add(obj("name", str(b, "name"), "level", num(b, "level"), "icon", str(b, "icon"), "status", c.xp >= num(b, "xp")));
		}
		return obj("_id", c.id, "email", c.email, "first_name", c.firstName, "last_name", c.lastName, "gender", c.gender, "identity", c.identity,
				"last_visited", c.lastVisited, "mobile", c.mobile, "mobile_verified", c.mobileVerified, "picture", c.picture.isEmpty() ? null : c.picture, "status", c.status,
				"email_verified", c.emailVerified(), "badges", badges);
	}

	private JsonObject metaIds(Customer c)
	{
		return obj("like_content_ids", c.likes, "purchase_content_ids", c.purchases, "block_content_ids", new ArrayList<String>(),
				"purchase_stickers", String.valueOf(c.stickers), "directline_room_id", c.roomId);
	}

	private JsonElement customerBucket(Req r, String customerId, String artistId)
	{
		Customer c = auth(r);
		if (!c.id.equals(customerId)) throw new ApiError(403, "Not this customer's bucket");
		boolean payer = false;
		for (JsonObject t : passbook) if (c.id.equals(str(t, "customer_id")) && "packages".equals(str(t, "entity"))) payer = true;
		String bucket = payer ? "paying" : (c.coins > 0 && c.xp > 0 ? "spending" : "free");
		return ok("Customer bucket", obj("bucket", bucket, "customer_id", c.id, "artist_id", artistId, "id", c.id + ":" + artistId, "cache", cache("customer_bucket")));
	}

	private JsonElement coinsXp(Customer c)
	{
		return ok("Coins and XP", obj("coins", "" + c.coins, "xp", "" + c.xp, "available_coins", "" + c.coins,
				"comment_channel_name", config.getAsJsonArray("comment_channel_name").get(0).getAsString(),
				"gift_channel_name", config.getAsJsonArray("gift_channel_name").get(0).getAsString(),
				"email_verified", c.emailVerified(), "mobile_verified", c.mobileVerified));
	}

	// ---------------------------------------------------------------- catalogue

	private JsonObject artistConfig(Req r)
	{
		JsonObject o = config.deepCopy();
		o.addProperty("artist_id", id(artist));
		o.add("artist", artistRef());
		o.addProperty("key", r == null ? "android" : r.p("platform", "android"));
		o.addProperty("last_updated_buckets", latest(buckets.values()));
		o.addProperty("last_updated_packages", latest(packages.values()));
		o.addProperty("last_updated_gifts", latest(gifts.values()));
		return o;
	}

	private JsonObject artistRef()
	{
		return obj("_id", id(artist), "first_name", str(artist, "first_name"), "last_name", str(artist, "last_name"), "email", str(artist, "email"),
				"picture", str(artist, "picture"), "cover", artist.get("cover"));
	}

	private JsonElement bucketList(Req r)
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject b : buckets.values()) list.add(bucket(b));
		JsonObject data = page(list, r.i("page", 1), r.i("perpage", 20));
		data.add("artist", artistRef());
		return ok("Buckets", data);
	}

	private JsonObject bucket(JsonObject b)
	{
		long likes = 0, count = 0, comm = 0;
		for (JsonObject c : contents.values())
			if (id(b).equals(str(c, "bucket_id")) && !c.has("parent_id"))
			{
				count++;
				likes += likes(c);
				comm += commentCount(id(c));
			}
		JsonObject o = b.deepCopy();
		o.addProperty("artist_id", id(artist));
		o.addProperty("level", "1");
		o.addProperty("status", "active");
		o.addProperty("slug", slug(str(b, "name")));
		o.add("count", obj("likes", likes, "comments", comm, "shares", 0, "childrens", count, "views", 0));
		o.add("photo", photo("buckets/" + id(b)));
		o.addProperty("created_at", "2020-01-01 00:00:00");
		o.addProperty("updated_at", "2020-01-01 00:00:00");
		return o;
	}

	private JsonElement contentList(Req r, String bucketId, String parentId)
	{
		if (bucketId == null || !buckets.containsKey(bucketId)) throw new ApiError(404, "No such bucket");
		if (parentId != null && !parentId.isEmpty()) find(contents, parentId, "album");
		Customer v = viewer(r), own = parentId == null || parentId.isEmpty() ? (v != null ? v : lastSeen) : null;
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : contents.values())
		{
			String parent = str(c, "parent_id");
			if (bucketId.equals(str(c, "bucket_id")) && (parentId == null || parentId.isEmpty() ? parent == null : parentId.equals(parent)))
				list.add(content(c, v, own));
		}
		Collections.sort(list, (a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
		JsonObject data = page(list, r.i("page", 1), r.i("perpage", 10));
		data.add("artist", artistRef());
		return ok("Contents", data);
	}

	private JsonObject content(JsonObject c, Customer viewer)
	{
		return content(c, viewer, null);
	}

	/**
	 * With own (the asker of a bucket's first-level list), that customer's like and vote are left
	 * out of the counts: the adapters of those lists add the ones that the app saved on the device.
	 */
	private JsonObject content(JsonObject c, Customer viewer, Customer own)
	{
		JsonObject o = c.deepCopy();
		String id = id(c);
		o.remove("likes");
		o.remove("views");
		o.remove("pollstats");
		o.addProperty("artist_id", id(artist));
		o.addProperty("source", "custom");
		o.addProperty("status", "active");
		o.addProperty("slug", slug(str(c, "name")));
		o.addProperty("level", c.has("parent_id") ? "2" : "1");
		o.addProperty("ordering", "" + (new ArrayList<>(contents.keySet()).indexOf(id) + 1));
		if (!o.has("photo")) o.add("photo", photo("contents/" + id));
		long children = 0;
		for (JsonObject x : contents.values()) if (id.equals(str(x, "parent_id"))) children++;
		long likes = likes(c) - (own != null && own.likes.contains(id) ? 1 : 0);
		o.add("stats", obj("likes", likes, "comments", commentCount(id), "shares", 0, "childrens", children, "views", views.get(id)));
		boolean paid = "paid".equals(str(c, "commercial_type"));
		o.addProperty("locked", String.valueOf(paid && (viewer == null || !viewer.purchases.contains(id))));
		o.addProperty("is_like", viewer != null && viewer.likes.contains(id));
		o.addProperty("is_commentbox_enable", "true");
		o.addProperty("age_restriction", 0);
		o.addProperty("updated_at", str(c, "created_at"));
		o.addProperty("human_readable_created_date", str(c, "created_at").substring(0, 10));
		o.addProperty("date_diff_for_human", ago(str(c, "created_at")));
		JsonObject b = buckets.get(str(c, "bucket_id"));
		o.add("bucket", obj("_id", id(b), "name", str(b, "name"), "code", str(b, "code"), "slug", slug(str(b, "name"))));
		Map<String, Long> votes = pollVotes.get(id);
		if (votes != null)
		{
			String mine = own == null ? null : voters.getOrDefault(id, Collections.<String, String>emptyMap()).get(own.id);
			long total = mine == null ? 0 : -1;
			for (long n : votes.values()) total += n;
			JsonArray stats = new JsonArray();
			for (JsonElement e : c.getAsJsonArray("pollstats"))
			{
				String opt = str(e.getAsJsonObject(), "id");
				long n = votes.get(opt) - (opt.equals(mine) ? 1 : 0);
				stats.add(obj("id", opt, "label", str(e.getAsJsonObject(), "label"), "votes", n, "votes_in_percentage", total == 0 ? 0f : 100f * n / total));
			}
			o.add("pollstats", stats);
			o.addProperty("total_votes", "" + total);
			o.addProperty("is_expired", expired(c));
		}
		return o;
	}

	private long likes(JsonObject c)
	{
		Set<String> l = likers.get(id(c));
		return num(c, "likes") + (l == null ? 0 : l.size());
	}

	private long commentCount(String contentId)
	{
		long n = 0;
		for (JsonObject x : comments) if (contentId.equals(str(x, "entity_id")) && !x.has("parent_id")) n++;
		return n;
	}

	private JsonElement homePage(Req r)
	{
		Customer v = viewer(r);
		List<JsonObject> sections = new ArrayList<>();
		int i = 0;
		for (JsonElement e : seed.getAsJsonArray("home"))
		{
			JsonObject s = e.getAsJsonObject(), o = obj("_id", "home_" + (++i), "type", str(s, "type"));
			if ("banner".equals(str(s, "type")))
			{
				o.addProperty("name", str(s, "name"));
				JsonArray banners = new JsonArray();
				for (JsonElement be : s.getAsJsonArray("banners"))
				{
					JsonObject b = be.getAsJsonObject().deepCopy();
					JsonObject target = contents.get(str(b, "value"));
					b.add("photo", target != null && target.has("photo") ? target.get("photo") : photo("banners/" + id(b)));
					if (target != null)
					{
						b.addProperty("caption", str(target, "caption"));
						b.addProperty("locked", content(target, v).get("locked").getAsString());
					}
					banners.add(b);
				}
				o.add("banners", banners);
			}
			else
			{
				JsonObject b = buckets.get(str(s, "bucket_id"));
				o.addProperty("name", str(b, "name"));
				o.add("bucket", bucket(b));
				List<JsonObject> list = new ArrayList<>();
				for (JsonObject c : contents.values()) if (id(b).equals(str(c, "bucket_id")) && !c.has("parent_id")) list.add(content(c, v));
				Collections.sort(list, (x, y) -> str(y, "created_at").compareTo(str(x, "created_at")));
				o.add("contents", Backend.json(list));
			}
			sections.add(o);
		}
		return ok("Home page", page(sections, r.i("page", 1), 10));
	}

	private JsonElement upcoming()
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject l : lives.values())
			if (time(str(l, "schedule_at")) + num(l, "duration") * 1000 > System.currentTimeMillis())
			{
				JsonObject o = l.deepCopy();
				o.add("photo", photo("lives/" + id(l)));
				o.addProperty("artist_id", id(artist));
				list.add(o);
			}
		Collections.sort(list, (a, b) -> str(a, "schedule_at").compareTo(str(b, "schedule_at")));
		return ok("Upcoming lives", obj("list", list, "paginate_data", paginate(list.size(), list.size(), 1)));
	}

	private JsonElement liveStatus(Customer c)
	{
		JsonObject current = null;
		long t = System.currentTimeMillis();
		for (JsonObject l : lives.values())
		{
			long start = time(str(l, "schedule_at"));
			if (start <= t && t < start + num(l, "duration") * 1000) current = l;
		}
		JsonObject a = artistRef();
		a.addProperty("is_live", current != null);
		a.add("live", current);
		a.addProperty("purchased", current != null && c.lives.contains(id(current)));
		return ok(current != null ? "Live now" : "Not live", obj("artist", a));
	}

	private JsonElement leaderboard(String kind)
	{
		List<JsonObject> fans = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("fans"))
		{
			JsonObject f = e.getAsJsonObject();
			fans.add(fan(id(f), str(f, "first_name"), str(f, "last_name"), str(f, "identity"), "", num(f, "xp")));
		}
		for (Customer c : customers.values()) if (c.status.equals("active")) fans.add(fan(c.id, c.firstName, c.lastName, c.identity, c.picture, c.xp));
		Collections.sort(fans, (a, b) -> Long.compare(b.get("xp").getAsLong(), a.get("xp").getAsLong()));
		return ok("Leaderboard " + kind, obj("fan_of_the_month", fans.isEmpty() ? null : fans.get(0), "leader_board_users", fans));
	}

	private JsonObject fan(String id, String first, String last, String identity, String picture, long xp)
	{
		JsonObject badge = null;
		for (JsonElement e : seed.getAsJsonArray("badges"))
			if (xp >= num(e.getAsJsonObject(), "xp"))
			{
				JsonObject b = e.getAsJsonObject();
				badge = obj("name", str(b, "name"), "level", num(b, "level"), "icon", str(b, "icon"), "status", true);
			}
		return obj("_id", id, "first_name", first, "last_name", last, "identity", identity, "picture", picture, "badge", badge, "xp", xp);
	}

	private JsonElement occasionList()
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : occasions.values())
		{
			JsonObject x = o.deepCopy();
			x.add("photo", photo("occasions/" + id(o)));
			list.add(x);
		}
		// OccasionList reads camelCase statusCode and cache keys (it has no @SerializedName).
		JsonObject out = ok("Occasions", obj("list", list, "cache", obj("cacheMiss", false, "hashName", "occasions", "hashField", "occasions")));
		out.addProperty("statusCode", 200);
		return out;
	}

	private JsonElement packageList(Req r, String vendor)
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : packages.values())
			if (vendor.equals(str(p, "vendor"))) list.add(packageItem(p, r.p("platform", "android")));
		return ok("Packages", page(list, r.i("page", 1), 20));
	}

	private JsonObject packageItem(JsonObject p, String platform)
	{
		JsonObject o = p.deepCopy();
		o.add("artists", Backend.json(Collections.singletonList(id(artist))));
		o.add("platforms", Backend.json(Collections.singletonList(platform)));
		o.addProperty("slug", slug(str(p, "name")));
		o.addProperty("package_coins", num(p, "coins"));
		o.addProperty("transaction_price", (double) num(p, "price"));
		o.add("photo", obj("thumb", photo("packages/" + id(p)).get("thumb").getAsString()));
		if (!o.has("offer")) o.addProperty("offer", false);
		return o;
	}

	private JsonElement giftList(Req r, Customer c, String type, String liveType)
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject g : gifts.values())
		{
			boolean typeOk = type.equals("all") || type.equals(str(g, "type"));
			boolean liveOk = liveType.equals("all") || liveType.equals(str(g, "type")) || liveType.equals(str(g, "live_type"));
			if (typeOk && liveOk) list.add(gift(g, c));
		}
		JsonObject data = page(list, r.i("page", 1), 50);
		data.addProperty("stickers_price", str(seed, "stickers_price"));
		data.add("quantities", seed.get("quantities"));
		if (c != null) data.addProperty("available_coins", "" + c.coins);
		return ok("Gifts", data);
	}

	private JsonObject gift(JsonObject g, Customer c)
	{
		JsonObject o = g.deepCopy();
		o.add("artists", Backend.json(Collections.singletonList(id(artist))));
		o.addProperty("artist_id", id(artist));
		o.addProperty("status", "active");
		o.addProperty("slug", slug(str(g, "name")));
		o.addProperty("price", num(g, "coins"));
		int used = c == null ? 0 : c.freeGiftsUsed.getOrDefault(id(g), 0);
		o.addProperty("free_limit", Math.max(0, num(g, "free_limit") - used));
		o.addProperty("consumed_coins", 0);
		o.add("photo", obj("thumb", photo("gifts/" + id(g)).get("thumb").getAsString()));
		o.addProperty("created_at", "2020-01-01 00:00:00");
		o.addProperty("updated_at", "2020-01-01 00:00:00");
		return o;
	}

	private JsonElement freeGifts(Req r, Customer c)
	{
		return giftList(r, c, r.p("type", "all"), r.p("live_type", "all"));
	}

	// ---------------------------------------------------------------- likes, views, comments, polls

	private JsonElement like(Req r, Customer c)
	{
		String id = find(contents, r.p("content_id"), "content").get("_id").getAsString();
		boolean like = Boolean.parseBoolean(r.p("like", "true"));
		Set<String> l = likers.computeIfAbsent(id, k -> new LinkedHashSet<>());
		if (like)
		{
			l.add(c.id);
			c.likes.add(id);
		}
		else
		{
			l.remove(c.id);
			c.likes.remove(id);
		}
		return ok((like ? "Liked " : "Unliked ") + id, null);
	}

	private JsonElement likeList(Req r)
	{
		JsonObject c = find(contents, r.p("content_id"), "content");
		List<JsonObject> list = new ArrayList<>();
		Set<String> l = likers.getOrDefault(id(c), Collections.<String>emptySet());
		for (String cid : l)
		{
			Customer x = customers.get(cid);
			list.add(obj("customer", obj("first_name", x.firstName, "last_name", x.lastName, "picture", x.picture)));
		}
		Collections.reverse(list);
		return ok("Likes", page(list, r.i("page", 1), r.i("perpage", 10)));
	}

	private JsonElement contentView(Req r, Customer c)
	{
		String id = find(contents, r.p("content_id"), "content").get("_id").getAsString();
		views.put(id, views.get(id) + 1);
		return ok("View saved", obj("info", "" + views.get(id)));
	}

	private JsonObject addComment(Customer c, String contentId, String parentId, String text, String type)
	{
		JsonObject x = obj("_id", newId(), "entity", "contents", "entity_id", contentId, "customer_id", c.id, "customer_name", (c.firstName + " " + c.lastName).trim(),
				"comment", text, "type", type, "status", "active", "created_at", now(), "updated_at", now());
		if (parentId != null)
		{
			x.addProperty("parent_id", parentId);
			x.addProperty("replied_by", "customer");
		}
		else x.addProperty("commented_by", "customer");
		comments.add(x);
		return x;
	}

	private JsonElement postComment(Req r, Customer c, String parentId, String defType)
	{
		String contentId = find(contents, r.p("content_id"), "content").get("_id").getAsString();
		if (parentId != null) commentFor(parentId, contentId);
		String text = r.p("comment", "").trim();
		if (text.isEmpty()) throw new ApiError(422, "The comment is required");
		addComment(c, contentId, parentId, text, r.p("type", defType));
		return ok(parentId == null ? "Comment saved" : "Reply saved", null);
	}

	private JsonObject commentFor(String commentId, String contentId)
	{
		for (JsonObject x : comments)
			if (commentId.equals(id(x)) && !x.has("parent_id") && (contentId == null || contentId.equals(str(x, "entity_id")))) return x;
		throw new ApiError(404, "No such comment");
	}

	private JsonElement commentList(Req r, boolean replies)
	{
		String parent = replies ? r.p("comment_id", "") : null;
		JsonObject parentComment = replies ? commentFor(parent, null) : null;
		String contentId = replies ? null : find(contents, r.p("content_id"), "content").get("_id").getAsString();
		List<JsonObject> list = new ArrayList<>();
		for (int i = comments.size() - 1; i >= 0; i--)
		{
			JsonObject x = comments.get(i);
			if (replies ? parent.equals(str(x, "parent_id")) : contentId.equals(str(x, "entity_id")) && !x.has("parent_id")) list.add(renderComment(x));
		}
		JsonObject data = page(list, r.i("page", 1), r.i("perpage", 10));
		if (parentComment != null) data.add("comment", renderComment(parentComment));
		return ok(replies ? "Replies" : "Comments", data);
	}

	private JsonObject renderComment(JsonObject x)
	{
		JsonObject o = x.deepCopy();
		o.add("user", user(customers.get(str(x, "customer_id"))));
		o.addProperty("date_diff_for_human", ago(str(x, "created_at")));
		if (!x.has("parent_id"))
		{
			List<JsonObject> rs = new ArrayList<>();
			for (JsonObject y : comments) if (id(x).equals(str(y, "parent_id"))) rs.add(y);
			o.add("stats", obj("replies", rs.size()));
			List<JsonObject> latest = new ArrayList<>();
			for (int i = rs.size() - 1; i >= 0 && latest.size() < 2; i--)
			{
				JsonObject y = rs.get(i).deepCopy();
				y.add("user", user(customers.get(str(y, "customer_id"))));
				y.addProperty("date_diff_for_human", ago(str(y, "created_at")));
				latest.add(y);
			}
			o.add("replies", obj("list", latest));
		}
		return o;
	}

	private JsonElement vote(Req r, Customer c)
	{
		JsonObject poll = find(contents, r.p("content_id"), "poll");
		Map<String, Long> votes = pollVotes.get(id(poll));
		if (votes == null) throw new ApiError(422, "This content is not a poll");
		String opt = r.p("option_id", "");
		if (!votes.containsKey(opt)) throw new ApiError(404, "No such poll option");
		if (expired(poll)) throw new ApiError(410, "This poll has ended");
		if (voters.computeIfAbsent(id(poll), k -> new HashMap<>()).putIfAbsent(c.id, opt) != null) throw new ApiError(409, "You have already voted");
		votes.put(opt, votes.get(opt) + 1);
		return ok("Vote saved", null);
	}

	private JsonElement ask(Req r, Customer c)
	{
		String q = r.p("question", "").trim();
		if (q.isEmpty()) throw new ApiError(422, "The question is required");
		String name = (c.firstName + " " + c.lastName).trim();
		JsonObject o = obj("_id", newId(), "customer", obj("_id", c.id, "name", name, "picture", c.picture), "question", q, "answer", "", "status", "pending",
				"created_at", now(), "updated_at", now());
		questions.add(o);
		return ok("Question sent", obj("comment", obj("_id", id(o), "entity", "artists", "entity_id", id(artist), "customer_id", c.id, "customer_name", name,
				"comment", q, "status", "pending", "created_at", now(), "updated_at", now())));
	}

	private JsonElement questionList(Req r)
	{
		List<JsonObject> list = new ArrayList<>();
		for (int i = questions.size() - 1; i >= 0; i--)
			if ("answered".equals(str(questions.get(i), "status"))) list.add(questions.get(i));
		JsonObject data = page(list, r.i("page", 1), 10);
		data.add("paginate", data.remove("paginate_data"));
		data.add("cache", cache("asktoartist"));
		return ok("Questions", data);
	}

	// ---------------------------------------------------------------- wallet

	/** Records one passbook entry and moves the customer's coins: out for paid, in otherwise. */
	private JsonObject txn(Customer c, String entity, String entityId, long coins, long xp, long quantity, String type, JsonObject meta, Req r)
	{
		long before = c.coins;
		if (type.equals("paid"))
		{
			if (c.coins < coins) throw new ApiError(402, "Not enough coins: " + coins + " needed, " + c.coins + " available");
			c.coins -= coins;
		}
		else c.coins += coins;
		c.xp += xp;
		JsonObject t = obj("_id", newId(), "customer_id", c.id, "entity", entity, "entity_id", entityId, "platform", r.p("platform", "android"),
				"platform_version", r.p("v", r.h.getOrDefault("v", "")), "xp", xp, "coins", coins, "total_coins", coins, "quantity", quantity,
				"amount", coins, "coins_before_txn", before, "coins_after_txn", c.coins, "txn_type", type, "status", "success",
				"created_at", now(), "updated_at", now(), "passbook_applied", true, "meta_info", meta, "artist", artistRef(), "reference_id", newId());
		passbook.add(t);
		return t;
	}

	private long xpFor(long coins)
	{
		return coins * num(seed, "xp_per_coin");
	}

	private JsonElement ledger(Req r, Customer c)
	{
		String type = r.p("txn_type", "all");
		List<JsonObject> list = new ArrayList<>();
		for (int i = passbook.size() - 1; i >= 0; i--)
		{
			JsonObject t = passbook.get(i);
			if (c.id.equals(str(t, "customer_id")) && (type.equals("all") || type.equals(str(t, "txn_type")))) list.add(t);
		}
		return ok("Passbook", page(list, r.i("page", 1), 10));
	}

	private JsonElement spendings(Req r, Customer c)
	{
		List<JsonObject> list = new ArrayList<>();
		for (int i = passbook.size() - 1; i >= 0; i--)
		{
			JsonObject t = passbook.get(i);
			if (!c.id.equals(str(t, "customer_id")) || !"paid".equals(str(t, "txn_type"))) continue;
			String entity = str(t, "entity"), eid = str(t, "entity_id");
			JsonObject o = obj("_id", id(t), "created_at", str(t, "created_at"), "updated_at", str(t, "updated_at"), "coins", "" + num(t, "coins"),
					"available_coins", "" + num(t, "coins_after_txn"), "artist_id", id(artist), "entity", entity, "entity_id", eid, "customer_id", c.id,
					"coins_before_purchase", "" + num(t, "coins_before_txn"), "coins_after_purchase", "" + num(t, "coins_after_txn"),
					"artist", artistRef(), "type", str(t.getAsJsonObject("meta_info"), "type"));
			if (contents.containsKey(eid)) o.add("content", content(contents.get(eid), c));
			else if (gifts.containsKey(eid)) o.add("gift", gift(gifts.get(eid), c));
			list.add(o);
		}
		return ok("Spendings", page(list, r.i("page", 1), r.i("perpage", 10)));
	}

	private JsonElement rewardHistory(Req r, Customer c)
	{
		List<JsonObject> list = new ArrayList<>();
		for (int i = rewards.size() - 1; i >= 0; i--) if (c.id.equals(str(rewards.get(i), "customer_id"))) list.add(rewards.get(i));
		return ok("Rewards", page(list, r.i("page", 1), r.i("perpage", 10)));
	}

	private JsonElement purchaseHistory(Req r, Customer c)
	{
		List<JsonObject> list = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--)
		{
			JsonObject o = orders.get(i);
			if (!c.id.equals(str(o, "customer_id")) || !o.has("captured_at")) continue;
			JsonObject item = packageItem(packages.get(str(o, "package_id")), str(o, "platform"));
			for (String k : new String[]{"order_status", "vendor_order_id", "available_coins", "coins_before_purchase", "coins_after_purchase", "created_at", "updated_at", "platform"})
				item.add(k, o.get(k));
			item.addProperty("_id", id(o));
			item.addProperty("transaction_price", Double.parseDouble(str(o, "transaction_price")));
			item.add("artist", artistRef());
			list.add(item);
		}
		JsonObject data = page(list, r.i("page", 1), r.i("perpage", 10));
		data.addProperty("coins", "" + c.coins);
		data.addProperty("xp", "" + c.xp);
		return ok("Purchases", data);
	}

	private JsonElement tempOrder(Req r, Customer c)
	{
		JsonObject p = find(packages, r.p("package_id"), "package");
		JsonObject o = obj("_id", newId(), "package_id", id(p), "customer_id", c.id, "artist_id", id(artist), "package_sku", str(p, "sku"),
				"package_coins", "" + num(p, "coins"), "package_xp", "" + num(p, "xp"), "package_price", "" + num(p, "price"), "order_status", "pending",
				"vendor", str(p, "vendor"), "platform", r.p("platform", "android"), "transaction_price", "" + num(p, "price"), "created_at", now(), "updated_at", now());
		orders.add(o);
		return ok("Order created", o);
	}

	void markPaid(String orderIdOrToken)
	{
		synchronized (this)
		{
			// paidOrders is filled only through this method. A capture is therefore confirmed by
			// whatever the caller marks paid here, not by a check with the store's billing
			// service.
			paidOrders.add(orderIdOrToken);
		}
	}

	/**
	 * Captures a store order: coins are credited only when the billing service confirmed the
	 * order (or its purchase token) paid, and each order only once. A request it can't take (no such
	 * package, no order id, an order captured before) is refused with 400, as the app expects of it.
	 */
	private JsonElement capture(Req r, Customer c, String vendor)
	{
		String vendorOrder = r.p("vendor_order_id", r.p("order_id", ""));
		String key = r.p("purchase_key", r.p("purchase_token", ""));
		JsonObject order = null;
		for (JsonObject o : orders) if (c.id.equals(str(o, "customer_id")) && (id(o).equals(r.p("order_id")) || vendorOrder.equals(str(o, "vendor_order_id")))) order = o;
		String pkgId = r.p("package_id", order == null ? null : str(order, "package_id"));
		JsonObject p = null;
		for (JsonObject x : packages.values()) if (id(x).equals(pkgId) || str(x, "sku").equals(r.p("package_sku"))) p = x;
		if (p == null || !vendor.equals(str(p, "vendor"))) throw new ApiError(400, "No such " + vendor + " package");
		if (vendorOrder.isEmpty()) throw new ApiError(400, "The order id is required");
		if (order == null)
		{
			order = obj("_id", newId(), "customer_id", c.id, "package_id", id(p), "vendor", vendor, "created_at", now(), "platform", r.p("platform", "android"));
			orders.add(order);
		}
		for (JsonObject o : orders)
			if (o != order && o.has("captured_at") && vendorOrder.equals(str(o, "vendor_order_id"))) throw new ApiError(400, "This order was already captured");
		order.addProperty("vendor_order_id", vendorOrder);
		order.addProperty("transaction_price", r.p("transaction_price", "" + num(p, "price")));
		order.addProperty("updated_at", now());
		int valid;
		String message;
		if (order.has("captured_at"))
		{
			valid = 1;
			message = "Order already captured";
		}
		else if (paidOrders.contains(vendorOrder) || (!key.isEmpty() && paidOrders.contains(key)))
		{
			long before = c.coins;
			JsonObject meta = obj("type", "package", "name", str(p, "name"), "vendor", vendor, "vendor_txn_id", vendorOrder,
					"currency_code", r.p("currency_code", str(p, "currency_code")), "transaction_price", str(order, "transaction_price"), "description", str(p, "name"));
			txn(c, "packages", id(p), num(p, "coins"), num(p, "xp"), 1, "added", meta, r);
			order.addProperty("order_status", "successful");
			order.addProperty("captured_at", now());
			order.addProperty("coins_before_purchase", "" + before);
			order.addProperty("coins_after_purchase", "" + c.coins);
			order.addProperty("available_coins", "" + c.coins);
			valid = 1;
			message = num(p, "coins") + " coins added";
		}
		else
		{
			order.addProperty("order_status", "failed");
			valid = 0;
			message = "The payment for this order was not confirmed";
		}
		JsonObject data = obj("valid_transaction", valid, "coins", "" + c.coins, "xp", "" + c.xp, "available_coins", "" + c.coins, "order_status", str(order, "order_status"));
		return ok(message, data);
	}

	private JsonElement purchaseContent(Req r, Customer c)
	{
		JsonObject ct = find(contents, r.p("content_id", r.p("entity_id")), "content");
		if (!"paid".equals(str(ct, "commercial_type"))) throw new ApiError(422, "This content is free");
		if (c.purchases.contains(id(ct))) throw new ApiError(409, "Content already purchased");
		long coins = num(ct, "coins");
		JsonObject t = txn(c, "contents", id(ct), coins, xpFor(coins), 1, "paid",
				obj("type", str(ct, "type"), "name", str(ct, "name"), "caption", str(ct, "caption"), "thumb", photo("contents/" + id(ct)).get("thumb").getAsString()), r);
		c.purchases.add(id(ct));
		JsonObject purchase = purchaseOf(t, c);
		return ok("Content purchased", obj("purchase", purchase));
	}

	private JsonObject purchaseOf(JsonObject t, Customer c)
	{
		JsonObject o = new JsonObject();
		for (String k : new String[]{"_id", "entity", "entity_id", "customer_id", "platform", "platform_version", "txn_type", "status", "reference_id", "created_at", "updated_at"})
			o.add(k, t.get(k));
		for (String k : new String[]{"coins", "amount", "quantity", "coins_before_txn", "coins_after_txn", "total_coins", "xp"}) o.addProperty(k, "" + num(t, k));
		o.addProperty("artist_id", id(artist));
		o.addProperty("available_coins", "" + c.coins);
		o.addProperty("passbook_applied", "true");
		o.add("txn_meta_info", new JsonArray());
		return o;
	}

	private JsonElement sendSticker(Req r, Customer c, boolean reply)
	{
		JsonObject g = find(gifts, r.p("gift_id"), "sticker");
		if (!"stickers".equals(str(g, "type"))) throw new ApiError(422, "This gift is not a sticker");
		String contentId = find(contents, r.p("content_id"), "content").get("_id").getAsString();
		String parent = reply ? r.p("parent_id", "") : null;
		if (reply) commentFor(parent, contentId);
		long qty = Math.max(1, r.i("total_quantity", 1)), cost = num(g, "coins") * qty;
		JsonObject t = txn(c, "stickers", id(g), cost, xpFor(cost), qty, "paid", obj("type", "stickers", "name", str(g, "name"), "thumb", photo("gifts/" + id(g)).get("thumb").getAsString()), r);
		addComment(c, contentId, parent, r.p("comment", photo("gifts/" + id(g)).get("thumb").getAsString()), "stickers");
		return giftSent(t, c, "Sticker sent");
	}

	private JsonElement sendGift(Req r, Customer c)
	{
		JsonObject g = find(gifts, r.p("gift_id"), "gift");
		long qty = Math.max(1, r.i("total_quantity", r.i("quantity", 1))), cost = num(g, "coins") * qty;
		String type = "free".equals(str(g, "type")) ? "free" : "paid";
		if (type.equals("free"))
		{
			int used = c.freeGiftsUsed.getOrDefault(id(g), 0);
			if (used + qty > num(g, "free_limit")) throw new ApiError(429, "Free gift limit reached");
			c.freeGiftsUsed.put(id(g), (int) (used + qty));
			cost = 0;
		}
		JsonObject t = txn(c, "gifts", id(g), cost, xpFor(cost), qty, "paid", obj("type", "gift", "name", str(g, "name"), "remark", r.p("entity_id", r.p("live_id", "")),
				"thumb", photo("gifts/" + id(g)).get("thumb").getAsString()), r);
		return giftSent(t, c, "Gift sent");
	}

	private JsonElement giftSent(JsonObject t, Customer c, String message)
	{
		JsonObject p = purchaseOf(t, c);
		p.remove("available_coins");
		return ok(message, obj("available_coins", "" + c.coins, "coins_before_purchase", "" + num(t, "coins_before_txn"), "coins_after_purchase", "" + c.coins, "purchase", p));
	}

	private JsonElement purchaseStickers(Customer c)
	{
		if (c.stickers) throw new ApiError(409, "Stickers already purchased");
		long price = Long.parseLong(str(seed, "stickers_price"));
		Req none = new Req();
		txn(c, "stickers", "sticker_pack", price, xpFor(price), 1, "paid", obj("type", "stickers", "name", "Sticker pack"), none);
		c.stickers = true;
		return ok("Stickers purchased", null);
	}

	private JsonElement purchaseLive(Req r, Customer c)
	{
		JsonObject l = find(lives, r.p("entity_id", r.p("live_id", r.p("content_id"))), "live");
		if (c.lives.contains(id(l))) return ok("Live already purchased", obj("content", l, "info", "" + c.coins));
		long coins = num(l, "coins");
		txn(c, "lives", id(l), coins, xpFor(coins), 1, "paid", obj("type", "live", "name", str(l, "name"), "caption", str(l, "caption")), r);
		c.lives.add(id(l));
		return ok("Live purchased", obj("content", l, "info", "" + c.coins));
	}

	// ---------------------------------------------------------------- greetings

	private JsonObject quota()
	{
		long total = num(config.getAsJsonObject("shoutout"), "greeting_quota"), used = 0;
		for (JsonObject g : greetings) if (!"declined".equals(str(g, "status"))) used++;
		return obj("quota_total", total, "quota_used", used, "quota_remaining", Math.max(0, total - used));
	}

	private JsonElement requestGreeting(Req r, Customer c)
	{
		JsonObject occ = find(occasions, r.p("occassion_id"), "occasion");
		for (String k : new String[]{"to_name", "from_name", "message"})
			if (r.p(k, "").trim().isEmpty()) throw new ApiError(422, "The " + k + " field is required");
		if (occ.get("is_other").getAsBoolean() && r.p("other_occassion_name", "").trim().isEmpty()) throw new ApiError(422, "The other_occassion_name field is required");
		if (quota().get("quota_remaining").getAsLong() < 1) throw new ApiError(403, "No greetings left this time");
		long coins = num(config.getAsJsonObject("shoutout"), "greeting_coins");
		JsonObject t = txn(c, "shoutouts", id(occ), coins, xpFor(coins), 1, "paid", obj("type", "greeting", "name", str(occ, "name"), "description", r.p("to_name")), r);
		JsonObject occOut = occ.deepCopy();
		occOut.add("photo", photo("occasions/" + id(occ)));
		JsonObject g = obj("_id", newId(), "customer_id", c.id, "artist_id", id(artist), "passbook_id", id(t), "status", "pending", "operation_status", "pending",
				"created_at", now(), "updated_at", now(), "occassion", occOut, "occassion_id", id(occ), "reason", "", "video", null,
				"history", Collections.singletonList(obj("status", "pending", "executed_at", now())));
		for (String k : new String[]{"to_name", "from_name", "message", "relationship", "schedule_at", "from_mobile", "from_mobile_code", "other_occassion_name", "platform", "v"})
			g.addProperty(k, r.p(k, ""));
		g.addProperty("make_private", Boolean.parseBoolean(r.p("make_private", "false")) || "1".equals(r.p("make_private")));
		greetings.add(g);
		JsonObject pb = t.deepCopy();
		pb.remove("meta_info");
		pb.remove("artist");
		pb.addProperty("artist_id", id(artist));
		pb.add("txn_meta_info", g);
		return ok("Greeting requested", obj("shoutout", g, "passbook", pb));
	}

	/** Backend.setGreetingCompleted: the greeting gets its video and a completed history entry. */
	void completeGreeting(String greetingId, String videoUrl, String coverUrl)
	{
		synchronized (this)
		{
			for (JsonObject g : greetings)
			{
				if (!greetingId.equals(id(g))) continue;
				g.addProperty("status", "completed");
				g.addProperty("operation_status", "completed");
				g.addProperty("updated_at", now());
				g.add("video", obj("cover", coverUrl, "url", videoUrl, "url_naked", videoUrl, "player_type", "internal", "embed_code", ""));
				g.getAsJsonArray("history").add(obj("status", "completed", "executed_at", now()));
				return;
			}
		}
		throw new IllegalArgumentException("No such greeting: " + greetingId);
	}

	private JsonElement greetingList(Req r, Customer c)
	{
		String type = r.p("txn_type", "all");
		List<JsonObject> list = new ArrayList<>();
		for (int i = greetings.size() - 1; i >= 0; i--)
		{
			JsonObject g = greetings.get(i);
			if (c.id.equals(str(g, "customer_id")) && (type.equals("all") || type.equals(str(g, "status")))) list.add(g);
		}
		JsonObject data = page(list, r.i("page", 1), 10);
		data.add("paginate", data.remove("paginate_data"));
		return ok("Greetings", data);
	}

	// ---------------------------------------------------------------- direct line

	private JsonElement createRoom(Customer c)
	{
		if (c.roomId == null)
		{
			c.roomId = newId();
			rooms.put(c.roomId, new ArrayList<JsonObject>());
			roomOwner.put(c.roomId, c.id);
		}
		return ok("Direct line open", obj("directline_room_id", c.roomId, "message_room", room(c), "send_message", true));
	}

	private JsonObject room(Customer c)
	{
		List<JsonObject> msgs = rooms.get(c.roomId);
		return obj("_id", c.roomId, "customer_id", c.id, "artist_id", id(artist), "platform", "android", "creator_id", c.id, "creator", "customer",
				"type", "directline", "status", "active", "last_interacted_at", msgs.isEmpty() ? null : str(msgs.get(msgs.size() - 1), "date"),
				"send_message", true, "created_at", now(), "updated_at", now());
	}

	private JsonElement chatHistory(Req r, String roomId)
	{
		List<JsonObject> msgs = rooms.get(roomId);
		if (msgs == null) throw new ApiError(404, "No such room");
		List<JsonObject> list = new ArrayList<>(msgs);
		Collections.reverse(list);
		JsonObject data = page(list, r.i("page", 1), r.i("perpage", 20));
		// Pages count back from the newest message, each in the order sent: FragmentDirectLine adds
		// a page from its end, so that row 0 (the bottom of its reversed list) is the newest.
		JsonArray sent = new JsonArray();
		for (int i = data.getAsJsonArray("list").size() - 1; i >= 0; i--) sent.add(data.getAsJsonArray("list").get(i));
		data.add("list", sent);
		data.add("paginate", data.remove("paginate_data"));
		data.add("message_room", room(customers.get(roomOwner.get(roomId))));
		return ok("Messages", data);
	}

	private JsonElement sendMessage(Req r, Customer c)
	{
		String roomId = r.p("directline_room_id", "");
		if (!c.id.equals(roomOwner.get(roomId))) throw new ApiError(404, "No such room");
		String text = r.p("message", "").trim();
		long max = num(config.getAsJsonObject("direct_line"), "message_length");
		if (text.isEmpty()) throw new ApiError(422, "The message is required");
		if (text.length() > max) throw new ApiError(422, "The message may have at most " + max + " characters");
		long coins = num(config.getAsJsonObject("direct_line"), "coins");
		txn(c, "directline", c.roomId, coins, xpFor(coins), 1, "paid", obj("type", "directline", "name", "Direct line message"), r);
		JsonObject msg = obj("_id", newId(), "message", text, "message_by", "customer", "type", r.p("type", "text"), "read", "false", "reply", "", "system", "false",
				"name", (c.firstName + " " + c.lastName).trim(), "picture", c.picture, "date", now());
		JsonObject sys = obj("_id", newId(), "message", str(artist, "first_name") + " usually replies within " + str(config.getAsJsonObject("direct_line"), "response_time"),
				"message_by", "system", "type", "text", "read", "false", "reply", "", "system", "true", "name", "System", "picture", "", "date", now());
		rooms.get(roomId).add(msg);
		rooms.get(roomId).add(sys);
		return ok("Message sent", obj("chat_message", msg, "system_message", sys, "send_message", true, "message_room", room(c)));
	}

	// ---------------------------------------------------------------- support

	private JsonElement helpTicket(Req r)
	{
		String type = r.p("capture_type", "");
		if (!seed.getAsJsonObject("capture_types").has(type)) throw new ApiError(422, "Unknown capture type " + type);
		if (r.p("name", "").trim().isEmpty()) throw new ApiError(422, "The name is required");
		if (!EMAIL.matcher(r.p("email", "")).matches()) throw new ApiError(422, "A valid email is required");
		if (r.p("description", "").trim().isEmpty()) throw new ApiError(422, "The description is required");
		if (type.equals("transaction") && r.p("order_id", r.p("vendor_order_id", "")).isEmpty()) throw new ApiError(422, "The order id is required");
		JsonObject t = obj("_id", newId(), "capture_type", type, "name", r.p("name").trim(), "email", r.p("email"), "description", r.p("description").trim(),
				"artist_id", id(artist), "platform", r.p("platform", "android"), "created_at", now(), "updated_at", now());
		tickets.add(t);
		return ok("Request received, ticket " + id(t), obj("catpure", t));
	}

	private JsonElement saveFeedback(Req r, Customer c, String kind)
	{
		if (kind.equals("live")) find(lives, r.p("entity_id"), "live");
		String text = r.p("feedback", r.p("message", "")).trim();
		if (text.isEmpty() && r.p("ratings") == null) throw new ApiError(422, "The feedback is required");
		double rating = Double.parseDouble(r.p("ratings", "0"));
		if (rating < 0 || rating > 5) throw new ApiError(422, "The rating must be between 0 and 5");
		JsonObject f = obj("_id", newId(), "kind", kind, "customer_id", c.id, "feedback", text, "ratings", rating, "fields", Backend.json(r.f), "created_at", now());
		feedback.add(f);
		return ok("Thanks for your feedback", obj("info", id(f)));
	}

	private JsonElement agoraToken(Req r, Customer c)
	{
		if (!c.id.equals(r.p("customer_id"))) throw new ApiError(403, "Token only for the signed-in customer");
		String channel = r.p("channel", "");
		if (channel.isEmpty()) throw new ApiError(422, "The channel is required");
		int uid = Math.abs((c.id + channel).hashCode() % 100000) + 1;
		// The token is a SHA-256 hex string of the config id, channel, uid and current minute, not
		// one built by Agora's token builder, so it gives no access to a real Agora channel.
		return ok("Token", obj("token", hash(str(config, "agora_id") + channel + uid + System.currentTimeMillis() / 60000), "uid", uid));
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject ok(String message, JsonObject data)
	{
		return obj("status_code", 200, "error", false, "message", message, "error_messages", new ArrayList<String>(), "data", data);
	}

	private static JsonObject page(List<JsonObject> all, int page, int per)
	{
		per = per > 0 ? per : 10;
		page = Math.max(1, page);
		int from = Math.min(all.size(), (page - 1) * per), to = Math.min(all.size(), from + per);
		return obj("list", all.subList(from, to), "paginate_data", paginate(all.size(), per, page));
	}

	private static JsonObject paginate(int total, int per, int page)
	{
		per = Math.max(1, per);
		int last = Math.max(1, (total + per - 1) / per), from = Math.min(total, (page - 1) * per + 1), to = Math.min(total, page * per);
		return obj("total", total, "per_page", per, "current_page", page, "last_page", last, "from", total == 0 ? 0 : from, "to", to,
				"path", "", "first_page_url", "?page=1");
	}

	private static JsonObject cache(String name)
	{
		return obj("cache_miss", false, "hash_name", name, "hash_field", name);
	}

	private static JsonObject photo(String path)
	{
		// Every photo URL is built from the item's path on one fixed example host, so none of them
		// points at a stored image.
		String u = "https://cdn.backend.example/" + path;
		return obj("cover", u + "/cover.jpg", "thumb", u + "/thumb.jpg", "medium", u + "/medium.jpg", "small", u + "/small.jpg", "xsmall", u + "/xsmall.jpg");
	}

	private static JsonObject find(Map<String, JsonObject> in, String id, String what)
	{
		JsonObject o = id == null ? null : in.get(id);
		if (o == null) throw new ApiError(404, "No such " + what + (id == null ? "" : ": " + id));
		return o;
	}

	private static String id(JsonObject o)
	{
		return str(o, "_id");
	}

	private String newId()
	{
		return String.format("%024x", ++seq);
	}

	private static String slug(String s)
	{
		return s == null ? "" : s.toLowerCase().replaceAll("[^a-z0-9]+", "-");
	}

	private static String latest(Iterable<JsonObject> items)
	{
		String max = "2020-01-01 00:00:00";
		for (JsonObject o : items) if (str(o, "created_at") != null && str(o, "created_at").compareTo(max) > 0) max = str(o, "created_at");
		return max;
	}

	private boolean expired(JsonObject c)
	{
		return c.has("expired_at") && time(str(c, "expired_at")) < System.currentTimeMillis();
	}

	private static SimpleDateFormat fmt()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	private static String now()
	{
		return fmt().format(new Date());
	}

	private static long time(String s)
	{
		try
		{
			return fmt().parse(s).getTime();
		}
		catch (ParseException | NullPointerException e)
		{
			return 0;
		}
	}

	private static String ago(String s)
	{
		long m = (System.currentTimeMillis() - time(s)) / 60000;
		if (m < 1) return "just now";
		if (m < 60) return m + (m == 1 ? " minute ago" : " minutes ago");
		if (m < 1440) return m / 60 + (m < 120 ? " hour ago" : " hours ago");
		long d = m / 1440;
		return d < 30 ? d + (d == 1 ? " day ago" : " days ago") : d / 30 + (d < 60 ? " month ago" : " months ago");
	}

	private static String hash(String s)
	{
		try
		{
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
