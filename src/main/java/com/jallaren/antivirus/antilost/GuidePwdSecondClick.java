package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to openSmsNotify on the guide password screen.
 */
class GuidePwdSecondClick implements OnClickListener {

	final AntiLostGuideChangePwd guide;

	GuidePwdSecondClick(AntiLostGuideChangePwd guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.openSmsNotify();
	}
}
