package com.jallaren.antivirus.antilost;

import android.os.Binder;

public class AntiLostLockExampleServiseBinder extends Binder {
	final AntiLostLockExampleServise service;

	public AntiLostLockExampleServiseBinder(AntiLostLockExampleServise service) {
		this.service = service;
	}

}
