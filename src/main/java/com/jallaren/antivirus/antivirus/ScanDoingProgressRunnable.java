/*
 * Runnable that captures a progress pair when built and hands it to the scanning screen's
 * updateProgress when run.
 */
package com.jallaren.antivirus.antivirus;

class ScanDoingProgressRunnable implements Runnable
{
    final AntiVirusScanDoing doing;
    private final int from, to;

    ScanDoingProgressRunnable(AntiVirusScanDoing p_doing, int p_from, int p_to)
    {
    	doing = p_doing;
    	from = p_from;
    	to = p_to;
    }

    public void run()
    {
        doing.updateProgress(from, to);
    }
}
