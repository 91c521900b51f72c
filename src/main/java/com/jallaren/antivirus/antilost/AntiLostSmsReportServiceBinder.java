package com.jallaren.antivirus.antilost;

import android.os.Binder;

/**
 * Handed to clients that bind to AntiLostSmsReportService; holds that service instance.
 */
public class AntiLostSmsReportServiceBinder extends Binder {
	final AntiLostSmsReportService service;

	public AntiLostSmsReportServiceBinder(AntiLostSmsReportService service) {
		this.service = service;
	}

}
