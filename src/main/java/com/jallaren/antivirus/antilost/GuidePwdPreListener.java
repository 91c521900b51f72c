package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to openGuide on the guide password screen.
 */
class GuidePwdPreListener implements OnClickListener {

	final AntiLostGuideChangePwd guide;

	GuidePwdPreListener(AntiLostGuideChangePwd guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.openGuide();
	}
}
