package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click on the SIM-change check box to toggleChangeSim on the settings screen.
 */
class NestedClickListener implements OnClickListener {

	final ClickPanel panel;

	NestedClickListener(ClickPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.setting.toggleChangeSim();
	}
}
