/*
 * Composes and sends a post made of text plus up to nine pictures or one video, with an optional
 * circle and an optional location. Picked media collect in mPicList, which refreshGridLayout turns
 * into a grid of tiles; each tile's remove button and the trailing add tile change that same list
 * and rebuild the grid. On Publish, a text-only post goes straight to dynamicUpload. A post with
 * media first goes through MultiPhotoTask, which prepares the files off the main thread, uploads
 * them with QiNiuUploadUtil and then calls dynamicUpload with the uploaded file ids. The circle
 * choice returns through onActivityResult, and the location comes from ThirdMapManager once the
 * permission request succeeds.
 */
package com.zentelix.criclelib.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.PermissionYes;
import com.zentelix.baselib.permission.Rationale;
import com.zentelix.baselib.permission.RationaleListener;
import com.zentelix.baselib.utils.BitmapUtils;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YFileUtils;
import com.zentelix.baselib.widget.dialog.DialogHelper;
import com.zentelix.baselib.widget.location.ThirdLocation;
import com.zentelix.baselib.widget.location.ThirdLocationListener;
import com.zentelix.baselib.widget.location.ThirdMapManager;
import com.zentelix.baselib.widget.statusbar.StatusBarUtil;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.entity.CricleContentEntity;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.activity.photo.PhotoActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Clicks on every control wired in initView arrive at the single onClick below, which dispatches
 * on the view id.
 */
public class PublichActivity extends PhotoActivity implements View.OnClickListener {


    /** 取消*/
    private TextView mTvCancel;
    /** 发布*/
    private TextView mTvPublish;
    /**输入框**/
    private EditText mEdContent;
    /**照片**/
    private ImageView mIvPhoto;
    /**视频**/
    private ImageView mIvVideo;

    /**网格模式**/
    private GridLayout mGridLayout;

    /**照片选择集合**/
    private ArrayList<ImageItem> mPicList = new ArrayList<>();
    /**可选的最大照片数*/
    private int maxCount = 9;

    private static final int REQ_CODE_BASIC_PERMISSION = 100;

    /**发圈模式**/
    private ConstraintLayout mConsPublish;
    /**
     * The circle row opens the circle chooser only when no circle name came in with the intent.
     */
    private ConstraintLayout mConsCricle;
    private ConstraintLayout mConsLocal;

    private TextView mTvChangeCricle;
    /**
     * Whatever text this view holds when Publish runs is sent as the post's location, so an empty
     * text means no location.
     */
    private TextView mTvWhere;


    private ImageView mIvCricle;
    private ImageView mIvLocal;
    private ImageView mIvChangeCricle;

    /**
     * Shown only after a location has been written into mTvWhere; tapping it clears that text
     * again.
     */
    private ImageView mIvCancleLocation;

    /**
     * 发布到指定圈子的名称
     */
    private String mCricleTitle;
    /**
     * 内容
     */
    private String content;
    /**
     * 摄像机
     */
    private ImageView mIvCamcer;
    /**更改圈子**/
    private final int CHANGE_CRICLE_CODE=1001;
    /**
     * Comes from the CRICLE_ID extra and defaults to 0; dynamicUpload replaces it with
     * mChangeCricle.id when a circle was picked.
     */
    private int mCricleId=0;
    /**
     * Set from the chooser's result, and takes precedence over the intent's circle id at upload
     * time.
     */
    private CricleContentEntity mChangeCricle;
    /**
     * Read from the VERSION extra (default 0) and passed to AuthPackage.createDynamic unchanged.
     */
    private int mVersion=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.color_FFFFFF));
        setContentView(R.layout.activity_publish);
        // Runs after setContentView because every findView call in initView needs the inflated
        // layout.
        initView();
    }


    private void initView(){
        // A missing name extra leaves mCricleTitle null, so setCricleTitle keeps the default look
        // and the circle row stays clickable for choosing.
        mCricleTitle=getIntent().getStringExtra("CRICLE_NAME");
        mCricleId=getIntent().getIntExtra("CRICLE_ID",0);
        mVersion=getIntent().getIntExtra("VERSION",0);
        mTvCancel=findView(R.id.tv_cancel);
        mTvPublish=findView(R.id.tv_publish);
        mEdContent=findView(R.id.ed_input_publish);
        mIvPhoto=findView(R.id.iv_photolist);
        mIvVideo=findView(R.id.iv_filmlist);
        mIvCamcer=findView(R.id.iv_camcer);

        mGridLayout=findView(R.id.grildlayout);

        mConsPublish=findView(R.id.constrainlayout_publish);

        mConsCricle=findView(R.id.constrainlayout_cricle);
        mConsLocal=findView(R.id.constrainlayout_local);
        mTvChangeCricle=findView(R.id.tv_change_cricle);
        mTvWhere=findView(R.id.tv_where);


        mIvCricle=findView(R.id.iv_cricle);
        mIvLocal=findView(R.id.iv_local);
        mIvCancleLocation=findView(R.id.iv_cancle_location);
        mIvChangeCricle=findView(R.id.iv_change_cricle);

        mTvCancel.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
        mIvVideo.setOnClickListener(this);

        mConsCricle.setOnClickListener(this);
        mConsLocal.setOnClickListener(this);

        mTvPublish.setOnClickListener(this);
        mIvCancleLocation.setOnClickListener(this);
        mIvCamcer.setOnClickListener(this);

        // Styles the circle chip at start-up when the caller already fixed the circle.
        setCricleTitle(mCricleTitle);
    }

    /**
     * With an empty title the layout's default look is kept. This method only changes appearance
     * and does not set mCricleTitle, so after a circle is picked from the chooser the row can
     * still be tapped to pick again.
     */
    private void setCricleTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvChangeCricle.setText(title);
            mIvChangeCricle.setVisibility(View.GONE);
            mTvChangeCricle.setBackground(getResources().getDrawable(R.drawable.drawable_sign_bg));
            mTvChangeCricle.setPadding(UIUtils.dip2px(this,17),0,UIUtils.dip2px(this,17),0);
            mIvCricle.setImageResource(R.drawable.ql_icon_release_circle_selected);
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch below handles one control; ids not listed are ignored.
        int vId=v.getId();
        if(vId== R.id.tv_cancel){
            finish();
        }else if(vId==R.id.tv_publish){

            // Publish stays disabled while the post is in flight. It is enabled again only on
            // empty input, a failed upload or a failed post; a successful post finishes the
            // activity.
            mTvPublish.setEnabled(false);
            content = mEdContent.getText().toString().trim();

            // Three cases: no text and no media shows a warning and re-enables Publish; text alone
            // is posted directly; any picked media, with or without text, goes through
            // MultiPhotoTask first.
            if(TextUtils.isEmpty(content)&& mPicList.size()== 0){
                dismissProgress();
                mTvPublish.setEnabled(true);
                ToastUtil.showMessage(getString(R.string.str_noset_null_content));
            }else if(!TextUtils.isEmpty(content)&& mPicList.size()== 0){
                // Passing null file params makes dynamicUpload send an empty media string, and the
                // type becomes "0" because mPicList is empty.
                dynamicUpload(content, null);
            }else {
                // Receives mPicList itself, so the task works on the same list the grid shows; the
                // task shows its own loading dialog while it runs.
                new MultiPhotoTask(this,content,mPicList).execute();
            }
        }else if(vId==R.id.iv_photolist){

            // Resets the photo limit and clears the video flag, so dynamicUpload sends type "1"
            // for these picks unless a video is chosen later.
            maxCount=9;

            mIvVideo.setSelected(false);
            choosePhoto(maxCount);
        } else if (vId == R.id.iv_filmlist) {
            // The selected flag on the video icon makes dynamicUpload send type "2", and maxCount
            // 1 makes a single item fill the grid as one large tile.
            mIvVideo.setSelected(true);
            maxCount=1;
            chooseVideo();
        } else if (vId == R.id.constrainlayout_cricle) {
            // When the intent fixed the circle, tapping the row does nothing.
            if (TextUtils.isEmpty(mCricleTitle)) {
                Intent intent = new Intent(this, MoreCricleActivity.class);
                startActivityForResult(intent, CHANGE_CRICLE_CODE);
            }
        }else if(vId==R.id.constrainlayout_local){
            requestLocationPermission();
        } else if (vId == R.id.iv_cancle_location) {
            // Restores the unselected icon and empties the location text, so the next post is sent
            // without a location.
            mIvCancleLocation.setVisibility(View.GONE);
            mIvLocal.setImageResource(R.drawable.ql_icon_release_location_select);
            mTvWhere.setText("");
        } else if (vId == R.id.iv_camcer) {
            // The camera path uses the same single-item limit and video flag as picking a video
            // from the gallery.
            mIvVideo.setSelected(true);
            maxCount = 1;
            getVideo();
        }
    }

    //权限检查
    protected void requestLocationPermission() {
        // Asks for coarse and fine location under REQ_CODE_BASIC_PERMISSION; when a rationale is
        // needed, AndPermission's rationale dialog is shown before asking again.
        AndPermission.with(this)
                .requestCode(REQ_CODE_BASIC_PERMISSION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(PublichActivity.this, rationale).show();
                    }
                }).send();
    }


    /**
     * 回调权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to AndPermission, which is what leads to the @PermissionYes method
        // getMultiYes when the location permissions are granted.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // A result under request code 1431 goes straight to getVideo, whatever the grant results
        // are.
        if (requestCode == 1431) {
            getVideo();
        }
    }

    private void getVideo() {
        // The returned items are appended to mPicList, so the recorded video joins anything
        // already picked.
        ImagePicker.takeVideo(this, null, 10000, true, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                // A null or empty result, or a null first item, leaves the list and the layout
                // unchanged.
                if (items != null && items.size() > 0 && items.get(0) != null) {
                    mConsPublish.setVisibility(View.GONE);

                    mPicList.addAll(items);
                    refreshGridLayout();
                }
            }
        });
    }

    //申请权限成功:开始定位
    @PermissionYes(REQ_CODE_BASIC_PERMISSION)
    private void getMultiYes(List<String> grantedPermissions) {
        // Started only after permission is granted; the listener fills the location row once a fix
        // arrives.
        ThirdMapManager.getInstance().locate(new ThirdLocationListener() {
            @Override
            public void onReceive(ThirdLocation location) {
                if (location != null) {
                    // Province and city are joined with no separator; if the result is empty the
                    // icon stays in its unselected state.
                    String address = location.getProvince() + location.getCity();
                    mIvLocal.setImageResource(TextUtils.isEmpty(address) ? R.drawable.ql_icon_release_location_select : R.drawable.ql_icon_release_location_selected);
                    mTvWhere.setText(address);
                    mTvWhere.setTextColor(getResources().getColor(R.color.color_FF9400));
                    mIvCancleLocation.setVisibility(View.VISIBLE);
                }
            }
        }, getApplicationContext());


    }

    /**
     * 接收修改圈子后返回值
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAOTAO", "requestCode" + requestCode);


        // Cancelled results and results without data are ignored, so the earlier circle choice
        // stays.
        if (resultCode == RESULT_OK && data != null) {
            mChangeCricle = (CricleContentEntity) data.getSerializableExtra("CHANGE_CRICLE");
            if (requestCode == CHANGE_CRICLE_CODE) {
                if (mChangeCricle != null) {
                    // Only the chip's text and style change here; the chosen entity's id is read
                    // later in dynamicUpload.
                    setCricleTitle(mChangeCricle.name);
                }
                Log.d("TAOTAO", "onActivityResult:" + data.getStringExtra("name"));
            }

        }


    }

    @Override
    protected void onChooseListComplete(List<ImageItem> items) {
        super.onChooseListComplete(items);
        // Hides the media toolbar while items are shown. Items are appended, so successive picks
        // add up in mPicList.
        mConsPublish.setVisibility(View.GONE);
        mPicList.addAll(items);
        refreshGridLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending location request so its callback does not update the views of a
        // destroyed activity.
        ThirdMapManager.getInstance().cancleLocate();
    }

    /**
     * 刷新网格布局
     */
    private void refreshGridLayout() {
        // Rebuilds every tile from mPicList on each call, so tile indexes always match list
        // positions after any add or remove.
        int pcSize = mPicList.size();
        mGridLayout.setVisibility(View.VISIBLE);
        mGridLayout.removeAllViews();
        //一行显示3个
        int picSize = (UIUtils.getScreenWidth() - UIUtils.dip2px(this, 30)) / 3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(picSize, picSize);
        // When the list has reached the current limit, no add tile is appended.
        if (pcSize >= maxCount) {
            mGridLayout.setVisibility(View.VISIBLE);
            // With a limit of 1 (video or camera), only item 0 is drawn, as a 207 x 172 dp tile
            // instead of the square tile.
            if (maxCount == 1) {
                int dp207 = UIUtils.dip2px(this, 207);
                int dp172 = UIUtils.dip2px(this, 172);
                ViewGroup.LayoutParams paramsVideo = new ViewGroup.LayoutParams(dp207, dp172);

                RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                inflate.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                inflate.setLayoutParams(paramsVideo);
                inflate.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5));

                setPicItemClick(inflate, 0);
                mGridLayout.addView(inflate);
            } else {
                for (int pc = 0; pc < pcSize; pc++) {
                    RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                    inflate.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                    inflate.setLayoutParams(params);
                    inflate.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5));

                    setPicItemClick(inflate, pc);
                    mGridLayout.addView(inflate);
                }

            }
        } else if (pcSize == 0) {
            mGridLayout.setVisibility(View.GONE);
            mConsPublish.setVisibility(View.VISIBLE);

        } else {
            // Below the limit: every picked item gets a tile, and an add tile is appended after
            // them.
            mGridLayout.setVisibility(View.VISIBLE);

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ql_icon_add_pic));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the free slots out of 9; with 4 pictures picked this requests at
                    // most 5 more.
                    redBookPick(9 - mPicList.size());
                }
            });
            for (int pc = 0; pc < pcSize; pc++) {
                RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                inflate.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                inflate.setLayoutParams(params);
                inflate.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5));

                setPicItemClick(inflate, pc);
                mGridLayout.addView(inflate);
            }
            mGridLayout.addView(imageView);


        }
    }

    /**
     * 继续添加照片，已选视频时提示只能选一个
     *
     * @param maxSelect
     */
    private void redBookPick(int maxSelect) {
        // An empty list opens the photo picker. If the first item is a video, a message is shown
        // and no picker opens, since a post holds one video at most.
        if (mPicList.size() == 0) {
            choosePhoto(maxSelect);
        } else if (mPicList.get(0).isVideo()) {
            ToastUtil.showMessage(getString(R.string.str_select_video_one));
        } else {
            choosePhoto(maxSelect);
        }
    }

    /**
     * Runs in three stages: the constructor shows a loading dialog, doInBackground turns each
     * picked item into an upload parameter off the main thread, and onPostExecute uploads them and
     * posts the result. The varargs passed to execute are not used.
     */
    class MultiPhotoTask extends AsyncTask<List<String>, Integer, List<FileParam>> {
        /**
         * 加载对话框
         */
        private Dialog dialog;
        private DialogHelper mDialogHelper;
        private List<ImageItem> mFiles;
        private String mContent;

        /**
         * Must be built on the main thread, because the loading dialog is created and shown here.
         */
        public MultiPhotoTask(Context context, String content, List<ImageItem> picList) {
            mContent = content;
            mFiles = picList;
            mDialogHelper = new DialogHelper();
            dialog = mDialogHelper.createLoadingDialog(context);
            dialog.show();
        }


        @Override
        protected List<FileParam> doInBackground(List<String>... lists) {
            // Output order follows mFiles, which the callback relies on: index 0 is the media
            // entry and index 1 is a video's cover.
            List<FileParam> fileParams = new ArrayList<FileParam>();
            for (int i = 0; i < mFiles.size(); i++) {
                ImageItem file = mFiles.get(i);
                FileParam fileParam = new FileParam();
                // Videos are uploaded from their original path under millisecond time and index.
                // Images are sampled to screen width, rotated by their stored degree, and
                // recompressed into a new file before upload.
                if (file.isVideo()) {
                    fileParam.setPath(file.path);
                    fileParam.setFileType(3);
                    fileParam.setFileId(System.currentTimeMillis() + "_" + i + ".mp4");
                } else {
                    // The id is the current millisecond time plus the item index, for example
                    // "123_2.jpgt"; the index keeps ids apart when several files are named in the
                    // same millisecond.
                    String name = System.currentTimeMillis() + "_" + i + ".jpgt";
                    Bitmap sampleBitmap = BitmapUtils.lessenUriImage(file.path, UIUtils.getScreenWidth());
                    int degree = YFileUtils.readPictureDegree(file.path);
                    Bitmap rotateBitmap = BitmapUtils.rotaingImageView(degree, sampleBitmap);
                    //压缩图片质量至指定值
                    BitmapUtils.compressImageByQuality(rotateBitmap, name);
                    // The path is rebuilt from the same name given to compressImageByQuality, so
                    // the upload reads the recompressed file and not the original.
                    fileParam.setPath(YFileHelper.getPathByName(name));
                    Log.d("TAOTAO", "getPathByName:" + YFileHelper.getPathByName(name));
                    fileParam.setFileType(1);
                    fileParam.setFileId(name);
                    // The width and height sent are those of the picked item, not of the sampled
                    // and rotated bitmap.
                    fileParam.setPicW(file.width);
                    fileParam.setPicH(file.height);
                }
                fileParams.add(fileParam);
            }

            return fileParams;
        }

        @Override
        protected void onPostExecute(final List<FileParam> fileParams) {
            // The callbacks below update the dialog's round progress view and decide whether the
            // post is sent.
            QiNiuUploadUtil.getInstance().uploadFiles(fileParams, new QiNiuUploadUtil.TaskCallback() {
                @Override
                public void callProgress(double progress) {
                    // A progress of -1 is skipped. Otherwise the value is rounded to two decimals
                    // and scaled to a percent, e.g. 0.4567 becomes "0.46" and then 46. Locale.US
                    // keeps '.' as the decimal point so parseDouble accepts the string.
                    if (progress != -1) {
                        String floatProgress = String.format(Locale.US, "%.2f", progress);
                        int percent = (int) (Double.parseDouble(floatProgress) * 100);
                        Log.d("TAOTAO", "callProgress:" + percent);
                        mDialogHelper.getmSimpleRoundProgress().setProgress(percent);
                    }

                }

                @Override
                public void callback(int code, boolean completed) {
                    Log.d("TAOTAO", "onPostExecute:" + fileParams.size());
                    // When the upload finishes with more than one file and the first is a video
                    // (type 3), the second entry is taken as its cover shot. The cover's id and
                    // size are copied onto the video entry and the cover entry is removed, so
                    // [123_0.mp4, 123_1.jpgt] is sent as the single media "123_0.mp4" with a
                    // cover id.
                    if (completed && fileParams.size() > 1) {

                        FileParam fileParamMedia = fileParams.get(0);
                        if (fileParamMedia.getFileType() == 3) {
                            //视频
                            FileParam fileParamScreenShot = fileParams.get(1);
                            fileParamMedia.setVedioCoverfileId(fileParamScreenShot.getFileId());
                            fileParamMedia.setPicW(fileParamScreenShot.getPicW());
                            fileParamMedia.setPicH(fileParamScreenShot.getPicH());
                            fileParams.remove(1);
                        }
                        //多图或者图文
                    }

                    // The dialog is dismissed whether the upload succeeded or failed, before the
                    // post request starts.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Posts with the activity's content field, set when Publish was clicked, not
                    // the task's mContent. A failed upload posts nothing: its code is shown and
                    // Publish can be tapped again.
                    if (completed) {
                        dynamicUpload(content, fileParams);
                    } else {
                        mTvPublish.setEnabled(true);
                        ToastUtil.showMessage(code);
                    }

                }
            });

        }
    }

    /**
     * Builds the media string, picks the circle id, and sends the post as JSON to
     * Urls.URL_DYNAMIC. On success the activity closes; on error Publish is enabled again.
     */
    public void dynamicUpload(String content, List<FileParam> fileParams) {
        String media = "";
        if (fileParams != null) {
            // One file gives its bare id. Several files give each id followed by ';', for example
            // "a.jpgt;b.jpgt;". An empty list also falls into the loop and leaves media as "".
            if (fileParams.size() == 1) {
                media = fileParams.get(0).getFileId();
            } else {
                for (int i = 0; i < fileParams.size(); i++) {
                    if (i == 0) {
                        media = fileParams.get(i).getFileId() + ";";
                    } else {
                        media = media + fileParams.get(i).getFileId() + ";";
                    }
                }
            }
        }

        // A circle picked through the chooser overrides the id that came in with the intent.
        if (mChangeCricle != null) {
            mCricleId=mChangeCricle.id;
        }
        Log.d("TAOTAO", "dynamicUpload:" + mTvWhere.getText().toString());
        // The media type is "0" when nothing was picked, "2" when the video icon is selected, and
        // "1" otherwise.
        String dynamicJson = AuthPackage.createDynamic(mCricleId, content, mTvWhere.getText().toString(),
                mPicList.size() == 0 ? "0" : mIvVideo.isSelected() ? "2" : "1", media,mVersion);
        OkGo.<BaseResponse<String>>post(Urls.URL_DYNAMIC).upJson(dynamicJson).execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                ToastUtil.showMessage(getString(R.string.str_publish_success));
                // Publish is left disabled because the activity is closing.
                finish();
                Log.d("TAOTAO", "onSuccess:" + response.body());
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                // Publish is re-enabled so the user can retry; the HTTP code from the response is
                // shown as the message.
                dismissProgress();
                mTvPublish.setEnabled(true);
                Log.d("TAOTAO", "onError:" + response.getException());
                ToastUtil.showMessage(response.code());
            }
        });
    }

    /**
     * 路径设置不同效果
     *
     * @param inflate
     * @param pc
     */
    public void setPicItemClick(RelativeLayout inflate, int pc) {
        // Fills one inflated tile for list position pc. The tile layout's first three children are
        // taken as the photo, the video badge and the remove button.
        Log.d("TAOTAO", "setPicItemClick路径：" + mPicList.get(pc).toString());
        ImageView ivFactPhoto = (ImageView) inflate.getChildAt(0);
        ImageView ivIsVideo = (ImageView) inflate.getChildAt(1);
        ImageView ivCancleShowPoic = (ImageView) inflate.getChildAt(2);


        Object source;
        // The item's Uri is used when present; otherwise Glide loads from its file path.
        if (mPicList.get(pc).getUri() != null) {
            source = mPicList.get(pc).getUri();
        } else {
            source = mPicList.get(pc).path;
        }

        Log.d("TAOTAO", "setPicItemClick路径：" + source);

        // 加载好的路径显示效果
        Glide.with(this)
                .load(source)
                .into(ivFactPhoto);

        // The badge is shown only for video items.
        ivIsVideo.setVisibility(mPicList.get(pc).isVideo() ? View.VISIBLE : View.GONE);

        ivCancleShowPoic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when the tile was built; the rebuild that
                // follows renumbers all tiles, so later removals still hit the right item.
                mPicList.remove(pc);
                refreshGridLayout();
            }
        });


        ivFactPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker's preview of the whole list, starting at this tile's position.
                preview(pc);
            }
        });
    }

    /**
     * Uses weChatPresenter from PhotoActivity and passes the live mPicList, starting at index pc.
     */
    private void preview(int pc) {
        ImagePicker.preview(PublichActivity.this, weChatPresenter, mPicList, pc, null);
    }


}
