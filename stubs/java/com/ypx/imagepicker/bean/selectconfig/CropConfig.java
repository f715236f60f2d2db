// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.bean.selectconfig.CropConfig): the crop of
// a taken photo. The stand-in crops the centre at the ratio without a crop screen, so margin,
// circle, style, gap colour and the DCIM copy have nothing to change.
package com.ypx.imagepicker.bean.selectconfig;

public class CropConfig extends BaseSelectConfig {

    public void setCropRatio(int x, int y) {
        cropRatioX = x;
        cropRatioY = y;
    }

    public void setCropRectMargin(int margin) {
    }

    public void setCircle(boolean circle) {
    }

    public void setCropStyle(int style) {
    }

    public void setCropGapBackgroundColor(int color) {
    }

    public void saveInDCIM(boolean saveInDCIM) {
    }
}
