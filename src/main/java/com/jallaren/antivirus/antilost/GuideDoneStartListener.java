package com.jallaren.antivirus.antilost;

import android.view.View;

/**
 * Forwards a click to enableProtection on the guide done screen.
 */
class GuideDoneStartListener implements View.OnClickListener {
     final AntiLostGuideDone done;

     GuideDoneStartListener(AntiLostGuideDone done) {
          this.done = done;
     }

	public void onClick(View v) {
		this.done.enableProtection();
	}
}
