/*
 * Wraps one HttpConnection that is shared by every request and makes each call asynchronous. A
 * request method sets the URL, body, range, method or content type, then startRequest resets the
 * connection and runs execute() on a new RequestThread. Callers then block on getResponse() for
 * the bytes, or poll isDone() and getBytesRead() for progress. Settings made by one call stay on
 * the connection for the next one.
 */
package com.jallaren.antivirus.http;

import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.Logger;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class HttpConnector {
	private URL contentServerUrl;
	private URL userServletUrl;
	private URL comComUrl;
	private URL userCenterUrl;

	HttpConnection connection;
	public HttpConnector() {
		// The four URLs are built in order inside one try, so a malformed one leaves that field
		// and every field after it null.
		try {
			contentServerUrl = new URL(AppConfig.contentServerUrl);
			userServletUrl = new URL(AppConfig.userServletUrl);
			comComUrl = new URL(AppConfig.comComUrl);
			userCenterUrl = new URL(AppConfig.userCenterUrl);
		}catch (MalformedURLException e) {
		}
		connection = new HttpConnection();
	}

	// Runs the request on its own thread; always reports 1 (started).
	private int startRequest() {
		// reset() must come before the thread starts; otherwise an early getResponse() could see
		// done left over from the previous request.
		connection.reset();
		new RequestThread(this).start();
		return 1;
	}

	public int download(URL url) {
		Logger.log("DownloadFile", "Download");
		connection.setUrl(url);
		int status = startRequest();
		// startRequest only returns 1, so this yields 9, meaning the request was started. Whether
		// it succeeded is known only from getResponse().
		if (status == 1) {
			return 9;
		} else {
			return status;
		}
	}

	/**
	 * The GET method, the "application" content type and the range set here stay on the shared
	 * connection for later requests.
	 */
	public int fetch(URL url, String range) {
		connection.setRange(range);
		connection.setUrl(url);
		connection.setMethod("GET");
		connection.setContentType("application");
		int status = startRequest();
		if (status == 1) {
			return 9;
		} else {
			return status;
		}
	}

	/**
	 * Uses whatever method, content type and range the connection last had: POST with a form type
	 * unless an earlier fetch or upload changed them.
	 */
	public int post(byte[] request) {
		connection.setUrl(contentServerUrl);
		connection.setRequestBody(request);
		int status = startRequest();
		if (status == 1) {
			return 9;
		} else {
			return status;
		}
	}

	/**
	 * data must be non-null, because its length is logged before anything else.
	 */
	public int upload(byte[] data, URL url, String range) {
		Logger.log("UploadLength", String.valueOf(data.length));
		connection.setRange(range);
		connection.setUrl(url);
		connection.setRequestBody(data);
		connection.setMethod("POST");
		connection.setContentType("application/octet-stream");
		int status = startRequest();
		if (status == 1) {
			return 9;
		} else {
			return status;
		}
	}

	public void setProxy(Proxy p) {
		connection.setProxy(p);
	}

	/**
	 * Passing false clears the flag without logging.
	 */
	public void cancel(boolean flag) {
		if (flag) {
			Logger.log("HttpHandler", "cancel call");
		}
		connection.setCancelled(flag);
	}

	public byte[] getResponse() {
		return connection.getResponseBody();
	}

	public int postToComCom(byte[] data) {
		connection.setUrl(comComUrl);
		connection.setRequestBody(data);
		int status = startRequest();
		if (status == 1) {
			return 9;
		} else {
			return status;
		}
	}

	public void resetProxy() {
		connection.clearProxy();
	}

	public int getBytesRead() {
		return connection.getBytesRead();
	}

	public int postToUserCenter(byte[] data) {
		connection.setUrl(userCenterUrl);
		connection.setRequestBody(data);
		connection.setContentType("application/octet-stream");
		int status = startRequest();
		if (status == 1) {
			return 9;
		} else {
			return status;
		}

	}

	public int postToUserServlet(byte[] data) {
		connection.setUrl(userServletUrl);
		connection.setRequestBody(data);
		int status = startRequest();
		if (status == 1) {
			return 9;
		} else {
			return status;
		}
	}

	public boolean isDone() {
		return connection.isDone();
	}

}
