package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Stand-in for the autobahn WebSocket library (not served by any registry): a client connection
 * that hands on to Java-WebSocket's WebSocketClient and delivers the callbacks of the
 * WebSocketConnectionHandler on the thread that called connect, as autobahn does. Only the current
 * connection's callbacks are delivered: one that a later connect replaced closes unheard, and one
 * disconnected before it opened closes as it opens (Java-WebSocket's close skips a pending client).
 */
public class WebSocketConnection {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private volatile WebSocketClient mClient;
	private volatile boolean mDisconnected;

	public void connect(String wsUri, final WebSocketConnectionHandler wsHandler, final WebSocketOptions options)
			throws WebSocketException {
		if (isConnected() && !mDisconnected) {
			throw new WebSocketException("already connected");
		}
		mDisconnected = false;
		Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		URI uri;
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid WebSockets URI");
		}
		mClient = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				if (mClient != this || mDisconnected) {
					close();
					return;
				}
				deliver(handler, this, new Runnable() {
					@Override
					public void run() {
						wsHandler.onOpen();
					}
				});
			}

			@Override
			public void onMessage(final String message) {
				deliver(handler, this, new Runnable() {
					@Override
					public void run() {
						if (options != null && options.getReceiveTextMessagesRaw()) {
							wsHandler.onRawTextMessage(message.getBytes(UTF8));
						} else {
							wsHandler.onTextMessage(message);
						}
					}
				});
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				final byte[] payload = new byte[bytes.remaining()];
				bytes.get(payload);
				deliver(handler, this, new Runnable() {
					@Override
					public void run() {
						wsHandler.onBinaryMessage(payload);
					}
				});
			}

			@Override
			public void onClose(final int code, final String reason, boolean remote) {
				deliver(handler, this, new Runnable() {
					@Override
					public void run() {
						wsHandler.onClose(code, reason);
					}
				});
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		mClient.connect();
	}

	private void deliver(Handler handler, final WebSocketClient client, final Runnable callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mClient == client) {
					callback.run();
				}
			}
		});
	}

	public boolean isConnected() {
		return mClient != null && mClient.isOpen();
	}

	public void disconnect() {
		mDisconnected = true;
		if (mClient != null) {
			mClient.close();
		}
	}

	public void sendTextMessage(String payload) {
		if (isConnected()) {
			mClient.send(payload);
		}
	}
}
