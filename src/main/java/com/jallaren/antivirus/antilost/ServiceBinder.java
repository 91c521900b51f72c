package com.jallaren.antivirus.antilost;

import android.os.Binder;

public class ServiceBinder extends Binder {
	final AntiLostSmsReportService service;

	public ServiceBinder(AntiLostSmsReportService service) {
		this.service = service;
	}

}
