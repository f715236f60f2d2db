/*
 * Maps names and keys to files under the app's external files directory, obtained through
 * BaseManager's application context, plus one path in the public DCIM folder. getUserDir supplies
 * the base with a trailing separator, and the path, lookup and create helpers build on it.
 * getExistFileById probes a key with four suffixes, and getFileSize measures whatever it finds.
 * Several helpers return null instead of throwing when a name is empty or a file cannot be
 * created.
 */
package com.zentelix.baselib.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zentelix.baselib.BaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("unused")
public class YFileHelper {

    /**
     * The save suffixes differ from the lookup ones: the make*Name helpers use ".mp4t" and
     * ".jpgt", so "abc.mp4" is not found by getExistFileById("abc").
     */
    public static final String VEDIO_SAVE_SUFFIX = ".mp4";
    public static final String PHOTO_SAVE_SUFFIX = ".jpg";
    public static final String AUDIO_SUFFIX = ".a";
    public static final String TXT_SUFFIX = ".txt";
    public static final String VIDEO_SUFFIX = ".mp4t";
    public static final String PIC_SUFFIX = ".jpgt";
    public static final String PHOTO_COMPRESS_SUFFIX = "_compress";
    public static final String THUMB_SUFFIX = "_thumb";

    public static File getExternalFilesDir(){
        // Passing null asks for the root of the app-specific external files dir; the platform
        // returns null when shared storage is unavailable, so getUserDir needs storage mounted.
        return BaseManager.getAppContext().getExternalFilesDir(null);
    }

    public static String getUserDir() {
        return getExternalFilesDir().getPath()+File.separator;
    }


    /**
     *
     * @param name 文件保存名字
     * @return 路径
     */
    public static String getPathByName(String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }
        // getUserDir already ends with a separator, so this adds a second one: name "a.jpg" gives
        // "<dir>//a.jpg".
        return getUserDir()+File.separator+name;
    }

    public static String getPathByFloadName(String floadName,String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }
        // Only name is checked; floadName is joined as is and must carry its own trailing slash,
        // so "pic/" and "a.jpg" give "<dir>/pic/a.jpg".
        return getUserDir()+floadName+name;
    }
    public static String getPathBydownLoadAdvert(String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }
        return getUserDir()+"downLoadAdvert/"+name;
    }

    //在应用目录下新建文件
    public static File newFileByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(getUserDir(), name);
        // An existing file is returned untouched. A new one is created empty; if that throws
        // IOException, for example because a subfolder in the name is missing, the error is logged
        // and null is returned.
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


    public static long getFileSize(String key) {
        // Returns 0 when no suffixed file exists, because getExistFileById then gives null and
        // YFileUtils.getFileSize(File) maps null to 0.
        return YFileUtils.getFileSize(getExistFileById(key));
    }

    public static String createDCIMFilePath(String name,String suffix){
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        File dir = new File(dirPath);
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dirPath+File.separator+name+suffix;
    }

    /**
     * Probes the key with .jpgt, .a, .mp4t and .txt in that order and returns the first that
     * exists, so if both "k.jpgt" and "k.txt" exist, the picture wins. Returns null when storage
     * is not mounted or none of them exists.
     */
    public static synchronized File getExistFileById(String key){
        if (YFileUtils.isStorageAvailable()) {
            File picFile = new File(getUserDir(), makePicName(key));
            if (picFile.exists()) {
                return picFile;
            }
            File audioFIle = new File(getUserDir(), makeAudioName(key));
            if (audioFIle.exists()) {
                return audioFIle;
            }
            File videoFile = new File(getUserDir(), makeVideoName(key));
            if (videoFile.exists()) {
                return videoFile;
            }
            File txtFile = new File(getUserDir(), makeTxtName(key));
            if (txtFile.exists()) {
                return txtFile;
            }
        }
        return null;
    }
    public static void createDirsInCache(String path) {
        YLog.d("create userDir:" + getExternalFilesPath() + File.separator + path);
        YFileUtils.createDirs(getExternalFilesPath() + File.separator + path);
    }

    public static String getExternalFilesPath() {
        return getExternalFilesDir().getPath();
    }

    public static String makeTxtName(String key) {
        return key + TXT_SUFFIX;
    }

    public static String makeAudioName(String key) {
        return key + AUDIO_SUFFIX;
    }

    public static String makePicName(String key) {
        return key + PIC_SUFFIX;
    }

    public static String makeVideoName(String key) {
        return key + VIDEO_SUFFIX;
    }

    public static String appendBase(String fileName) {
        return new StringBuilder(getUserDir()).append("/").append(fileName).toString();
    }

    /**
     * 获取文件,文件层级在app文件底下
     *
     * @param name
     * @return
     */
    public static File getFile(String name, boolean createWhenNotExist) {
        File ret = null;
        if (YFileUtils.isStorageAvailable()) {
            File file = new File(getUserDir(), name);
            // With createWhenNotExist false, the File is returned even if nothing is on disk; null
            // comes only from unmounted storage or a failed create.
            if (!file.exists() && createWhenNotExist) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    return null;
                }
            }
            ret = file;
        }
        return ret;
    }

    public static boolean isFileExist(String name){
        File file = getFileByName(name);
        if (file!=null && file.exists()){
            return true;
        }
        return false;
    }
    /**
     * 在应用目录中查询文件
     *
     * @param name
     * @return
     */
    public static File getFileByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(getUserDir(), name);
    }


    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {

        if (!fromFile.exists()) {
            return;
        }

        if (!fromFile.isFile()) {
            return;
        }
        if (!fromFile.canRead()) {
            return;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // rewrite only decides whether the old file is deleted first; the FileOutputStream below
        // truncates an existing target either way.
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }

        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);

            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

        } catch (Exception ex) {
            // Failures are logged under the tag "readfile" and not rethrown, and the method
            // returns nothing, so callers cannot tell a failed copy from a successful one.
            Log.e("readfile", ex.getMessage());
        }
    }
}
