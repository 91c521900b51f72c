/*
 * Runs the owner's shared HttpConnection.execute() on its own thread, so HttpConnector's request
 * methods return while the exchange continues.
 */
package com.jallaren.antivirus.http;

class RequestThread extends Thread {
	final HttpConnector owner;

	RequestThread(HttpConnector connector) {
		owner = connector;
	}

	@Override
	public void run() {
		owner.connection.execute();
	}
}
