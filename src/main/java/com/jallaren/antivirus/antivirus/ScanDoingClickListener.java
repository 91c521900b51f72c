/*
 * Click handler that tells the scanning screen to stop its scan and exit.
 */
package com.jallaren.antivirus.antivirus;

import android.view.View;

class ScanDoingClickListener implements View.OnClickListener
{
    final AntiVirusScanDoing doing;
    
    ScanDoingClickListener(AntiVirusScanDoing p_doing)
    {
    	doing = p_doing;
    }

	@Override
	public void onClick(View v)
	{
		doing.stopAndExit();
	}
}
