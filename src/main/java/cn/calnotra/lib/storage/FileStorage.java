/*
 * Supplies the directory where temporary files are written.
 */
package cn.calnotra.lib.storage;

import java.io.File;

/**
 * 文件存储：临时文件所在的目录
 */
public interface FileStorage {

	public File getDir();
}
