// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.data.ICameraExecutor): the camera a
// presenter may take over in interceptCameraClick. The stand-in has no camera, so it offers nothing.
package com.ypx.imagepicker.data;

public interface ICameraExecutor {
}
