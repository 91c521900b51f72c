/*
 * Dialog button handler with the same action as the other guide listener: it starts the guide
 * screen, then finishes the scanning screen so it leaves the back stack.
 */
package com.jallaren.antivirus.antivirus;

import android.content.DialogInterface;
import android.content.Intent;

class ScanDoingGuideReturnDialogListener implements DialogInterface.OnClickListener
{
    final AntiVirusScanDoing doing;
    
    ScanDoingGuideReturnDialogListener(AntiVirusScanDoing p_doing)
    {
    	doing = p_doing;
    }

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(doing, AntiVirusScanGuide.class);
		doing.startActivity(intent);
		doing.finish();
	}
}
