package com.jallaren.antivirus.antivirus;

class ScanDoingCompletionTask implements Runnable
{
    final AntiVirusScanDoing doing;
    
    ScanDoingCompletionTask(AntiVirusScanDoing p_doing)
    {
    	doing = p_doing;
    }

	@Override
	public void run() {
		// Posted as a Runnable so onScanStopped runs on whichever thread it is posted to.
		doing.onScanStopped();
	}
}
