/*
 * Base activity that subclasses extend to get photos and videos from the camera, the ImagePicker
 * gallery or ClipImageActivity, with results delivered through empty hook methods that subclasses
 * override. The camera and clip flows pass file names between calls through a private
 * SharedPreferences store: a setter writes a new timestamped name and the matching getter reads it
 * back later, so the setter must run first. Picker flows build a fresh presenter per call and
 * deliver ImageItem lists to the hooks. Cropped picks are first shrunk, rotated and recompressed
 * by imageByQuality before the hook sees them.
 */
package com.ypx.imagepicker.activity.photo;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.core.content.FileProvider;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.Rationale;
import com.zentelix.baselib.permission.RationaleListener;
import com.zentelix.baselib.utils.BitmapUtils;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YFileUtils;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.utils.clip.ClipImageActivity;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.costom.CustomImgPickerPresenter;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.WeChatPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoActivity extends BaseActivity {
  /**
   * onActivityResult below reacts only to this code with RESULT_OK; results for the other request
   * codes reach only the superclass and any subclass override.
   */
  private static final int REQUEST_CODE_CROP_PHOTO = 10003;//框剪
  public static final int REQUEST_CODE_TAKE_PHOTO = 10001;//照相
  public static final int REQUEST_CODE_CHOOSE_PHOTO = 10002;//从相册中选择
  public static final int REQUEST_CODE_MUTI_CHOOSE_PHOTO = 10006;//多选
  private static final int REQUEST_CODE_CHOOSE_CROP_PHOTO = 10004;//从相册中选择，并裁剪
  private static final int REQUEST_CODE_TAKE_CROP_PHOTO = 10005;//拍照获取，并裁剪
  /**
   * Preference keys under which the last capture name and the last crop name are kept; both live
   * in the PHOTO_SHARE_NAME file.
   */
  private static final String SHARE_ID_INIT_PIC_NAME = "INIT_PIC_NAME";
  private static final String SHARE_ID_CROP_PIC_NAME = "CROP_PIC_NAME";
  private static final String PHOTO_SHARE_NAME = "PHOTO_SHARE_NAME";
  /**
   * Created in onCreate, but the picker methods here each construct their own new presenter
   * instead of using this field.
   */
  protected WeChatPresenter weChatPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    weChatPresenter = new WeChatPresenter();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home arrow closes the screen instead of going to a parent activity.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * 设置初始拍摄照片文件名
   */
  protected void setInitPicName() {
    StringBuffer sb = new StringBuffer();
    // Builds DateUtil.currentTime() + "init" + ".jpgt", so for a time string T the stored name is
    // T followed by "init.jpgt".
    sb.append(DateUtil.currentTime()).append("init").append(".jpgt");
    // commit() writes synchronously, so a getInitPicName call on the next line already returns
    // this new name, which takePhoto depends on.
    getPShare().edit().putString(SHARE_ID_INIT_PIC_NAME, sb.toString()).commit();
  }

  /**
   * 获取初始拍摄照片文件名
   */
  protected String getInitPicName() {
    // Returns the empty default until setInitPicName has run at least once.
    return getPShare().getString(SHARE_ID_INIT_PIC_NAME, "");
  }

  /**
   * 设置裁剪后照片名
   */
  protected void setCropPicName() {
    StringBuffer sb = new StringBuffer();
    sb.append(DateUtil.currentTime()).append("crop").append(".jpgt");
    getPShare().edit().putString(SHARE_ID_CROP_PIC_NAME, sb.toString()).commit();
  }

  /**
   * 获取裁剪后照片名
   */
  protected String getCropPicName() {
    return getPShare().getString(SHARE_ID_CROP_PIC_NAME, "");
  }

  /**
   * 获取Photo SharedPreferences
   *
   * @return SharedPreferences
   */
  private SharedPreferences getPShare() {
    // Private mode keeps the store readable only by this app; the stored names persist on disk
    // beyond this activity instance.
    return getSharedPreferences(PHOTO_SHARE_NAME, MODE_PRIVATE);
  }


  /**
   * 调用系统相机拍照
   */
  protected void takePhoto() {
    // Must precede the Intent setup, because the output file below is named by reading the value
    // just stored.
    setInitPicName();
    try {
      Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intentFromCapture.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
      // The camera app writes the full-size image into this FileProvider file; the authority
      // packageName + ".fileprovider" must match a provider declared in the manifest, or
      // getUriForFile throws.
      intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", YFileHelper
              .newFileByName(getInitPicName())));
      startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PHOTO);
    } catch (Exception e) {
      showTip(getString(R.string.check_camare));
      YLog.e(e);
    }
  }

  /**
   * 拍照并裁剪,使用WeChat框架方式；
   */
  protected void takePhotoAndCrop() {
    try {
      // Square 1:1 crop, no frame margin, rectangular rather than circular, style 2, transparent
      // surround, and the photo is not saved to DCIM.
      CropConfig config = new CropConfig();
      config.setCropRatio(1, 1);
      config.setCropRectMargin(0);
      config.setCircle(false);
      config.setCropStyle(2);
      config.setCropGapBackgroundColor(Color.TRANSPARENT);
      config.saveInDCIM(false);
      ImagePicker.takePhotoAndCrop(PhotoActivity.this,
              new WeChatPresenter(), config, new OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                  // Stores a fresh crop name, then forwards only the first processed item to the
                  // subclass hook.
                  setCropPicName();
                  onChooseCropComplete(imageByQuality(items).get(0));
                }
              });
    } catch (Exception e) {
      showTip(getString(R.string.check_camare));
      YLog.e("catch", e);
    }
  }

  /**
   * Copies the references in items, then rewrites only the first item: loads it with the screen
   * width as the size argument, rotates it by the angle read from the file, recompresses it into a
   * new file and points that item's path at the new file. Because the references are shared, the
   * caller's ImageItem is changed too. Null input yields an empty list; a non-null list must hold
   * at least one item, since index 0 is read unconditionally.
   */
  private List<ImageItem> imageByQuality(List<ImageItem> items) {
    List<ImageItem> result = new ArrayList<>();
    if (items == null) {
      return result;
    }
    result.addAll(items);
    // A millisecond timestamp name such as 1234567890123.jpgt, so each call writes a separate
    // file.
    String cropPhotoName = System.currentTimeMillis() + ".jpgt";
    Bitmap sourceBitmap = BitmapUtils.lessenUriImage(result.get(0).path, UIUtils.getScreenWidth());
    // Rotation runs on the already shrunk bitmap, and the result, not the original, is what gets
    // compressed.
    Bitmap rotated_bitmap = BitmapUtils.rotaingImageView(YFileUtils.readPictureDegree(result.get(0).path), sourceBitmap);
    BitmapUtils.compressImageByQuality(rotated_bitmap, cropPhotoName);
    // The new path is resolved from the same name given to compressImageByQuality, so both helpers
    // must map names to the same directory.
    result.get(0).setPath(YFileHelper.getPathByName(cropPhotoName));
    return result;
  }

  /**
   * 从相册选取并裁剪,使用WeChat框架方式
   */
  protected void choosePhotoAndCrop() {
    try {
      // Gallery grid of 4 columns limited to still-image types, with a camera tile and a fixed 1:1
      // crop frame.
      ImagePicker
              .withMulti(new WeChatPresenter())//指定presenter
              .setColumnCount(4)//设置列数
              .mimeTypes(getMimePicTypes())//设置要加载的文件类型
              .showCamera(true)//显示拍照按钮
              .cropRectMinMargin(1)//设置剪切框的外边距
              .cropStyle(2)//设置剪切框的样式
              .cropGapBackgroundColor(Color.TRANSPARENT)//设置背景色
              .setCropRatio(1, 1)//设置剪切框的宽高比
              .crop(PhotoActivity.this, new OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                  setCropPicName();
                  onChooseCropComplete(imageByQuality(items).get(0));
                }
              });
    } catch (Exception e) {
      showTip(getString(R.string.check_photo_album));
      YLog.e("catch", e);
    }
  }

  /**
   * 选择照片
   */
  protected void choosePhoto(int num) {
    try {

      // Up to num items, still images only and no camera tile; with auto-complete on, a single
      // pick returns immediately, and the full list goes to onChooseListComplete.
      ImagePicker.withMulti(new WeChatPresenter())
              .setColumnCount(4)
              .setMaxCount(num)
              .mimeTypes(getMimePicTypes())
              .setSinglePickImageOrVideoType(true)
              .showCamera(false)
              .cropRectMinMargin(1)
              .setPreview(true)
              .cropStyle(2)
              .cropGapBackgroundColor(Color.TRANSPARENT)
              .setSinglePickWithAutoComplete(true)
              .setCropRatio(1, 1)
              .pick(PhotoActivity.this, new OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                  onChooseListComplete(items);
                }
              });
    } catch (Exception e) {
      showTip(getString(R.string.check_photo_album));
      YLog.e("catch", e);
    }
  }

  /**
   * 选择视频
   */
  protected void chooseVideo() {
    try {
      // One video at most; 1000 * 60 * 5 = 300000, five minutes in milliseconds, caps the accepted
      // length.
      ImagePicker.withMulti(new WeChatPresenter())
              .setColumnCount(4)
              .mimeTypes(getMimeVideoTypes())
              .showCamera(true)
              .setMaxCount(1)//设置最大选择数（包含视频、图片）
              .setMaxVideoDuration(1000 * 60 * 5)//设置选择视频的最大时长
              .cropRectMinMargin(1)
              .setPreview(false)
              .cropStyle(2)
              .cropGapBackgroundColor(Color.TRANSPARENT)
              .setCropRatio(1, 1)
              .pick(PhotoActivity.this, new OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                  onChooseListComplete(items);
                }
              });
    } catch (Exception e) {
      showTip(getString(R.string.check_photo_album));
      YLog.e("catch", e);
    }
  }

  /**
   * 图片、视频单选，完成选择后停留在列表页面
   */
  protected void picOrVideoSingleChoice(ArrayList<ImageItem> lastList, boolean showJumpBtn) {
    // Up to 9 items, either images or videos but not both, previewable and not auto-completed.
    // lastList is passed as the previous selection, so reopening keeps earlier choices marked.
    // Failures reach the empty onPickFailed and produce no hook call.
    ImagePicker.withMulti(new CustomImgPickerPresenter())
            .setMaxCount(9)//设置最大选择数（包含视频、图片）
            .setColumnCount(4)
            .showJumpBtn(showJumpBtn)//显示下一步按钮
            .setOriginal(false)//禁用原图选项
            .mimeTypes(getMimeTypes())
            .setSelectMode(1)
            .setPreviewVideo(true)
            .showCamera(false)
            .setPreview(true)
            .setVideoSinglePick(true)
            .setSinglePickWithAutoComplete(false)//选择照片时，是否单选自动结束选择并返回；
            .setSinglePickImageOrVideoType(true)//视频或图片单一选择（只能单独选照片，或单独选视频）
            .setMaxVideoDuration(1000 * 60 * 5)//设置选择视频的最大时长
            .setLastImageList(lastList)
            .setShieldList(null)
            .pick(PhotoActivity.this, new OnImagePickCompleteListener2() {
              @Override
              public void onImagePickComplete(ArrayList<ImageItem> items) {
                onChooseListComplete(items);
              }

              @Override
              public void onPickFailed(PickerError error) {
              }
            });
  }


  private static final int REQ_CODE_PERMISSION_SETTING = 300;
  /**
   * Subclasses match this code in their permission result handling; CAMERA and
   * WRITE_EXTERNAL_STORAGE are requested together.
   */
  protected static final int REQ_CODE_PERMISSION_CAMERA = 1002;

  /**
   * 请求相机相关权限
   */
  protected void reqCameraPermission() {
    AndPermission.with(this).
            requestCode(REQ_CODE_PERMISSION_CAMERA).
            permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).
            rationale(new RationaleListener() {
              @Override
              public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                // Shown whenever AndPermission asks for a rationale, so the user sees why before
                // being prompted again.
                AndPermission.rationaleDialog(PhotoActivity.this, rationale).show();
              }
            }).
            send();
  }

  /**
   * Still-image types for picking and cropping; GIF is left out here but included in getMimeTypes.
   */
  private Set<MimeType> getMimePicTypes() {
    Set<MimeType> mimeTypes = new HashSet<>();
    mimeTypes.add(MimeType.JPEG);
    mimeTypes.add(MimeType.PNG);
    mimeTypes.add(MimeType.BMP);
    mimeTypes.add(MimeType.WEBP);
    return mimeTypes;
  }

  private Set<MimeType> getMimeVideoTypes() {
    Set<MimeType> mimeTypes = new HashSet<>();
    mimeTypes.add(MimeType.MP4);
    mimeTypes.add(MimeType.AVI);
    mimeTypes.add(MimeType.MKV);
    mimeTypes.add(MimeType.WEBM);
    mimeTypes.add(MimeType.TS);
    mimeTypes.add(MimeType.QUICKTIME);
    mimeTypes.add(MimeType.THREEGPP);
    return mimeTypes;
  }


  /**
   * Public union of image and video types, plus GIF and MPEG, used for the mixed single-choice
   * picker.
   */
  public Set<MimeType> getMimeTypes() {
    Set<MimeType> mimeTypes = new HashSet<>();
    mimeTypes.add(MimeType.JPEG);
    mimeTypes.add(MimeType.PNG);
    mimeTypes.add(MimeType.GIF);
    mimeTypes.add(MimeType.BMP);
    mimeTypes.add(MimeType.WEBP);
    mimeTypes.add(MimeType.MPEG);
    mimeTypes.add(MimeType.MP4);
    mimeTypes.add(MimeType.AVI);
    mimeTypes.add(MimeType.MKV);
    mimeTypes.add(MimeType.WEBM);
    mimeTypes.add(MimeType.TS);
    mimeTypes.add(MimeType.QUICKTIME);
    mimeTypes.add(MimeType.THREEGPP);
    return mimeTypes;
  }

  /**
   * 裁剪头像
   *
   * @param filePath 待裁剪的文件位置
   */
  protected void cropPhoto(String filePath) {
    // Sends the source path and a destination built from the stored crop name, so setCropPicName
    // must have run first for the destination to be current.
    Intent intent = new Intent(getBaseContext(), ClipImageActivity.class);
    intent.putExtra("path", filePath);
    intent.putExtra("desPath", YFileHelper.appendBase(getCropPicName()));
    // Lets a subclass add extras before the clip screen starts; the result returns to
    // onActivityResult under REQUEST_CODE_CROP_PHOTO.
    onCropPhoto(intent);
    startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
  }

  /**
   * 复制头像
   *
   * @param sourcePath 待copy的文件位置
   */
  private void copyPhoto(String sourcePath) {
    // An invalid source ends with a toast and no hook call.
    if (!YFileUtils.isFileValid(sourcePath)) {
      ToastUtil.showMessage(R.string.no_photo);
      return;
    }
    setInitPicName();
    // Uses a fixed 720 as the size argument, unlike imageByQuality, which uses the screen width;
    // the output file takes the freshly stored capture name.
    Bitmap sourceBitmap = BitmapUtils.lessenUriImage(sourcePath, 720);
    Bitmap rotated_bitmap = BitmapUtils.rotaingImageView(YFileUtils.readPictureDegree(sourcePath), sourceBitmap);
    BitmapUtils.compressImageByQuality(rotated_bitmap, getInitPicName());
    onCropComplete();
  }

  /**
   * 拍照完成，并裁剪后调用
   */
  protected void onChooseCropComplete(ImageItem photoItem) {
  }

  /**
   * 多选照片完成后调用
   */
  protected void onChooseListComplete(List<ImageItem> items) {
  }

  /**
   * 照片裁剪完成后调用
   */
  protected void onCropComplete() {
  }

  /**
   * 页面跳转到裁剪页面时，对intent进行加工
   */
  protected void onCropPhoto(Intent it) {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed crop leaves the hook uncalled.
    if (requestCode == REQUEST_CODE_CROP_PHOTO && resultCode == RESULT_OK) {
      onCropComplete();
    }
  }
}
