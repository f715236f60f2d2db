// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.bean.MimeType): the kinds of file a picker
// offers, each with the MIME types the media store files it under.
package com.ypx.imagepicker.bean;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp", "image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi", "video/x-msvideo");

    private final String[] mMimeTypes;

    MimeType(String... mimeTypes) {
        mMimeTypes = mimeTypes;
    }

    public String[] getMimeTypes() {
        return mMimeTypes;
    }

    public boolean isVideo() {
        return mMimeTypes[0].startsWith("video");
    }
}
