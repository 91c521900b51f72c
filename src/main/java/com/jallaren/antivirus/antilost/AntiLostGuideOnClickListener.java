package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostGuideOnClickListener implements View.OnClickListener {
	final AntiLostGuide guide;

	AntiLostGuideOnClickListener(AntiLostGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		this.guide.openNextPage();
	}

}
