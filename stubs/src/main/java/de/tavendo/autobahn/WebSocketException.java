package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn WebSocket library (not served by any registry): the exception that
 * WebSocketConnection.connect throws.
 */
public class WebSocketException extends Exception {

	public WebSocketException(String message) {
		super(message);
	}
}
