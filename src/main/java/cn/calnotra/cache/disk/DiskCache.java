package cn.calnotra.cache.disk;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A key-addressed file cache. save copies the stream into the cache and reports progress to the
 * CopyListener.
 */
public interface DiskCache {

	/**
     * 获取缓存的文件
     * @param key：key
     * @return
     */
    File get(String key);

    /**
     * 存放到缓存目录中
     * @param key:key
     * @param inputStream:inputStream流
     * @param listener：复制动作监听器
     * @return
     * @throws IOException
     */
    boolean save(String key, InputStream inputStream, IoUtils.CopyListener listener) throws IOException;

    /**
     * 删除缓存目录中的文件
     * @param key
     * @return
     */
    boolean remove(String key);

    /**
     * 关闭磁盘DiskLruCache
     */
    void close();

    /**
     * 清除磁盘中的所有缓存
     */
    void clear();

    /**
     * 获取磁盘缓存的目录
     *
     */
    File getDirectory();

}
