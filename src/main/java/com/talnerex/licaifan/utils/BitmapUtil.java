/*
 * Lazily created singleton for square avatar bitmaps: deriveSquareBitmap decodes a file at a
 * reduced sample size, center-crops it with autoCropSquareBitmap and scales the square to the
 * requested size.
 */
package com.talnerex.licaifan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理（头像裁剪）
 */
public class BitmapUtil {

    private static volatile BitmapUtil sInstance = null;

    public static BitmapUtil getInstance() {
        if (sInstance == null) {
            synchronized (BitmapUtil.class) {
                if (sInstance == null) {
                    sInstance = new BitmapUtil();
                }
            }
        }
        return sInstance;
    }

    private BitmapUtil() {
    }

    /**
     * 从中心裁出最大的正方形
     */
    public Bitmap autoCropSquareBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        // For example, 400×300 gives size 300 and origin (50, 0).
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }

    /**
     * 读取图片文件，按中心裁成正方形并缩放为 width x width；文件无法解码时返回 null
     */
    public Bitmap deriveSquareBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and loads no
        // pixels.
        BitmapFactory.decodeFile(path, options);

        // 采样率取不小于目标尺寸的最大 2 的幂，减少内存占用
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // For example, with short side 1000 and width 200: 1000/2=500 and 1000/4=250 pass,
        // 1000/8=125 fails, so sampleSize 4 decodes a 250 px short side.
        while (shortSide / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(autoCropSquareBitmap(bitmap), width, width, true);
    }
}
