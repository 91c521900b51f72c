/*
 * Walks a directory tree depth first, using one pending list as a stack. scanDirectory resets the
 * list, queues the root's files, and expands the root's subdirectories without queuing the
 * subdirectories themselves. Each nextEntry pops the front entry and, if it is a directory, pushes
 * its children ahead of older entries. countFiles separately counts all non-directory files below
 * a path.
 */
package com.jallaren.antivirus.antivirus;

import java.io.File;
import java.util.Vector;

public class FileTreeWalker {
	private Vector pending;
	
	FileTreeWalker() {
		pending = new Vector();
	}

	/**
	 * Children go to the front: each file at index 0 and each directory at index fileCount, so a
	 * listing a, b, sub yields [b, a, sub] ahead of older entries. A null listing throws inside
	 * the try, so nothing is queued.
	 */
	private void collectFiles(FileEntry file) {
		int fileCount = 0;
		int i = 0;

		try {
			File f = new File(file.path);
			File[] files = f.listFiles();

			for (i = 0; i < files.length; i++) {
				if(!files[i].isDirectory()) {
					FileEntry entry = new FileEntry(files[i].getAbsolutePath(), false, file.depth+1);
					pending.insertElementAt(entry, 0);
					fileCount++;
				} else if (files[i].isDirectory()) {
					FileEntry entry = new FileEntry(files[i].getAbsolutePath(), true, file.depth+1);
					pending.insertElementAt(entry, fileCount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int countFiles(String path) {
		int count = 0;

		File f = new File(path);
		File[] files = f.listFiles();

		if (files != null) {
			for ( int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					count += countFiles(files[i].getAbsolutePath());
				} else {
					count++;
				}
			}
		}

		return count;
	}

	public void scanDirectory(String path) {
		int i = 0;
		pending.removeAllElements();

		try {
			File f = new File(path);
			File[] files = f.listFiles();

			for (i = 0; i < files.length; i++) {
				if(!files[i].isDirectory()) {
					FileEntry entry = new FileEntry(files[i].getAbsolutePath(), false, 0);
					pending.insertElementAt(entry, 0);
				} else if (files[i].isDirectory()) {
					FileEntry entry = new FileEntry(files[i].getAbsolutePath(), true, 0);
					collectFiles(entry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDirectoryExpanded() {
	}

	public FileEntry nextEntry() {
		FileEntry entry;
		if (pending.size() != 0) {
			entry = (FileEntry)pending.elementAt(0);
			pending.remove(0);
		} else {
			return null;
		}

		if (entry.directory) {
			collectFiles(entry);
			onDirectoryExpanded();
		}

		return entry;
	}

	public boolean hasNext() {
		return !pending.isEmpty();
	}

}
