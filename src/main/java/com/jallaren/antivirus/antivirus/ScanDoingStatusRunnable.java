package com.jallaren.antivirus.antivirus;

/**
 * Holds only the screen; the status shown is whatever it is when run executes.
 */
class ScanDoingStatusRunnable implements Runnable
{
    final AntiVirusScanDoing doing;
    
    ScanDoingStatusRunnable(AntiVirusScanDoing p_doing)
    {
    	doing = p_doing;
    }

	@Override
	public void run() {
		// Posted as a Runnable so showScanStatus runs on whichever thread it is posted to.
		doing.showScanStatus();
	}
}
