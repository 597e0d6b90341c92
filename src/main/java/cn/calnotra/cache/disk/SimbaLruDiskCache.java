package cn.calnotra.cache.disk;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * 按总大小和文件数淘汰的文件缓存（视频、语音、文件），由 Universal Image Loader 的 LruDiskCache 实现。
 */
public class SimbaLruDiskCache extends LruDiskCache implements DiskCache {

    /**
     * @param cacheDir          缓存目录
     * @param fileNameGenerator 由 key 生成文件名
     * @param cacheMaxSize      总大小上限（字节），0 为不限
     * @param cacheMaxFileCount 文件数上限，0 为不限
     */
    public SimbaLruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize,
                             int cacheMaxFileCount) throws IOException {
        super(cacheDir, null, fileNameGenerator, cacheMaxSize, cacheMaxFileCount);
    }

    /**
     * 缓存里该 key 的文件路径，没有时为 null。
     */
    public String getFilePath(String key) {
        File file = get(key);
        return file == null || !file.exists() ? null : file.getPath();
    }
}
