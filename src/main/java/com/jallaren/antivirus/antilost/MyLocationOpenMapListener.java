package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the locator link in the browser and closes the screen.
 */
class MyLocationOpenMapListener implements DialogInterface.OnClickListener {

	final AntiLostMyLocation myLocation;

	MyLocationOpenMapListener(AntiLostMyLocation myLocation) {
		this.myLocation = myLocation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The URL is built when the button is clicked, from the location known at that moment.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myLocation.buildLocationUrl()));
		myLocation.startActivity(intent);
		myLocation.finish();
	}
}
