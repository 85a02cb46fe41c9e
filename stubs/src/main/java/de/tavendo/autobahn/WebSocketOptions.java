package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn WebSocket library (not served by any registry): the options the app
 * sets. Only receiveTextMessagesRaw changes what the stand-in connection does.
 */
public class WebSocketOptions {
	private boolean mReceiveTextMessagesRaw = false;
	private int mMaxMessagePayloadSize = 131072;
	private int mMaxFramePayloadSize = 131072;
	private int mReconnectInterval = 0;

	public void setReceiveTextMessagesRaw(boolean enabled) {
		mReceiveTextMessagesRaw = enabled;
	}

	public boolean getReceiveTextMessagesRaw() {
		return mReceiveTextMessagesRaw;
	}

	public void setMaxMessagePayloadSize(int size) {
		mMaxMessagePayloadSize = size;
	}

	public void setMaxFramePayloadSize(int size) {
		mMaxFramePayloadSize = size;
	}

	public void setReconnectInterval(int reconnectInterval) {
		mReconnectInterval = reconnectInterval;
	}
}
