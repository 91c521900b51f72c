package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click on the SIM-change check box to toggleChangeSim on the settings screen.
 */
class ChangeSimCheckBoxListener implements OnClickListener {

	final SettingListAdapter adapter;

	ChangeSimCheckBoxListener(SettingListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Goes through the adapter's setting field, so the adapter must hold the settings screen.
		adapter.setting.toggleChangeSim();
	}
}
