/*
 * Builds JSON POST requests for a collector host and sends them with Apache HttpClient, wrapping
 * status, body and elapsed time in a CollectorResponse. createPost deflates bodies longer than 512
 * characters and adds the license key and connect-time headers, so setApplicationToken and
 * setServerTimestamp must be called before the post is built. useSsl builds only the client for
 * the chosen mode, and send picks sslClient or plainClient by its flag, so that client must
 * already exist from a useSsl call with the same value. Transport failures return null and are
 * recorded with the health collector.
 */
package com.blueware.agent.android.core;

import com.blueware.agent.android.core.utils.CollectorConfig;
import com.blueware.agent.android.core.utils.UrlBuilder;
import com.blueware.agent.android.core.utils.logs.AgentLog;
import com.blueware.agent.android.core.utils.logs.AgentLog2;
import com.blueware.agent.android.module.health.HealthCollectorHolder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Each manager is responsible for requests with a single collector host.
 */
public class CollectorClient {
    private static final Boolean compressionDisabled = false;
    private final AgentLog logger;
    /**
     * Socket buffer size in bytes (8192), read by useSsl when it builds the client parameters.
     */
    final int bufferSize;
    private boolean sslEnabled;
    /**
     * Zero means no server time has been set, and createPost then sends the device clock instead.
     */
    private long serverTimestamp;
    /**
     * Counts send failures caused by SSLException; it is only incremented and logged.
     */
    private int sslRetryCount;
    private HttpClient sslClient;
    private HttpClient plainClient;
    /**
     * Sent as the X-App-License-Key header; it stays empty until setApplicationToken is called.
     */
    private String applicationToken;
    private String collectorHost;

    private Object lock = new Object();

    public CollectorClient() {
        applicationToken = "";
        logger = AgentLog2.getAgentLog();
        sslEnabled = CollectorConfig.SEND_USE_SSL;
        collectorHost = CollectorConfig.SEND_COMMON_HOST;
        // Assigned before useSsl runs because useSsl reads it; otherwise the socket buffer size
        // would be 0.
        bufferSize = 1024 * 8;
        useSsl(sslEnabled);
    }

    /**
     * Built on each call, so a later useSsl change to the SSL flag also changes the connect URL.
     */
    private String connectUrl() {
        return UrlBuilder.makeUrl(this.collectorHost, "/mobile/v2/connect", this.sslEnabled);
    }

    private void recordCollectorError(Exception e) {
        HealthCollectorHolder.getHealthCollector().addExecption(e, " recordCollectorError ");
    }

    /**
     * Encodes with the platform default charset and deflates in 8 KB chunks until the compressor
     * reports finished; the result is a zlib stream, the Deflater default.
     */
    private byte[] compress(String payload) {
        Deflater compressor = new Deflater();
        compressor.setInput(payload.getBytes());
        compressor.finish();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] tmpBuffer = new byte[1024 * 8];

        while (!compressor.finished()) {
            int nBytes = compressor.deflate(tmpBuffer);

            if (nBytes <= 0) {
                logger.error("HTTP request contains an incomplete payload");
            }

            buffer.write(tmpBuffer, 0, nBytes);
        }

        // Frees the Deflater's native memory; without it each compressed post would hold that
        // memory until garbage collection.
        compressor.end();
        return buffer.toByteArray();
    }

    /**
     * Maps transport exceptions to negative codes: protocol -1011, unknown host -1006, socket or
     * connect timeout -1001, refused connection -1004, bad URL -1000, SSL -1200, anything else -1.
     */
    private int toErrorCode(Exception e) {
        int result = -1001;

        if (e instanceof ClientProtocolException) {
            result = -1011;
        } else if (e instanceof UnknownHostException) {
            result = -1006;
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            result = -1001;
        } else if (e instanceof ConnectException) {
            result = -1004;
        } else if (e instanceof MalformedURLException) {
            result = -1000;
        } else if (e instanceof SSLException) {
            result = -1200;
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Reads the entity as characters in 8 KB chunks until read returns -1, using the default
     * charset; the stream is closed in finally even if a read fails.
     */
    public static String readResponse(HttpResponse response) throws IOException {
        char[] buf = new char[1024 * 8];
        StringBuilder content = new StringBuilder();

        InputStream inputStream = response.getEntity().getContent();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            int count;
            while ((count = reader.read(buf)) >= 0) {
                content.append(buf, 0, count);
            }
        } finally {
            inputStream.close();
        }

        return content.toString();
    }

    public HttpPost createConnectPost(String connectJson) {
        return this.createPost(connectUrl(), connectJson);
    }

    /**
     * The size test counts characters, not bytes: a 513-character body is sent deflated as raw
     * bytes, while a 512-character body goes as a UTF-8 string with Content-Encoding identity.
     */
    public HttpPost createPost(String url, String data) {
        String contentEncoding = data.length() > 512 && !compressionDisabled ? "deflate" : "identity";
        HttpPost post = new HttpPost(url);

        post.addHeader("Content-Type", "application/json");
        post.addHeader("Content-Encoding", contentEncoding);
        post.addHeader("User-Agent", System.getProperty("http.agent"));
        post.addHeader("X-App-License-Key", this.applicationToken);

        // Once setServerTimestamp has stored a nonzero value, every post carries that value;
        // before then each post carries the current time in milliseconds.
        if (this.serverTimestamp != 0) {
            post.addHeader("X-BlueWare-Connect-Time", Long.valueOf(this.serverTimestamp).toString());
        } else {
            post.addHeader("X-BlueWare-Connect-Time", Long.valueOf(System.currentTimeMillis()).toString());
        }

        if ("deflate".equals(contentEncoding)) {
            byte[] compressedData = compress(data);
            post.setEntity(new ByteArrayEntity(compressedData));
        } else {
            try {
                post.setEntity(new StringEntity(data, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                logger.error("UTF-8 is unsupported");
                // Rethrown unchecked so callers of createPost need not handle the checked encoding
                // exception.
                throw new IllegalArgumentException(e);
            }
        }

        return post;
    }

    /**
     * The flag selects the client, not the scheme: true uses sslClient and false uses plainClient.
     * Any exception during execute returns null, while a failure reading the body still returns
     * the response with its status and a null body.
     */
    public CollectorResponse send(HttpPost post, boolean checkResponse) {
        CollectorResponse response = new CollectorResponse();
        HttpResponse httpResponse = null;

        try {
            AgentLog2.getAgentLog().debug("sending  request :" + post.getRequestLine().toString());

            Stopwatch timer = new Stopwatch();
            timer.tic();

            if (checkResponse) {
                httpResponse = this.sslClient.execute(post);
            } else {
                httpResponse = this.plainClient.execute(post);
            }

            // Only the execute call is timed; reading the body afterwards is not included.
            response.setResponseTime(timer.toc());
        } catch (Exception e) {
            if (e instanceof SSLException) {
                this.sslRetryCount++;
                logger.error("Failed to send POST to collector ssl retry : " + this.sslRetryCount);
            }

            logger.error("Failed to send POST to collector: " + e.getMessage());
            recordCollectorError(e);
            return null;
        }

        // Set before the body is read so the status survives an IOException while reading.
        response.setStatusCode(httpResponse.getStatusLine().getStatusCode());

        try {
            response.setResponseBody(readResponse(httpResponse));
        } catch (IOException e) {
            logger.error("Failed to retrieve collector response: " + e.getMessage());
        }

        return response;
    }

    /**
     * A null payload throws IllegalArgumentException. The post goes through the client that
     * matches the current SSL flag, which is the client useSsl last built.
     */
    public CollectorResponse sendConnect(String connectJson) {
        CollectorResponse result = null;

        if (connectJson == null) {
            throw new IllegalArgumentException();
        }

        HttpPost post = createConnectPost(connectJson);
        if (post == null) {
            logger.error("Failed to create connect POST");
        } else {
            Stopwatch timer = new Stopwatch();
            timer.tic();
            result = send(post, this.sslEnabled);
        }

        return result;
    }

    public CollectorResponse sendData(String url, String dataJSON) {
        return sendData(url, dataJSON, this.sslEnabled);
    }

    public CollectorResponse sendData(String url, String dataJSON, boolean checkResponse) {
        CollectorResponse response;
        HttpPost post = createPost(url, dataJSON);

        if (post == null) {
            logger.error("Failed to create data POST");
            response = null;
        } else {
            response = send(post, checkResponse);
        }

        return response;
    }

    public void setApplicationToken(String token) {
        this.applicationToken = token;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    /**
     * Both timeouts are 20 seconds (20000 ms) and Nagle's algorithm is off. Only the field for the
     * chosen mode is replaced; the other client keeps whatever it held before.
     */
    public void useSsl(boolean ssl) {
        sslEnabled = ssl;

        int timeoutMilliseconds = (int) TimeUnit.MILLISECONDS.convert(20, TimeUnit.SECONDS);
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeoutMilliseconds);
        HttpConnectionParams.setSoTimeout(params, timeoutMilliseconds);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, bufferSize);

        if (sslEnabled) {
            HttpClientFactory factory = new HttpClientFactory();
            sslClient = factory.getNewHttpClient(params);

        } else {
            //RAW http
            plainClient = new DefaultHttpClient(params);
        }
    }
}
