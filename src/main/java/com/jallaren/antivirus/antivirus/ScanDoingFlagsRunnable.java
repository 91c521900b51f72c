package com.jallaren.antivirus.antivirus;

class ScanDoingFlagsRunnable implements Runnable
{
    final AntiVirusScanDoing doing;
    private final String path;
    private final boolean checkFlag, forceFlag;

    ScanDoingFlagsRunnable(AntiVirusScanDoing p_doing, String p_package, boolean p_check, boolean p_force)
    {
    	doing = p_doing;
    	path = p_package;
    	checkFlag = p_check;
    	forceFlag = p_force;
    }

    public void run()
    {
        // Carries the path and both flags into updateResultList when posted to another thread.
        doing.updateResultList(path, checkFlag, forceFlag);
    }
}
