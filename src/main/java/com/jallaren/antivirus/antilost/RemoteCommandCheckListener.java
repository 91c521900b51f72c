package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToCommandIntro on the guide remote command screen.
 */
class RemoteCommandCheckListener implements OnClickListener {

	final AntiLostGuideRemoteCommand command;

	RemoteCommandCheckListener(AntiLostGuideRemoteCommand command) {
		this.command = command;
	}

	@Override
	public void onClick(View v) {
		command.goToCommandIntro();
	}
}
