package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to requestLocationSettings on the guide GPS screen.
 */
class GuideGpsOpenListener implements OnClickListener {

	final AntiLostGuideGPS gps;

	GuideGpsOpenListener(AntiLostGuideGPS gps) {
		this.gps = gps;
	}

	@Override
	public void onClick(View v) {
		gps.requestLocationSettings();
	}
}
