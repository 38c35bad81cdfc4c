/*
 * Unpacks zip archives into a directory and packs a file or directory tree into a zip. unzip walks
 * the entries and skips any name that contains "../" once backslashes become slashes. It can also
 * keep only names that contain filter, and it passes each remaining entry to extractEntry.
 * extractEntry records the target, creates it and copies the bytes, and a true return stops the
 * walk. zip calls addToZip, which recurses through directories, writes one entry per file and
 * writes a name ending in '/' for each empty directory.
 */
package com.jalmeren.hisdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils{

	/**
	 * 解压到指定路径中
	 * 
	 * @param zipFile
	 *            压缩文件
	 * @param targetPath
	 *            解压到的路径
	 */
	public static List<File> unzip(final File zipFile, final File targetPath, final String filter) throws IOException {
		// A null argument returns null rather than an empty list. IO errors propagate as
		// IOException.
		if (zipFile == null) {
			return null;
		}
		if (targetPath == null) {
			return null;
		}
		List<File> files = new ArrayList<File>();
		ZipFile zip = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zip.entries();
		try {
			if (EmptyChecks.isEmpty(filter)) {
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					// Normalising backslashes first means a name such as ..\x is also caught by
					// the "../" check.
					String name = entry.getName().replace("\\", "/");
					if (name.contains("../")) {
						/**
						 * 这是个危险的实体，不能继续解压保存到目标目录。
						 */
						Logger.error("ZipUtils", "entryName: " + name + " is dangerous!");
						continue;
					}
					// Stops the whole unzip when a directory or file cannot be created. Files
					// already extracted stay, and the list is still returned.
					if (extractEntry(targetPath, files, zip, entry, name)) {
						break;
					}
				}
			}else{
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String name = entry.getName().replace("\\", "/");
					if (name.contains("../")) {
						/**
						 * 这是个危险的实体，不能继续解压保存到目标目录。
						 */
						Logger.error("ZipUtils", "entryName: " + name + " is dangerous!");
						continue;
					}
					// Plain substring match on the normalised name: the filter "res/" keeps
					// "a/res/b.png" and any other name that contains it.
					if (name.contains(filter)) {
						if (extractEntry(targetPath, files, zip, entry, name)) {
							break;
						}
					}
				}
			}
		} finally {
			// The archive is closed even when extraction throws.
			zip.close();
		}
		return files;
	}
	
	public static List<File> unzipPath(String zipFile, String targetPath) throws IOException {
		// A null filter extracts every entry that passes the "../" check.
		return unzipPathFiltered(zipFile, targetPath, null);
	}
	
	public static List<File> unzipPathFiltered(String zipFile, String targetPath, String filter) throws IOException {
		File file = FileUtils.getFileByPath(zipFile);
		File dst = FileUtils.getFileByPath(targetPath);
		return unzip(file, dst, filter);
	}
	
	
	public static boolean addToZip(File file, String path, ZipOutputStream out, String comment) throws IOException {
        // At the top level path is "", so name is just the file's own name. A child of directory
        // "d" gets "d" + File.separator + its name.
        String name = path + (EmptyChecks.isEmpty(path) ? "" : File.separator) + file.getName();
        // A directory with children writes no entry of its own; its contents come only from the
        // recursive calls for each child.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    if (!addToZip(child, name, out, comment)) {
                        return false;
                    }
                }
            } else {
                /**
                 * 空文件夹
                 */
                ZipEntry zipEntry = new ZipEntry(name + "/");
                zipEntry.setComment(comment);
                out.putNextEntry(zipEntry);
                out.closeEntry();
            }
        } else {
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                ZipEntry zipEntry = new ZipEntry(name);
                zipEntry.setComment(comment);
                out.putNextEntry(zipEntry);
                int read;
                byte buffer[] = new byte[8192];
                // Copies in 8 KB chunks until read returns -1.
                while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.closeEntry();
            } finally {
                // The input file is closed even if writing fails. The zip stream is left open for
                // zip to close.
                if (in != null) {
                    in.close();
                }
            }
        }
        return true;
    }


	/**
	 * 返回 true 时调用方停止解压
	 */
	public static boolean extractEntry(final File targetPath, List<File> files, ZipFile zip, ZipEntry entry, final String name) throws IOException {
		// target is added to files before it is created, so an entry that fails here still appears
		// in the returned list.
		File target = new File(targetPath, name);
		files.add(target);
		if (entry.isDirectory()) {
			/**
			 * 执行创建目录操作；目录建不成时才停止解压
			 */
			return !FileUtils.createDir(target);
		} else {
			/**
			 * 执行创建文件操作
			 */
			if (!FileCheck.createFile(target)) {
				// The file could not be created, so the caller stops unzipping.
				return true;
			}
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			try {
				in = new BufferedInputStream(zip.getInputStream(entry));
				// FileOutputStream overwrites any existing file at target.
				out = new BufferedOutputStream(new FileOutputStream(target));
				int read;
				byte buffer[] = new byte[8192];
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
		}
		// Reached after a directory was made or a file fully copied, so the walk goes on.
		return false;
	}
	
	/**
	 * A null file or zipFile returns false without creating anything.
	 */
	public static boolean zip(File file, File zipFile, String comment) throws IOException {
		if (file == null || zipFile == null) {
			return false;
		}
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			// An empty starting path makes the top item's own name the first segment of every
			// entry name.
			return addToZip(file, "", out, comment);
		} finally {
			// Closing finishes the archive, and the stream is closed even when adding fails.
			if (out != null) {
				out.close();
			}
		}
	}

	public static boolean zipPath(String srcPath, String dstPath) throws IOException {
		File file = FileUtils.getFileByPath(srcPath);
		File zipFile = FileUtils.getFileByPath(dstPath);
		// Passes a null comment, so no entry gets one.
		return zip(file, zipFile, null);
	}
	
}
