package com.jallaren.antivirus.antilost;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a click to goToPreviousStep on the guide remote command screen.
 */
class RemoteCommandPreListener implements OnClickListener {

	final AntiLostGuideRemoteCommand command;

	RemoteCommandPreListener(AntiLostGuideRemoteCommand command) {
		this.command = command;
	}

	/**
	 * The view argument is unused; every click calls goToPreviousStep, whichever view carries this
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		command.goToPreviousStep();
	}
}
