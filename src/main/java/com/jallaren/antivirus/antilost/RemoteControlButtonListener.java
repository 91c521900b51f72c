package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to performTypeAction.
 */
class RemoteControlButtonListener implements OnClickListener {

	final AntiLostRemoteIntro intro;
	
	RemoteControlButtonListener(AntiLostRemoteIntro intro) {
		this.intro = intro;
	}

	@Override
	public void onClick(View v) {
		intro.performTypeAction();		
	}
}
