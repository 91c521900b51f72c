/*
 * Performs one HTTP exchange per execute() call. It opens a connection, through a proxy when one
 * is set, applies the headers and method, streams the optional request body, and reads the whole
 * reply into memory. execute() and getResponseBody() both lock the instance and hand off through
 * done with wait/notify, so a reader on another thread blocks until execute() finishes. reset()
 * clears done between requests; without it a reader could return at once with the previous
 * request's result. The volatile cancelled flag is checked between 1024-byte chunks and makes
 * getResponseBody() return null.
 */
package com.jallaren.antivirus.http;

import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.Logger;
import com.jallaren.antivirus.XorCipher;
import com.jallaren.antivirus.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;

public class HttpConnection {
	private URL url;
	private byte[] requestBody;
	private byte[] responseBody;
	private String referer;
	/**
	 * Set only in execute()'s finally block and cleared only by reset(); getResponseBody() waits
	 * while it is false.
	 */
	private boolean done;
	private boolean success;
	/**
	 * Volatile because setCancelled() is not synchronized, while execute()'s read and write loops
	 * poll this flag.
	 */
	private volatile boolean cancelled;
	private boolean useProxy;
	private Proxy proxy;
	private String range;
	private String method;
	private String contentType;
	/**
	 * Running count of response bytes that getBytesRead() reports during a transfer; the chunk
	 * that meets a cancel is counted before the cancel check.
	 */
	private int bytesRead;

	public HttpConnection() {
		done = false;
		success = false;
		referer = "";
		useProxy = false;
		proxy = null;
		range = "";
		// Setters change these defaults, and the changes carry over to later execute() calls on
		// the same instance.
		method = "POST";
		contentType = "application/x-www-form-urlencoded";
		bytesRead = 0;
	}

	/**
	 * Range and Referer are sent only when non-empty. The read timeout is fixed at 180000 ms,
	 * while the connect timeout comes from AppConfig.
	 */
	private void applyHeaders(java.net.HttpURLConnection conn) {
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Server", "JallaRen");
		conn.setConnectTimeout(AppConfig.connectTimeout);
		conn.setReadTimeout(180000);
		conn.setRequestProperty("Content-Type",contentType);
		if (!range.equals("")) {
			conn.setRequestProperty("Range", range);
		}
		if (!referer.equals("")) {
			conn.setRequestProperty("Referer", referer);
		}
	}

	/**
	 * Returns null without opening the stream if the request is already cancelled. A cancel during
	 * the loop breaks before writing that chunk, so the bytes buffered so far are returned.
	 */
	private byte[] readResponse(java.net.HttpURLConnection conn)
			throws IOException {
		if (!cancelled) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream in = new BufferedInputStream(conn.getInputStream());
			byte buff[] = new byte[1024];
			int numread;
			while ((numread = in.read(buff, 0, 1024)) != -1) {
				bytesRead += numread;
				if (cancelled)
					break;
				baos.write(buff, 0, numread);
			}
			in.close();
            CommonUtils.logDebug("Response", new String(baos.toByteArray()));
            CommonUtils.logDebug("Response", new String(XorCipher.xorDecrypt(baos.toByteArray())));
			return baos.toByteArray();
		} else {
			return null;
		}
	}

	/**
	 * Sends nothing when there is no body or the request is cancelled. The body is logged raw and
	 * again after xorDecrypt on a clone, then copied to the connection in 1024-byte chunks with a
	 * flush after each.
	 */
	private void writeRequest(java.net.HttpURLConnection conn)
			throws IOException {
		if (requestBody != null && !cancelled) {
			Logger.log("Request", new String(requestBody));
			Logger.log("Request", new String(XorCipher
					.xorDecrypt(requestBody.clone())));
			OutputStream out = conn.getOutputStream();
			ByteArrayInputStream b = new ByteArrayInputStream(requestBody);
			byte buff[] = new byte[1024];
			int numread;
			while ((numread = b.read(buff, 0, 1024)) != -1 && !cancelled) {
				out.write(buff, 0, numread);
				out.flush();
			}
			b.close();
			out.close();
		}
	}

	/**
	 * A non-HTTP URL makes the cast throw, and execute() catches that as a failed request.
	 */
	private java.net.HttpURLConnection openConnection() throws IOException {
		Logger.log("URL", url.toString());
		java.net.HttpURLConnection conn;
		if (useProxy) {
			conn = (java.net.HttpURLConnection) url.openConnection(proxy);
		} else {
			conn = (java.net.HttpURLConnection) url.openConnection();
		}
		applyHeaders(conn);
		conn.setRequestMethod(method);
		return conn;
	}

	public void setContentType(String s) {
		contentType = s;
	}

	public void setProxy(Proxy p) {
		useProxy = true;
		proxy = p;
	}

	public void setUrl(URL u) {
		url = u;
	}

	public void setCancelled(boolean flag) {
		cancelled = flag;
	}

	public void setRequestBody(byte data[]) {
		requestBody = data;
	}

	// Blocks until execute() has finished.
	public synchronized byte[] getResponseBody() {
		// Returns null on interrupt, cancel, failure or an empty body. A successful 0-byte reply
		// therefore looks the same as an error.
		for (; !done;)
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}

		return !cancelled && success
				&& responseBody != null
				&& responseBody.length > 0 ? responseBody : null;
	}

	public void clearProxy() {
		proxy = null;
		useProxy = false;
	}

	public void setMethod(String m) {
		method = m;
	}

	/**
	 * Leaves bytesRead and responseBody alone; execute() clears those itself when it starts.
	 */
	public void reset() {
		done = false;
		success = false;
		cancelled = false;
	}

	public void setRange(String value) {
		range = value;
	}

	public int getBytesRead() {
		return bytesRead;
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * Holds the lock for the whole exchange, so a reader already in wait() is only woken by the
	 * notify() in finally. That block runs for every outcome, including exceptions, and success
	 * stays false after any exception.
	 */
	public synchronized void execute() {
		java.net.HttpURLConnection conn = null;
		bytesRead = 0;
		responseBody = null;
		try {
			conn = openConnection();
			writeRequest(conn);
			responseBody = readResponse(conn);
			success = true;
		} catch (Exception e) {
			Logger.log("Exception", e.toString());
			success = false;
		} finally {
			done = true;
			if (conn != null) {
				conn.disconnect();
			}
			notify();
		}
	}
}
