/*
 * Prepares pictures for upload. lessenUriImage decodes a file at reduced size, and
 * rotaingImageView turns a bitmap. compressImageByQuality lowers JPEG quality until the encoded
 * size is about 500 KB or less, then writes it to the path YFileHelper gives for the name. The
 * methods share no state except that size limit.
 */
package com.zentelix.baselib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling, rotating and compressing pictures before upload.
 */
public class BitmapUtils {

    /**
     * Upper size of a compressed picture.
     */
    private static final int MAX_SIZE_KB = 500;

    /**
     * 按目标宽度采样解码图片
     */
    public static Bitmap lessenUriImage(String path, int targetWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (targetWidth > 0 && options.outWidth > targetWidth) {
            // Example: a picture 3000 px wide with target 720 gives 3000 / 720 = 4, so the result
            // is about 750 px wide. The decoder rounds the sample down to a power of two, so 2000
            // / 720 = 2 gives 1000 px.
            sample = options.outWidth / targetWidth;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, sample);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Multiples of 360, negative ones included, return the same bitmap object. Any other angle
        // makes a new bitmap and leaves the input unchanged.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 质量压缩，保存到 YFileHelper.getPathByName(fileName)
     */
    public static void compressImageByQuality(Bitmap bitmap, String fileName) {
        String path = YFileHelper.getPathByName(fileName);
        if (bitmap == null || path == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The size is counted in whole KB, so the loop stops at 500 KB plus up to 1023 bytes.
        // Quality drops in steps of 10 and never below 10, so a very large picture can stay above
        // the limit.
        while (baos.size() / 1024 > MAX_SIZE_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates missing folders; an existing file at the path is overwritten.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            baos.writeTo(fos);
        } catch (IOException e) {
            // Write errors are only logged, and the caller is not told.
            YLog.e(e);
        }
    }
}
