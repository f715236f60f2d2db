// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig): what a
// picker offers and how much may be chosen, filled in by MultiPickerBuilder.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

public class BaseSelectConfig implements Serializable {

    public int maxCount = 9;
    public int columnCount = 4;
    public Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    public int cropRatioX = 1;
    public int cropRatioY = 1;
    /** choose one picture and return it cropped to cropRatioX:cropRatioY */
    public boolean crop;
    /** with maxCount 1, choosing an item ends the pick */
    public boolean singlePickAutoComplete;
    /** pictures or videos, not both */
    public boolean singlePickImageOrVideoType;
    /** a video is chosen on its own */
    public boolean videoSinglePick;
    /** longest video offered, in milliseconds; 0: any */
    public long maxVideoDuration;
    /** the confirm button reads "下一步" instead of "完成" */
    public boolean showJumpBtn;
    /** paths chosen last time, shown chosen again */
    public ArrayList<String> lastPaths = new ArrayList<>();
}
