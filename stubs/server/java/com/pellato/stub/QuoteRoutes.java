package com.pellato.stub;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages of the stand-in server for the quotes tab: the followed quotes of each user (my quotes),
 * the edit list of a category with each quote's selected state, add and delete; and the quote
 * WebSocket (SockJS frames carrying STOMP 1.1): CONNECTED, a snapshot of a category on
 * /app/quoteset/<id>/1.0, then the changed quotes on /topic/quoteset/<id> as time passes.
 * Quotes come from data/quotes/quotes.json; their prices move with time around the stored price.
 */
public class QuoteRoutes {
	/** The system property the quote pages read the WebSocket address (host:port) from. */
	public static final String QUOTE_ADDRESS = "quote.address";
	/** How often the WebSocket sends the changed quotes. */
	static final long TICK_MS = 500;

	/** Categories by id (22..28), each with its code (WH3..QH3) and quotes, in data order. */
	private static final Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
	/** Quotes by ForeignID. */
	private static final Map<String, JSONObject> quotes = new LinkedHashMap<String, JSONObject>();
	/** The followed ForeignIDs of each user (by userid), in the order they were added. */
	private static final Map<String, List<String>> followed = new HashMap<String, List<String>>();

	private static QuoteSocket socket;

	static synchronized void register(StubServer server) {
		try {
			load();
			startSocket();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// 自选列表 (UserId) and the edit list of a category (UserId, LmName): the same page
		server.route("ForeignChooseListEditPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				String userId = request.param("UserId");
				if (request.params.containsKey("LmName")) {
					return editList(userId, request.param("LmName"));
				}
				return followedList(userId, System.currentTimeMillis());
			}
		});
		// 添加自选 (UserId, Code, IsSelect)
		server.route("ForeignChooseAddPageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				String userId = request.param("UserId");
				String code = request.param("Code");
				if (userId.length() == 0) {
					return answer("0", "请先登录");
				}
				if (!quotes.containsKey(code)) {
					return answer("0", "没有该品种");
				}
				synchronized (followed) {
					List<String> codes = followedOf(userId);
					if (!codes.contains(code)) {
						codes.add(code);
					}
				}
				return answer("1", "添加成功");
			}
		});
		// 删除自选 (UserId, Code)
		server.route("ForeignChooseDeletePageCache.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				String userId = request.param("UserId");
				if (userId.length() == 0) {
					return answer("0", "请先登录");
				}
				synchronized (followed) {
					if (!followedOf(userId).remove(request.param("Code"))) {
						return answer("0", "未添加该品种");
					}
				}
				return answer("1", "删除成功");
			}
		});
	}

	/** The WebSocket's address, host:port (starts it if needed). */
	public static synchronized String address() throws Exception {
		load();
		startSocket();
		return "127.0.0.1:" + socket.getPort();
	}

	/** Whether the user follows the quote (for other pages that show the follow state). */
	public static boolean isFollowed(String userId, String foreignId) {
		synchronized (followed) {
			return followedOf(userId).contains(foreignId);
		}
	}

	/** How many open WebSocket clients have subscribed the updates of the category. */
	public static synchronized int subscribers(String category) {
		int count = 0;
		for (WebSocket conn : socket.getConnections()) {
			Session session = conn.getAttachment();
			if (conn.isOpen() && session != null) {
				synchronized (session) {
					if (session.topics.containsValue(category)) {
						count++;
					}
				}
			}
		}
		return count;
	}

	private static void load() throws Exception {
		if (!categories.isEmpty()) {
			return;
		}
		JSONArray array = new JSONArray(StubServer.readData("quotes/quotes.json"));
		for (int i = 0; i < array.length(); i++) {
			JSONObject category = array.getJSONObject(i);
			categories.put(category.getString("id"), category);
			JSONArray list = category.getJSONArray("quotes");
			for (int j = 0; j < list.length(); j++) {
				quotes.put(list.getJSONObject(j).getString("ForeignID"), list.getJSONObject(j));
			}
		}
		JSONObject stored = new JSONObject(StubServer.readData("quotes/followed.json"));
		Iterator<String> users = stored.keys();
		while (users.hasNext()) {
			String userId = users.next();
			JSONArray codes = stored.getJSONArray(userId);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < codes.length(); i++) {
				list.add(codes.getString(i));
			}
			followed.put(userId, list);
		}
	}

	private static void startSocket() throws Exception {
		if (socket != null) {
			return;
		}
		socket = new QuoteSocket();
		socket.setReuseAddr(true);
		socket.start();
		socket.started.await(10, TimeUnit.SECONDS);
		// No run reaches the address the app names: the quote pages read this setting.
		System.setProperty(QUOTE_ADDRESS, "127.0.0.1:" + socket.getPort());
	}

	private static List<String> followedOf(String userId) {
		List<String> codes = followed.get(userId);
		if (codes == null) {
			codes = new ArrayList<String>();
			followed.put(userId, codes);
		}
		return codes;
	}

	private static String answer(String message, String result) throws Exception {
		return new JSONObject().put("Message", message).put("result", result).toString();
	}

	/** {"Count":N,"list":"Name,Price,Last,ForeignID,Bid,Ask,High,Low^.."} at time t. */
	static String followedList(String userId, long t) throws Exception {
		StringBuilder list = new StringBuilder();
		int count = 0;
		synchronized (followed) {
			for (String code : followedOf(userId)) {
				String[] q = now(quotes.get(code), t);
				if (count > 0) {
					list.append('^');
				}
				list.append(quotes.get(code).getString("Name")).append(',').append(q[0]).append(',')
						.append(quotes.get(code).getString("Last")).append(',').append(code).append(',').append(q[1])
						.append(',').append(q[2]).append(',').append(q[3]).append(',').append(q[4]);
				count++;
			}
		}
		return new JSONObject().put("Count", count).put("list", list.toString()).toString();
	}

	/** {"list":[{"name","code","selected"}]}: the quotes of the category with the given code. */
	static String editList(String userId, String lmName) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject category : categories.values()) {
			if (category.getString("code").equalsIgnoreCase(lmName)) {
				JSONArray items = category.getJSONArray("quotes");
				for (int i = 0; i < items.length(); i++) {
					String code = items.getJSONObject(i).getString("ForeignID");
					list.put(new JSONObject().put("name", items.getJSONObject(i).getString("Name")).put("code", code)
							.put("selected", isFollowed(userId, code) ? "1" : "0"));
				}
			}
		}
		return new JSONObject().put("list", list).toString();
	}

	/**
	 * The quote at time t: price, bid, ask, high, low. The price swings around the stored price by
	 * 0.15% over a period of 20 s (each quote in its own phase), kept to the stored decimals.
	 */
	static String[] now(JSONObject quote, long t) throws Exception {
		BigDecimal base = new BigDecimal(quote.getString("Price"));
		int digits = Math.max(base.scale(), 0);
		double phase = (quote.getString("ForeignID").hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
		double price = base.doubleValue() * (1 + 0.0015 * Math.sin(2 * Math.PI * (t % 20000) / 20000.0 + phase));
		double step = Math.pow(10, -digits);
		double high = Math.max(price, quote.getDouble("High"));
		double low = Math.min(price, quote.getDouble("Low"));
		return new String[] { format(price, digits), format(price - step, digits), format(price + step, digits),
				format(high, digits), format(low, digits) };
	}

	private static String format(double value, int digits) {
		return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}

	/** What one WebSocket client has subscribed and the prices it was last sent. */
	private static class Session {
		boolean connected;
		/** Topic subscriptions: subscription id -> category id. */
		final Map<String, String> topics = new LinkedHashMap<String, String>();
		final Map<String, String> sent = new HashMap<String, String>();
		int messageId;
	}

	/** The quote WebSocket: SockJS frames ("a[...]") carrying STOMP 1.1 frames. */
	private static class QuoteSocket extends WebSocketServer {
		private static final Pattern APP = Pattern.compile("^/app/quoteset/([^/]+)/.*");
		private static final Pattern TOPIC = Pattern.compile("^/topic/quoteset/([^/]+)$");
		final CountDownLatch started = new CountDownLatch(1);
		private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "quote-ticker");
				thread.setDaemon(true);
				return thread;
			}
		});

		QuoteSocket() {
			super(new InetSocketAddress("127.0.0.1", 0));
			setDaemon(true);
		}

		@Override
		public void onStart() {
			ticker.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					tick(System.currentTimeMillis());
				}
			}, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
			started.countDown();
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			conn.setAttachment(new Session());
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			Session session = conn.getAttachment();
			try {
				JSONArray frames = new JSONArray(message);
				for (int i = 0; i < frames.length(); i++) {
					synchronized (session) {
						frame(conn, session, frames.getString(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** One STOMP frame from the client: CONNECT, SUBSCRIBE, UNSUBSCRIBE or DISCONNECT. */
		private void frame(WebSocket conn, Session session, String frame) throws Exception {
			String[] lines = frame.replace("\u0000", "").split("\n");
			String command = lines[0];
			Map<String, String> headers = new HashMap<String, String>();
			for (int i = 1; i < lines.length && lines[i].length() > 0; i++) {
				int colon = lines[i].indexOf(':');
				if (colon > 0) {
					headers.put(lines[i].substring(0, colon), lines[i].substring(colon + 1));
				}
			}
			if (command.equals("CONNECT") || command.equals("STOMP")) {
				session.connected = true;
				conn.send("a[\"CONNECTED\\nversion:1.1\\nheart-beat:0,0\\n\\n\\u0000\"]");
			} else if (!session.connected) {
				return;
			} else if (command.equals("SUBSCRIBE")) {
				String destination = headers.get("destination") == null ? "" : headers.get("destination");
				String id = headers.get("id") == null ? "" : headers.get("id");
				Matcher app = APP.matcher(destination);
				Matcher topic = TOPIC.matcher(destination);
				if (app.matches()) {
					snapshot(conn, session, id, destination, app.group(1), System.currentTimeMillis());
				} else if (topic.matches()) {
					session.topics.put(id, topic.group(1));
				}
			} else if (command.equals("UNSUBSCRIBE")) {
				session.topics.remove(headers.get("id"));
			} else if (command.equals("DISCONNECT")) {
				conn.close();
			}
		}

		/** All quotes of the category, ten fields each. */
		private void snapshot(WebSocket conn, Session session, String id, String destination, String category, long t)
				throws Exception {
			JSONArray list = new JSONArray();
			JSONObject found = categories.get(category);
			if (found != null) {
				JSONArray items = found.getJSONArray("quotes");
				for (int i = 0; i < items.length(); i++) {
					JSONObject quote = items.getJSONObject(i);
					String[] q = now(quote, t);
					list.put(new JSONArray().put(quote.getString("ForeignID")).put(quote.getString("Name")).put(q[0])
							.put(quote.getString("Last")).put(String.valueOf(quote.getInt("IsClick")))
							.put(String.valueOf(quote.getInt("Isvol"))).put(q[1]).put(q[2]).put(q[3]).put(q[4]));
					session.sent.put(quote.getString("ForeignID"), q[0]);
				}
			}
			send(conn, session, id, destination, list);
		}

		/** Each client gets, per topic it subscribed, the quotes whose price moved since it was last sent. */
		private void tick(long t) {
			for (WebSocket conn : getConnections()) {
				Session session = conn.getAttachment();
				if (session == null || !conn.isOpen()) {
					continue;
				}
				synchronized (session) {
					try {
						for (Map.Entry<String, String> topic : session.topics.entrySet()) {
							JSONObject category = categories.get(topic.getValue());
							if (category == null) {
								continue;
							}
							JSONArray list = new JSONArray();
							JSONArray items = category.getJSONArray("quotes");
							for (int i = 0; i < items.length(); i++) {
								String code = items.getJSONObject(i).getString("ForeignID");
								String[] q = now(items.getJSONObject(i), t);
								if (!q[0].equals(session.sent.get(code))) {
									list.put(new JSONArray().put(code).put(q[0]).put(q[1]).put(q[2]).put(q[3]).put(q[4]));
									session.sent.put(code, q[0]);
								}
							}
							if (list.length() > 0) {
								send(conn, session, topic.getKey(), "/topic/quoteset/" + topic.getValue(), list);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/** A STOMP MESSAGE with the flat body {"count":N,"list":[[..],..]} inside a SockJS "a" frame. */
		private void send(WebSocket conn, Session session, String id, String destination, JSONArray list)
				throws Exception {
			String body = new JSONObject().put("count", list.length()).put("list", list).toString();
			String frame = "MESSAGE\ndestination:" + destination + "\ncontent-type:application/json;charset=UTF-8"
					+ "\nsubscription:" + id + "\nmessage-id:" + (++session.messageId) + "\ncontent-length:"
					+ body.getBytes("UTF-8").length + "\n\n" + body + "\u0000";
			conn.send("a" + new JSONArray().put(frame).toString());
		}
	}
}
