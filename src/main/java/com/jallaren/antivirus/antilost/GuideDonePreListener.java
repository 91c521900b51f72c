/*
 * Forwards a click on its view to openGuideTry on the AntiLostGuideDone screen given at
 * construction.
 */
package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

class GuideDonePreListener implements OnClickListener {
	final AntiLostGuideDone guideDone;
	
	GuideDonePreListener(AntiLostGuideDone antiLostGuideDone) {
		guideDone = antiLostGuideDone;
	}

	@Override
	public void onClick(View v) {
		guideDone.openGuideTry();
	}
}
