package com.jallaren.antivirus.antivirus;

/**
 * Events reported by a scan, from onScanStatus through progress and findings to onFinish.
 */
public interface ScanCallback
{
	public void onScanStatus();
	public void onProgress(int current, int total);
	public void onVirusFound(String name, boolean isFile, boolean isVirus);
	public void onItemScanned(String pathName);
	public void onFinish();
}
