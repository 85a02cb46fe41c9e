package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn WebSocket library (not served by any registry): the callbacks of a
 * connection, all run on the thread that called connect. Subclasses override what they need.
 */
public class WebSocketConnectionHandler {

	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}

	public void onRawTextMessage(byte[] payload) {
	}

	public void onBinaryMessage(byte[] payload) {
	}
}
