/*
 * Forwards a click on its view to skipGuide on the AntiLostGuideDone screen given at construction.
 */
package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

class GuideDoneFinishListener implements OnClickListener {

	final AntiLostGuideDone guideDone;	
	GuideDoneFinishListener(AntiLostGuideDone antiLostGuideDone) {
		guideDone = antiLostGuideDone;
	}

	@Override
	public void onClick(View v) {
		guideDone.skipGuide();
	}
}
