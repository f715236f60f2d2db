/*
 * Describes one file and its upload state: type and usage codes, local path and names, server file
 * id and check key, picture size or audio duration, and an upload status. parse builds an instance
 * from a short XML fragment that holds only the id and key, and the copy constructor duplicates a
 * record. The name helpers turn the file id or the local name into the file name used on disk,
 * through YFileHelper.
 */
package com.zentelix.baselib.component.yueyunsdk.common.entities;

import android.text.TextUtils;

import com.zentelix.baselib.component.yueyunsdk.common.constant.FileType;
import com.zentelix.baselib.component.yueyunsdk.common.constant.FileUsage;
import com.zentelix.baselib.utils.YFileHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implementing FileType and FileUsage lets the TYPE_ and USAGE_ constants be used here without
 * qualification.
 */
public class FileParam implements Serializable, FileType, FileUsage {
   

    /**
     * A fixed id keeps serialized instances readable when compatible fields are added; changing it
     * breaks reading of earlier serialized data.
     */
    private static final long serialVersionUID = -7160797425439510893L;
    /**
     * 10 文件未上传
     */
    public final static int INIT = 10;
    /***
     * 13 获取fileId成功 ,开始上传
     */
    public final static int UPLOADING = 13;

    /***
     * 17 文件上传成功
     */
    public final static int UPLOAD_OK = 17;

    /***
     * 18 文件上传失败
     */
    public final static int UPLOAD_ERROR = 18;

    private int fileType;

    private String path;
    
    //http请求返回的fileid
    private String fileId;

    //http请求返回的文件校验码
    private String fileKey;

    //本地文件名称
    private String localName;

    //用于显示的文件名称
    private String fileName;
    
    //返回的音频时长
    private int duration;

    /**
     * Defaults to USAGE_TMP; the other usage codes come from FileUsage.
     */
    private int usage = USAGE_TMP;

    private String vedioCoverfileId;

    private int index;
    
    private int picW;
    private int picH;
    //上传状态
    private int upStatus = INIT;

    private String content;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPicW() {
        return picW;
    }

    public void setPicW(int picW) {
        this.picW = picW;
    }

    public int getPicH() {
        return picH;
    }

    public void setPicH(int picH) {
        this.picH = picH;
    }

    /**
     * Expects a fragment in which an s element wraps f and k elements, and takes the text of f as
     * the file id and the text of k as the key. Returns null for null or empty input, for XML or
     * read errors, and when no s element appears; if several s elements appear, the last one
     * started wins and earlier values are dropped.
     */
    public static FileParam parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        FileParam fileParam = null;
        ByteArrayInputStream is = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            is = new ByteArrayInputStream(content.getBytes());
            xpp.setInput(is, "UTF-8");
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodename = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each s start tag begins a fresh record, so f and k are expected inside
                        // it.
                        if ("s".equals(nodename)) {
                            fileParam = new FileParam();
                        } else if ("f".equals(nodename)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the following next call moves past that tag.
                            fileParam.setFileId(xpp.nextText());
                        } else if ("k".equals(nodename)) {
                            fileParam.setFileKey(xpp.nextText());
                        }
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the early null returns from the catch
            // blocks.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileParam;
    }

    /**
     * Copies the id, key, names, path, type, index, duration, size, upload status and usage;
     * content and the video cover id are left unset.
     */
    public FileParam(FileParam other) {
        this.fileId = other.getFileId();
        this.fileKey = other.getFileKey();
        this.fileName = other.getFileName();
        this.duration = other.getDuration();
        this.fileType = other.getFileType();
        this.index = other.getIndex();
        this.localName = other.getLocalName();
        this.path = other.getPath();
        this.picH = other.getPicH();
        this.picW = other.getPicW();
        this.upStatus = other.getUpStatus();
        this.usage = other.getUsage();
    }

    public FileParam() {
        super();
    }

    public FileParam(String fileId, String fileName, int fileType) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    /**
     * Uses the file id as the base name when one is present and falls back to the display name
     * otherwise. Pictures, audio and video get their matching YFileHelper name, and every other
     * type, including TYPE_OTHER and TYPE_WORD, goes through makeTxtName.
     */
    public String getFolderFileName() {
        String fileName = getFileId();
        if (TextUtils.isEmpty(fileName))
            return getFileName();

        switch (fileType) {
            case TYPE_PIC:
                fileName = YFileHelper.makePicName(fileName);
                break;
            case TYPE_AUDIO:
                fileName = YFileHelper.makeAudioName(fileName);
                break;
            case TYPE_VIDEO:
                fileName = YFileHelper.makeVideoName(fileName);
                break;
            default:
                fileName = YFileHelper.makeTxtName(fileName);
                break;
        }
        return fileName;
    }

    /**
     * Strips any directory part and the last extension, so a localName of dir/abc.jpg gives abc.
     * The split only happens when a slash appears after the first character.
     */
    public String getFileIdByLocalName() {
        String fileName = localName;
        if (localName.indexOf("/") > 0) {
            String[] fileSplit = localName.split("/");
            fileName = fileSplit[fileSplit.length - 1];
        }
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * Unlike getFolderFileName, returns an empty string for types other than audio, video and
     * picture, and has no fallback when fileId is missing.
     */
    public String getFileNameByFileId() {
        String result = "";
        if (fileType == TYPE_AUDIO) {
            result = YFileHelper.makeAudioName(fileId);
        } else if (fileType == TYPE_VIDEO) {
            result = YFileHelper.makeVideoName(fileId);
        } else if (fileType == TYPE_PIC) {
            result = YFileHelper.makePicName(fileId);
        }
        return result;
    }

    public String getVedioCoverfileId() {
        return vedioCoverfileId;
    }

    public void setVedioCoverfileId(String vedioCoverfileId) {
        this.vedioCoverfileId = vedioCoverfileId;
    }

    /**
     * Leaves out usage, status, duration, size and content.
     */
    @Override
    public String toString() {
        return "FileParam{" + "fileId='" + fileId + '\'' + ", fileKey='" + fileKey + '\'' + ", localName='" + localName + '\'' + ", fileName='" + fileName + '\''
                + ", fileType=" + fileType + ", path='" + path + '\'' + '}';
    }

    public int getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
