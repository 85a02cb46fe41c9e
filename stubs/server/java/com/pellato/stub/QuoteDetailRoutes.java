package com.pellato.stub;

/**
 * Pages of the stand-in server for this area of the app.
 */
class QuoteDetailRoutes {
	static void register(StubServer server) {
	}
}
