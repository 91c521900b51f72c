package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to openRemoteCommandGuide on the guide GPS screen.
 */
class GuideGpsNextListener implements OnClickListener {

	final AntiLostGuideGPS gps;

	GuideGpsNextListener(AntiLostGuideGPS gps) {
		this.gps = gps;
	}

	@Override
	public void onClick(View v) {
		gps.openRemoteCommandGuide();
	}
}
