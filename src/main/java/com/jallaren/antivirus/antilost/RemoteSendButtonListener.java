/*
 * Forwards a click on its view to openRemoteControl on the AntiLostRemoteIntro screen given at
 * construction.
 */
package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

class RemoteSendButtonListener implements OnClickListener {
	
	final AntiLostRemoteIntro intro;
	
	RemoteSendButtonListener(AntiLostRemoteIntro intro) {
		this.intro = intro;
	}

	@Override
	public void onClick(View v) {
		intro.openRemoteControl();
	}
}
