package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToTry on the guide remote command screen.
 */
class RemoteCommandNextListener implements OnClickListener {

	final AntiLostGuideRemoteCommand command;

	RemoteCommandNextListener(AntiLostGuideRemoteCommand command) {
		this.command = command;
	}

	/**
	 * The clicked view is ignored, so any view given this listener triggers goToTry.
	 */
	@Override
	public void onClick(View v) {
		command.goToTry();
	}
}
