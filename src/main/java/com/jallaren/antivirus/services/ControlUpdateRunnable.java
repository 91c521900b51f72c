/*
 * Thread body started by ControlService.startUpdateThread. It sends the device and subscriber ids
 * to SilentUpdateService and saves the reply through saveUpdateInfo when the result is 7890.
 */
package com.jallaren.antivirus.services;

import android.content.ContentValues;

import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.net.update.SilentUpdateService;

class ControlUpdateRunnable implements Runnable {

	/**
	 * ControlService.
	 */
	final ControlService service;

	ControlUpdateRunnable(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		ContentValues values = new ContentValues();
		values.put("IMEI", CommonUtils.getDeviceId(this.service));
		values.put("IMSI", CommonUtils.getSubscriberId(this.service));
		this.service.client = SilentUpdateService
				.getInstance(this.service);
		int result = this.service.client.checkSilentUpdate(values);
		if (result == 7890) {
			service.saveUpdateInfo(values);
		}
		// The flag is cleared only after the check returns, whatever the result. If the process
		// ends first, the next onCreate still sees a first run and checks again.
		if (service.isFirstRun()) {
			service.setFirstRun(false);
		}
	}
}
