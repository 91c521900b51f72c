package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to openSmsNotify on the guide password screen.
 */
class GuidePwdNextListener implements OnClickListener {

	final AntiLostGuideChangePwd guide;

	GuidePwdNextListener(AntiLostGuideChangePwd guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.openSmsNotify();
	}
}
