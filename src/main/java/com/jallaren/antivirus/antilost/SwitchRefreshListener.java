package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

/**
 * Redraws the switch's rows when the user keeps protection on.
 */
class SwitchRefreshListener implements DialogInterface.OnClickListener {

	final AntiLostSwitch switchActivity;

	SwitchRefreshListener(AntiLostSwitch switchActivity) {
		this.switchActivity = switchActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The redraw rereads "running", putting row 0's check box back to the stored value.
		switchActivity.adapter.notifyDataSetChanged();
	}
}
