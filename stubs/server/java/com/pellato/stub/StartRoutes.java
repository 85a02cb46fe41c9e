package com.pellato.stub;

import org.json.JSONObject;

/**
 * Pages of the stand-in server for the start: the version check and the start page.
 */
public class StartRoutes {
	/** The version the server offers; null: the one of data/version.json. */
	public static String version;

	static void register(StubServer server) {
		// 版本检测：the version the server offers, from data/version.json
		server.route("defaultlogin1.aspx", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				String offered = version != null ? version
						: new JSONObject(StubServer.readData("version.json")).getString("Version");
				return new JSONObject().put("LoginStatus", 0).put("Version", offered).toString();
			}
		});
		// 启动页：the start web page, with a link to the article of data/start.json
		server.route("", "text/html; charset=utf-8", new StubServer.Route() {
			@Override
			public String handle(StubServer.Request request) throws Exception {
				JSONObject start = new JSONObject(StubServer.readData("start.json"));
				return "<html><body><a id=\"ad\" href=\"" + start.getString("LinkUrl") + "\">"
						+ start.getString("Title") + "</a></body></html>";
			}
		});
	}
}
