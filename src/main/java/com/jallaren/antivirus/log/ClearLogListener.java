/*
 * Confirm-button handler that tells the owning log screen to wipe every stored log entry.
 */
package com.jallaren.antivirus.log;

import android.content.DialogInterface;

class ClearLogListener implements DialogInterface.OnClickListener{
	final Log log;
	ClearLogListener( Log log){
		this.log = log;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		log.clearAllLogs();
	}
}
