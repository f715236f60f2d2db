/*
 * Integer codes for the kind of a file; the values are not contiguous.
 */
package com.zentelix.baselib.component.yueyunsdk.common.constant;

public interface FileType {
    int TYPE_PIC = 1;
    int TYPE_AUDIO = 2;
    int TYPE_VIDEO = 3;
    int TYPE_OTHER = 4;
    int TYPE_THUMB = 8;
    int TYPE_TITLE = 9;
    int TYPE_WORD = 7;
    int TYPE_AUDIO_MP3 = 33;
}
