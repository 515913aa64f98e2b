package com.talnerex.licaifan.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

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
        File dir = TextUtils.isEmpty(dirName)
                ? context.getExternalCacheDir()
                : new File(context.getExternalCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
