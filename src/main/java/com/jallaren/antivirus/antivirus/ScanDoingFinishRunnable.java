/*
 * Runnable that shows the scan-complete state on the scanning screen when run.
 */
package com.jallaren.antivirus.antivirus;

class ScanDoingFinishRunnable implements Runnable
{
    final AntiVirusScanDoing doing;
    
    ScanDoingFinishRunnable(AntiVirusScanDoing p_doing)
    {
    	doing = p_doing;
    }

    public void run()
    {
        doing.showScanComplete();
    }
}
