/*
 * One walked path, its directory flag and its depth below the scan root.
 */
package com.jallaren.antivirus.antivirus;

/**
 * 文件扫描中保存文件
 */
class FileEntry
{
	FileEntry(String path, boolean directory, int depth)
	{
		this.directory = directory;
		this.path = path;
		this.depth = depth;
	}

	public boolean directory;
	public String path;
	public int depth;
}
