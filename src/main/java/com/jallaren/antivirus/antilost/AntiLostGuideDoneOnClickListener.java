package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostGuideDoneOnClickListener implements View.OnClickListener {
     final AntiLostGuideDone done;

     AntiLostGuideDoneOnClickListener(AntiLostGuideDone done) {
          this.done = done;
     }

	public void onClick(View v) {
		this.done.enableProtection();
	}
}
