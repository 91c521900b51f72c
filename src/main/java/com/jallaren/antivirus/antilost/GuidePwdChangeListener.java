package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to openChangePassword on the guide password screen.
 */
class GuidePwdChangeListener implements OnClickListener {

	final AntiLostGuideChangePwd guide;

	GuidePwdChangeListener(AntiLostGuideChangePwd guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.openChangePassword();
	}
}
