// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.data.IReloadExecutor): the picker a
// presenter may reload from interceptItemClick. The stand-in's picker passes none (null).
package com.ypx.imagepicker.data;

public interface IReloadExecutor {
}
