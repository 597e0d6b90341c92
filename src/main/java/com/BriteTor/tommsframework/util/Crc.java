package com.BriteTor.tommsframework.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC-32 of a content file, compared with the one the content server announces for it.
 */
public class Crc {
	/** The file's CRC-32, or 0 when it can't be read. */
	public static int calculate(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			CRC32 crc = new CRC32();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				crc.update(buffer, 0, n);
			}
			return (int) crc.getValue();
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
