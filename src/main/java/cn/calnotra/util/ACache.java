/*
 * Stores serializable objects on disk, with one directory per cache name under the app's cache
 * directory and one file per key. Each file holds an Entry that wraps the value and an optional
 * expiry time. Instances are shared per directory through a static map. Reads, writes and deletes
 * on one instance are synchronized, so that instance never interleaves its file access. Expired
 * entries are not swept; they are found and deleted when they are read.
 */
package cn.calnotra.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的磁盘缓存：每个名字一个目录（应用缓存目录下），每个 key 一个文件，保存可序列化的对象，
 * 可设有效期。不能序列化的对象不保存。
 */
public class ACache {

    private static final String DEFAULT_NAME = "ACache";
    /**
     * Keyed by the absolute directory path, so repeated get calls with the same name return the
     * same ACache object and share its lock.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache getInstance(Context context) {
        return get(context);
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /**
     * Synchronized on the class so two threads asking for a new name cannot both create an
     * instance and overwrite each other's map entry.
     */
    public static synchronized ACache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        String key = dir.getAbsolutePath();
        ACache cache = instances.get(key);
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(key, cache);
        }
        return cache;
    }

    /** 文件里保存的内容：到期时间（毫秒，0 表示不过期）和值 */
    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        long deadline;
        Object value;
    }

    private File file(String key) {
        return new File(cacheDir, HashUtil.toMD5(key, "UTF-8"));
    }

    /**
     * 永久保存。
     */
    public void put(String key, Object value) {
        put(key, value, 0);
    }

    /**
     * 保存 saveTime 毫秒，到期后取不到；saveTime 不大于 0 时永久保存。
     */
    public synchronized void put(String key, Object value, int saveTime) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        Entry entry = new Entry();
        entry.value = value;
        // Worked example: put at time T with saveTime 5000 gives deadline T+5000, and a read at
        // T+5001 returns null. saveTime is an int of milliseconds, so the longest expiry is about
        // 24.8 days.
        entry.deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime : 0;
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(entry);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write, including NotSerializableException for a value that cannot be
            // serialized, deletes the file so no partial entry or earlier value is left to read.
            file(key).delete();
        } finally {
            close(out);
        }
    }

    /**
     * 取不到、已过期或读取失败时返回 null（过期的会被删除）。
     */
    public synchronized Object getAsObject(String key) {
        if (key == null) {
            return null;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Entry entry = (Entry) in.readObject();
            // The stream is closed and set to null before the delete, so the close in finally does
            // nothing.
            if (entry.deadline != 0 && System.currentTimeMillis() > entry.deadline) {
                close(in);
                in = null;
                file.delete();
                return null;
            }
            return entry.value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false for a null key, and also when no file was deleted.
        return key != null && file(key).delete();
    }

    public synchronized void clear() {
        // listFiles returns null when the directory is missing or unreadable. Only direct entries
        // are deleted.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
