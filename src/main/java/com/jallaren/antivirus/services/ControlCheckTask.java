/*
 * Periodic task posted on ControlService's handler rather than a Timer. Each run compares the
 * current hour stamp with the stored next and last check times, starts update work when a check is
 * due, and then reposts itself.
 */
package com.jallaren.antivirus.services;

import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.NetUtils;

import java.util.Calendar;
import java.util.TimerTask;

class ControlCheckTask extends TimerTask {

	/**
	 * ControlService.
	 */
	final ControlService service;

	ControlCheckTask(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Calendar calendar = Calendar.getInstance();
		String date = NetUtils.formatHourStamp(calendar);

		String nextDate = CommonUtils.getNextCheckTime(this.service);
		String lastDate = CommonUtils.getLastCheckTime(this.service);
		// A check is due when now has reached the next check time, or when now is before the last
		// one, as after the clock is set back. These are string comparisons, so they order
		// correctly only while every stamp has one fixed-width format.
		if (date.compareTo(nextDate) >= 0 || date.compareTo(lastDate) < 0) {
			CommonUtils.logDebug("jallaren",
					"ControlService(TimerTaskCheck) : Do");
			this.service.startUpdateThread();
			// checkUpdate does network work synchronously, so it runs on a thread of its own.
			new Thread(new ControlCheckRunnable(this.service)).start();
		}
		// 600000 ms is ten minutes. The task reschedules itself whether or not it ran a check.
		this.service.handler.postDelayed(this, 600000L);
	}
}
