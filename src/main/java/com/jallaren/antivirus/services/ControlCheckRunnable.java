package com.jallaren.antivirus.services;

/**
 * The periodic virus-database check run on its own thread, as its network requests are synchronous.
 */
class ControlCheckRunnable implements Runnable {

	/**
	 * ControlService.
	 */
	final ControlService service;

	ControlCheckRunnable(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The service does the check itself; this only moves it onto whichever thread runs it.
		this.service.checkUpdate();
	}
}
