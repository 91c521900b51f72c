package com.jallaren.antivirus.antivirus;

/**
 * One detected threat; type decides whether path is a file to delete or a package to uninstall.
 */
public class VirusInfo
{
	/**
	 * 包名称或完整文件路径
	 */
	public String name;
	/** 包路径或完整文件路径*/
	public String path;
	/** 1为文件，2为 包名称 */
    public int type;
	/** 病毒名称 */
    public String virusName;
}
