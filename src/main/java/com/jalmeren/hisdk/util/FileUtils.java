/*
 * Small file helpers that turn a path into a File and make directory trees.
 */
package com.jalmeren.hisdk.util;

import java.io.File;

public final class FileUtils {

	/**
	 * A blank path gives null.
	 */
	public static File getFileByPath(String path) {
		// Whether a path is blank is decided by SharedPrefsHelper.isBlank.
		return SharedPrefsHelper.isBlank(path) ? null : new File(path);
	}

	/**
	 * True when the directory exists afterwards.
	 */
	public static boolean createDir(File dir) {
		// isDirectory is checked first because mkdirs alone returns false for an existing folder;
		// a plain file at the path gives false.
		return dir != null && (dir.isDirectory() || dir.mkdirs());
	}
}
