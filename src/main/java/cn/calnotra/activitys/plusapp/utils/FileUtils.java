/*
 * Reads a whole file into a string in a named charset, and deletes a file or a whole directory
 * tree depth-first.
 */
package cn.calnotra.activitys.plusapp.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * H5+应用文件的读取和删除
 */
public class FileUtils {

	/**
	 * 按字符集读出整个文件
	 */
	public static String readFile2String(File file, String charsetName) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Bytes are collected first and decoded once at the end, so a multi-byte character
			// split across two 4096-byte reads still decodes correctly.
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString(charsetName);
		} finally {
			in.close();
		}
	}

	/**
	 * 删除目录及其下所有文件
	 */
	public static void deleteDir(String dirPath) throws IOException {
		deleteFile(new File(dirPath));
	}

	/**
	 * 删除文件；是目录时连同其下所有文件一起删除。不存在时不做什么，删不掉时抛出IOException
	 */
	public static void deleteFile(File file) throws IOException {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles returns null for a plain file, so files skip the loop; children are removed
		// first because File.delete fails on a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// The first entry that cannot be deleted stops the walk, and entries not yet reached stay
		// in place.
		if (!file.delete()) {
			throw new IOException("cannot delete " + file);
		}
	}
}
