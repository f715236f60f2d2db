/*
 * Low-level helpers that work on absolute paths or File objects: copying, creating single files
 * and folder trees, reading EXIF rotation, size and length queries, a mounted-storage check, and a
 * media scanner request through BaseManager's app context. The class keeps no state. Its methods
 * do not call each other, except that copyFileByPath creates its target through newFileByRoute and
 * isFileValid resolves its path through getFileByRoute. Failures are logged or printed and turned
 * into false, 0, -1 or null rather than thrown.
 */
package com.zentelix.baselib.utils;

import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zentelix.baselib.BaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class YFileUtils {
    public static final String TAG = "YFileUtils";


    public static boolean copyFileByPath(String oldPath, String newPath) {
        File file = new File(oldPath);
        boolean result = false;
        if (file.exists()) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            // The target file is created empty before copying, but its parent folder is not, so a
            // path into a missing folder returns false here.
            File outFile = newFileByRoute(newPath);
            if (outFile == null) {
                return false;
            }
            try {
                fis = new FileInputStream(file);
                fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[512];
                int read;
                // Copies in 512-byte chunks until read returns -1; result becomes true only after
                // the whole loop, so a read or write error leaves it false.
                while ((read = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failing close also turns a completed copy into false.
                        result = false;
                    }
                }
                if (fos != null) {
                    try {
                        // flush runs before close, so a flush error is reported through the same
                        // false result.
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    public static File newFileByRoute(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // An existing file is returned as is and not truncated; a failed creation logs the error
        // and returns null.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                YLog.e(e);
                file = null;
            }
        }
        return file;
    }

    /**
     * The rotation the EXIF orientation asks for, in degrees: 90, 180 or 270. Flips, transpose,
     * transverse, unknown values and unreadable files all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degree = 0;
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return degree;
    }


    /**
     * 创建目录
     *
     * @param dirPath
     */
    public static boolean createDirs(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }

        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                // Returns true only when the folder was absent and mkdirs made it; an existing
                // folder also returns false, so false alone does not mean failure.
                return file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    public static void scanSingleFile(final String file) {
        if (file == null) {
            return;
        }
        // The scan runs asynchronously. Null mime types let the scanner infer the type from the
        // extension, and the listener only logs the scanned path and the returned uri.
        MediaScannerConnection.scanFile(BaseManager.getAppContext(), new String[]{file}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String filePath, Uri cacheKey) {
                YLog.d("Scanned:" + filePath);
                YLog.d("cacheKey:" + cacheKey);
            }
        });
    }

    public static boolean isFileValid(String path) {
        File file = getFileByRoute(path);
        boolean ret = false;
        if (file != null) {
            // A file that exists but has zero bytes counts as invalid, as does an empty path.
            if (file.exists() && file.length() > 0) {
                ret = true;
            }
        }
        Log.d(TAG, "isFileValid:" + ret);
        return ret;
    }


    public static File getFileByRoute(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new File(filePath);
    }


    public static boolean deleteFile(File file) {
        // Directories and missing paths return false without any delete attempt.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


    /**
     * 获取文件大小
     *
     * @param file
     * @return
     */
    public static long getFileSize(File file) {
        // This overload gives 0 for null or unreadable input, while the String overload below
        // gives -1 for an empty path or a missing file; an existing empty file gives 0 in both.
        long ret = 0;
        if (file != null) {
            try {
                ret = file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    public static long getFileSize(String filePath) {
        long ret = -1;
        if (TextUtils.isEmpty(filePath)) {
            return ret;
        }
        try {
            File file = new File(filePath);
            if (file != null) {
                if (file.exists()) {
                    ret = file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static boolean isStorageAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        String externalStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(externalStorageState);
    }


    /**
     * 获取文件字节数
     *
     * @param file
     * @return
     */
    public static long getFileLen(File file) {
        long ret = 0L;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // available returns an int, so this reports at most Integer.MAX_VALUE bytes even
                // for larger files; a null or missing file gives 0.
                ret = fis.available();
            } catch (IOException e) {
                YLog.e(e);
            } finally {
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        YLog.e(e);
                    }
                }

            }
        }

        // This logs even when file is null or missing, with len 0.
        YLog.d("file:" + file + " len:" + ret);
        return ret;
    }
}
