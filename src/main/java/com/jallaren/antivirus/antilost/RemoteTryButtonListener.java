/*
 * Forwards a click on its view to performTypeAction on the AntiLostRemoteIntro screen given at
 * construction.
 */
package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

class RemoteTryButtonListener implements OnClickListener {

	final AntiLostRemoteIntro intro;
	
	RemoteTryButtonListener(AntiLostRemoteIntro intro) {
		this.intro = intro;
	}

	@Override
	public void onClick(View v) {
		intro.performTypeAction();		
	}
}
