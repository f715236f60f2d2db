// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.bean.PickerError): why a pick ended
// without a result.
package com.ypx.imagepicker.bean;

public enum PickerError {
    /** the user went back, or there is no camera */
    CANCEL
}
