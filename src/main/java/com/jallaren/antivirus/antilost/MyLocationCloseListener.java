package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

/**
 * Stops the location updates and closes the screen.
 */
class MyLocationCloseListener implements DialogInterface.OnClickListener {

	final AntiLostMyLocation myLocation;

	MyLocationCloseListener(AntiLostMyLocation myLocation) {
		this.myLocation = myLocation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Updates are removed before finish so the listener does not outlive the screen.
		myLocation.removeUpdates();
		myLocation.finish();
	}
}
