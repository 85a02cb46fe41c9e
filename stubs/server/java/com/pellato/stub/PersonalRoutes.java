package com.pellato.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Pages of the stand-in server for the personal tab: login (DES-encrypted name and password,
 * checked against data/personal/users.json), nickname and password changes, feedback, avatars and
 * the collections of each user. The state lives in memory; reset() reloads it from the data.
 */
public class PersonalRoutes {
	/** The key the app encrypts the login name and the passwords with. */
	static final String DES_KEY = "DES_KEY_PLACEHOLDER";
	/** The check string the app sends with an avatar upload. */
	static final String UPLOAD_CHECK = "YOUR_UPLOAD_CHECK_STRING";

	/** The users, keyed by userid. */
	public static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** The collections, keyed by snsuserid, newest first. */
	public static final Map<String, List<JSONObject>> collections = new HashMap<String, List<JSONObject>>();
	/** The feedback received (Advice.aspx), oldest first. */
	public static final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** The uploaded avatars (JPEG bytes), keyed by snsuserid. */
	public static final Map<String, byte[]> avatars = new HashMap<String, byte[]>();

	/** Reloads the users and collections from the data and forgets feedback and avatars. */
	public static synchronized void reset() throws Exception {
		users.clear();
		collections.clear();
		feedback.clear();
		avatars.clear();
		JSONArray list = new JSONArray(StubServer.readData("personal/users.json"));
		for (int i = 0; i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getString("userid"), user);
		}
		JSONObject stored = new JSONObject(StubServer.readData("personal/collections.json"));
		Iterator<String> keys = stored.keys();
		while (keys.hasNext()) {
			String snsuserid = keys.next();
			List<JSONObject> items = new ArrayList<JSONObject>();
			JSONArray array = stored.getJSONArray(snsuserid);
			for (int i = 0; i < array.length(); i++) {
				items.add(array.getJSONObject(i));
			}
			collections.put(snsuserid, items);
		}
	}

	/** Decrypts a value the app's util.DesUtils encrypted (DES, hex text); null if it is not one. */
	static String decrypt(String hex) {
		try {
			if (hex.length() == 0 || hex.length() % 16 != 0) {
				return null;
			}
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			byte[] key = new byte[8];
			byte[] given = DES_KEY.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(given, 0, key, 0, Math.min(8, given.length));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static JSONObject userBySns(String snsuserid) {
		for (JSONObject user : users.values()) {
			if (user.optString("snsuserid").equals(snsuserid)) {
				return user;
			}
		}
		return null;
	}

	static List<JSONObject> collectionOf(String snsuserid) {
		List<JSONObject> items = collections.get(snsuserid);
		if (items == null) {
			items = new ArrayList<JSONObject>();
			collections.put(snsuserid, items);
		}
		return items;
	}

	static String result(boolean ok) throws Exception {
		return result("result", ok);
	}

	/** The answer under the key the app reads ("result:" for adding and removing a collection). */
	static String result(String key, boolean ok) throws Exception {
		return new JSONObject().put(key, ok ? "success" : "fail").toString();
	}

	static void register(StubServer server) {
		try {
			reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// 登录：UserName and PassWord DES-encrypted; LoginStatus 1 with the user, 2 when wrong
		server.route("userlogin.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					String name = decrypt(request.param("UserName"));
					String password = decrypt(request.param("PassWord"));
					for (JSONObject user : users.values()) {
						boolean named = name != null && name.length() > 0 && (name.equals(user.optString("LoginID"))
								|| name.equals(user.optString("Email")) || name.equals(user.optString("Phone")));
						if (named && user.optString("PassWord").equals(password)) {
							JSONObject answer = new JSONObject(user.toString());
							answer.remove("PassWord");
							return answer.put("LoginStatus", 1).toString();
						}
					}
					return new JSONObject().put("LoginStatus", 2).toString();
				}
			}
		});
		// 修改用户信息：Type 1 nickname, Type 3 password (old one checked); Status 1 ok, 2 failed, 3 wrong old password
		server.route("UpdateUser.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					JSONObject user = users.get(request.param("UserName"));
					String status = "2";
					if (user != null && request.param("Type").equals("1")) {
						String nick = request.param("NeckName").trim();
						if (nick.length() > 0) {
							user.put("NickName", nick);
							status = "1";
						}
					} else if (user != null && request.param("Type").equals("3")) {
						String old = decrypt(request.param("PassWord"));
						String now = decrypt(request.param("PassWord2"));
						if (!user.optString("PassWord").equals(old)) {
							status = "3";
						} else if (now != null && now.length() > 0) {
							user.put("PassWord", now);
							status = "1";
						}
					}
					return new JSONObject().put("Status", status).toString();
				}
			}
		});
		// 意见反馈：kept in memory; Result 1 when there is a message
		server.route("Advice.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					if (request.param("Countent").trim().length() == 0) {
						return new JSONObject().put("Result", "0").toString();
					}
					feedback.add(new JSONObject().put("UserName", request.param("UserName"))
							.put("Countent", request.param("Countent"))
							.put("EquipmentID", request.param("EquipmentID"))
							.put("ClientType", request.param("ClientType")));
					return new JSONObject().put("Result", "1").toString();
				}
			}
		});
		// 头像地址：the uploaded one, else the stored default
		server.route("GetAvatarByUserid.ashx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					String snsuserid = request.param("userid");
					String url = "";
					if (avatars.containsKey(snsuserid)) {
						// a new address per upload (the image itself is the server's stand-in picture)
						url = "http://bar.example/bar/avatar/" + snsuserid + "_" + avatars.get(snsuserid).length + ".jpg";
					} else if (userBySns(snsuserid) != null) {
						url = "http://bar.example/bar/avatar/" + snsuserid + ".png";
					}
					return new JSONObject().put("result", url).toString();
				}
			}
		});
		// 上传头像：Base64 JPEG in imgstr, with the app's check string
		server.route("UploadImageByUserid.ashx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					String snsuserid = request.param("userid");
					if (userBySns(snsuserid) == null || !UPLOAD_CHECK.equals(request.param("checkstr"))) {
						return new JSONObject().put("result", "error").toString();
					}
					byte[] image;
					try {
						image = Base64.getMimeDecoder().decode(request.param("imgstr"));
					} catch (IllegalArgumentException e) {
						image = new byte[0];
					}
					if (image.length == 0) {
						return new JSONObject().put("result", "error").toString();
					}
					avatars.put(snsuserid, image);
					return new JSONObject().put("result", "success").toString();
				}
			}
		});
		// 收藏列表：List of the user's collections, a page of pagesize from pageindex (1 first)
		server.route("GetUserCollectBarByUserid.ashx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					List<JSONObject> items = collectionOf(request.param("userid"));
					int size = Math.max(1, request.intParam("pagesize", 20));
					int from = (Math.max(1, request.intParam("pageindex", 1)) - 1) * size;
					JSONArray page = new JSONArray();
					for (int i = from; i < items.size() && i < from + size; i++) {
						page.put(items.get(i));
					}
					return new JSONObject().put("List", page).put("Count", items.size()).toString();
				}
			}
		});
		// 添加收藏
		server.route("InsertCollectByUserid.ashx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					String newsid = request.param("newsid");
					if (request.param("userid").length() == 0 || newsid.length() == 0) {
						return result("result:", false);
					}
					List<JSONObject> items = collectionOf(request.param("userid"));
					for (JSONObject item : items) {
						if (item.optString("SNewsId").equals(newsid)) {
							return result("result:", true);
						}
					}
					items.add(0, new JSONObject().put("SNewsId", newsid).put("STitle", request.param("title"))
							.put("SUrl", request.param("url")).put("STime", request.param("titletime"))
							.put("Thumbnails", ""));
					return result("result:", true);
				}
			}
		});
		// 取消收藏
		server.route("CancelCollectByUserid.ashx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					List<JSONObject> items = collectionOf(request.param("userid"));
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).optString("SNewsId").equals(request.param("newsid"))) {
							items.remove(i);
							return result("result:", true);
						}
					}
					return result("result:", false);
				}
			}
		});
		// 清空收藏
		server.route("EliminateCollectByUserid.ashx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					collectionOf(request.param("userid")).clear();
					return result(true);
				}
			}
		});
		// 是否已收藏
		server.route("IsCollectByNewsid.ashx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				synchronized (PersonalRoutes.class) {
					for (JSONObject item : collectionOf(request.param("userid"))) {
						if (item.optString("SNewsId").equals(request.param("newsid"))) {
							return result(true);
						}
					}
					return result(false);
				}
			}
		});
	}
}
