/*
 * Runnable that captures a package name when built and later passes it to the scanning screen's
 * updateTitle.
 */
package com.jallaren.antivirus.antivirus;

class ScanDoingPathRunnable implements Runnable
{
    final AntiVirusScanDoing doing;
    private final String packageName;

    ScanDoingPathRunnable(AntiVirusScanDoing p_doing, String p_packageName)
    {
    	doing = p_doing;
    	packageName = p_packageName;
    }

    public void run()
    {
        doing.updateTitle(packageName);
    }
}
