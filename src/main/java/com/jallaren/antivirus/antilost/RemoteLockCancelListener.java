/*
 * Cancel button of a remote-lock dialog. It does nothing, so the dialog simply closes.
 */
package com.jallaren.antivirus.antilost;

import android.content.DialogInterface;

class RemoteLockCancelListener implements DialogInterface.OnClickListener {

	final AntiLostRemoteIntro intro;
	
	RemoteLockCancelListener(AntiLostRemoteIntro intro) {
		this.intro = intro;
	}

	@Override
	public void onClick(
			DialogInterface dialog,
			int which)
	{
		
	}
}
