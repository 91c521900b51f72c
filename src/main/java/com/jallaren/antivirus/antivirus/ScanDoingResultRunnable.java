/*
 * Runnable that captures one scanned path and its file and virus flags when built, then passes
 * them to the scanning screen's result list update when run.
 */
package com.jallaren.antivirus.antivirus;

class ScanDoingResultRunnable implements Runnable
{
    final AntiVirusScanDoing doing;
    private final String path;
    private final boolean isFile, isVirus;

    ScanDoingResultRunnable(AntiVirusScanDoing p_doing, String p_path, boolean p_isFile, boolean p_isVirus)
    {
    	doing = p_doing;
    	path = p_path;
    	isFile = p_isFile;
    	isVirus = p_isVirus;
    }

    public void run()
    {
        doing.updateResultList(path, isFile, isVirus);
    }
}
