/*
 * Lazily created singleton that checks external storage and builds File objects under the app's
 * external cache directory, with a static close helper that accepts null.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    private static volatile FileUtils sInstance = null;

    public static FileUtils getInstance() {
        if (sInstance == null) {
            synchronized (FileUtils.class) {
                if (sInstance == null) {
                    sInstance = new FileUtils();
                }
            }
        }
        return sInstance;
    }

    private FileUtils() {
    }

    /**
     * 外部存储是否已挂载
     */
    public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部缓存目录（dirName 为空时即缓存目录本身）下的文件，目录不存在时先创建
     */
    public File createFileOnExternalCache(Context context, String dirName, String fileName) {
        // For example, dirName "img" and fileName "a.png" give <external cache>/img/a.png.
        File dir = TextUtils.isEmpty(dirName)
                ? context.getExternalCacheDir()
                : new File(context.getExternalCacheDir(), dirName);
        if (!dir.exists()) {
            // Only the directory is created, and the result of mkdirs is not checked; the returned
            // File itself is not created.
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 关闭流（可为 null），关闭时的异常忽略
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // Only IOException is swallowed.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
