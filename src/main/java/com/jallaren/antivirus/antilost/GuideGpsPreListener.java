package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to openSecurityNumGuide on the guide GPS screen.
 */
class GuideGpsPreListener implements OnClickListener {

	final AntiLostGuideGPS gps;

	GuideGpsPreListener(AntiLostGuideGPS gps) {
		this.gps = gps;
	}

	@Override
	public void onClick(View v) {
		gps.openSecurityNumGuide();
	}
}
