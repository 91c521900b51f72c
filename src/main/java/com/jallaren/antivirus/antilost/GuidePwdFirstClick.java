package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to openGuide on the guide password screen.
 */
class GuidePwdFirstClick implements OnClickListener {

	final AntiLostGuideChangePwd guide;

	GuidePwdFirstClick(AntiLostGuideChangePwd guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.openGuide();
	}
}
