/*
 * Makes sure a regular file exists at a path, using FileUtils.createDir for its folders.
 */
package com.jalmeren.hisdk.util;

import java.io.File;
import java.io.IOException;

public final class FileCheck {

	/**
	 * Makes sure the file exists, creating its folders; false when that fails or a folder stands
	 * there.
	 */
	public static boolean createFile(File file) {
		if (file == null) {
			return false;
		}
		if (file.exists()) {
			return file.isFile();
		}
		if (!FileUtils.createDir(file.getParentFile())) {
			return false;
		}
		try {
			// createNewFile gives false if another thread or process made the file in between, so
			// that race reports false even though the file exists.
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}
}
