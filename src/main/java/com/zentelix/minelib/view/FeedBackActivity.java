/*
 * Collects feedback text, an optional phone number and picked pictures or videos, shows the picks
 * as a grid of tiles, and posts everything to the feedback endpoint. A send tap either posts the
 * text at once through dynamicUpload or hands the picks to MultiPhotoTask. MultiPhotoTask prepares
 * local files in the background, uploads them through QiNiuUploadUtil, and then calls
 * dynamicUpload with the resulting file ids. mPicList is the shared state: the picker result
 * replaces it, tile delete buttons shrink it, and each change is followed by refreshGridLayout,
 * which rebuilds every tile from it.
 */
package com.zentelix.minelib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lzy.okgo.request.PostRequest;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.BitmapUtils;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YFileUtils;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.dialog.DialogHelper;
import com.zentelix.minelib.R;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.activity.photo.PhotoActivity;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Feedback screen: the user enters text, an optional phone number and up to maxCount picked items.
 * Pictures are compressed (a video is sent as it is) and uploaded before the feedback itself is
 * posted with their file ids.
 */
public class FeedBackActivity extends PhotoActivity implements View.OnClickListener {

    private TextView mTvBack, mTvSend;
    private EditText mEdFeed, mEdPhoneNum;
    /**
     * Current picks in display order. Tile listeners capture indexes into this list, so it should
     * only change together with a grid rebuild.
     */
    private ArrayList<ImageItem> mPicList = new ArrayList<>();
    private GridLayout mGridLayout;
    /**
     * Upper bound on picks. Once mPicList holds this many, the add tile is left out of the grid.
     */
    private int maxCount = 9;
    /**
     * Trimmed text from the last send tap. The upload callback in MultiPhotoTask reads it after
     * the files finish uploading.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mGridLayout =this.findView(R.id.grildlayout);
        mTvBack = this.findView(R.id.tv_mine_back);
        mTvSend = this.findView(R.id.tv_send);
        mEdFeed = this.findView(R.id.ed_input_publish);
        mEdPhoneNum =this.findView(R.id.ed_phone_num);
        mTvBack.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        // With the list still empty, this first build shows only the add tile.
        refreshGridLayout();

    }


    /**
     * Rebuilds the whole grid from mPicList rather than patching it, so each tile's captured
     * position matches the list again after an add or a delete.
     */
    private void refreshGridLayout() {
        mGridLayout.setVisibility(View.VISIBLE);
        mGridLayout.removeAllViews();
        int picCount = mPicList.size();
        // Three square columns from the screen width minus a 30 margin. If the screen is 1080 px
        // wide and dip2px(this, 30) gives 90, each tile is (1080 - 90) / 3 = 330 px.
        int picWidth = (UIUtils.getScreenWidth() - UIUtils.dip2px(this, 30)) / 3;
        ViewGroup.LayoutParams picParams = new ViewGroup.LayoutParams(picWidth, picWidth);
        // A full list gets no add tile. When maxCount is 1, the single pick uses a larger fixed
        // tile of 207 by 172 dip instead of the square one.
        if (picCount >= maxCount){
            mGridLayout.setVisibility(View.VISIBLE);
            if (maxCount==1){
                int width =UIUtils.dip2px(this,207);
                int height=UIUtils.dip2px(this,172);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                RelativeLayout relativeLayout =(RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                relativeLayout.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.setLayoutParams(params);
                relativeLayout.setPadding(UIUtils.dip2px(this,5),UIUtils.dip2px(this,5),UIUtils.dip2px(this,5),UIUtils.dip2px(this,5));
                final int index=0;
              setPicItemClick(relativeLayout,index);
                mGridLayout.addView(relativeLayout);
            }else {
                for (int i = 0; i < picCount; i++) {
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                    relativeLayout.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.setLayoutParams(picParams);
                    relativeLayout.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5));
                    final int index = i;
                    setPicItemClick(relativeLayout, index);
                    mGridLayout.addView(relativeLayout);
                }
            }
        }else {
            // Below the limit, the grid gets one tile per pick and then the add tile, so 2 picks
            // give 3 views.
            mGridLayout.setVisibility(View.VISIBLE);
            ImageView addIcon = new ImageView(this);//创建加号
            addIcon.setLayoutParams(picParams);
            addIcon.setImageDrawable(getResources().getDrawable(R.drawable.ql_icon_add_pic));
            addIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addIcon.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5));
            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //显示选择照片或者视频窗口
                    picOrVideoSingleChoice(mPicList,false);
                }
            });
            for (int i = 0; i < picCount; i++) {

                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_pic_select, null);
                relativeLayout.setHorizontalGravity(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.setLayoutParams(picParams);
                relativeLayout.setPadding(UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5), UIUtils.dip2px(this, 5));
                final int index = i;
                setPicItemClick(relativeLayout, index);
                mGridLayout.addView(relativeLayout);
            }
            // Added after the loop so the add tile always sits last.
            mGridLayout.addView(addIcon);
        }
    }

    /**
     * Binds one inflated layout_pic_select tile to entry pos of mPicList. The layout's first three
     * children are taken to be the picture, the play badge and the delete button, in that order.
     */
    public void setPicItemClick(RelativeLayout relativeLayout,final int pos){
        YLog.d("TAOTAO","setPicItemClick路径："+mPicList.get(pos).toString());
        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
        ImageView ivPlay = (ImageView) relativeLayout.getChildAt(1);//播放图标
        ImageView ivDelete = (ImageView) relativeLayout.getChildAt(2);//删除图标

        Object path;
        // A content Uri, when the item has one, is preferred over the file path for loading the
        // thumbnail.
        if (mPicList.get(pos).getUri()!=null)
            path=mPicList.get(pos).getUri();
        else
            path=mPicList.get(pos).path;
        YLog.d("TAOTAO","setPicItemClick路径："+path);
        Glide.with(this).load(path).into(imageView);

        // Only video items show the play badge.
        if (mPicList.get(pos).isVideo())
            ivPlay.setVisibility(View.VISIBLE);
        else
            ivPlay.setVisibility(View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos is the index at bind time. The rebuild right after the removal rebinds every
                // remaining tile, so later taps use the shifted indexes.
                mPicList.remove(pos);
                refreshGridLayout();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the preview over the whole pick list, starting at the tapped position.
                ImagePicker.preview(
                        FeedBackActivity.this,
                        weChatPresenter,
                        mPicList,
                        pos,
                        null
                );
            }
        });
    }

    @Override
    protected void onChooseListComplete(List<ImageItem> pickerPaths) {
        // Replaces the picks wholesale with the picker's result rather than appending to them.
        super.onChooseListComplete(pickerPaths);
        mPicList.clear();
        mPicList.addAll(pickerPaths);
        refreshGridLayout();
    }

    @Override
    public void onClick(View v) {
       if (v.getId()==R.id. tv_mine_back)
           this.finish();
       else if( v.getId()==R.id. tv_send){
            // Kept in the field so the MultiPhotoTask callback can send it after the upload.
            content = mEdFeed.getText().toString().trim();
           // 未填写内容且未添加图片
           if (TextUtils.isEmpty(content) && mPicList.size()==0){
               ToastUtil.showMessage(getString(R.string.str_noset_null_content));
               return;
           }

            //仅添加文字
           if (!TextUtils.isEmpty(content) && mPicList.size()==0){
               // Text alone needs no upload step, so no file ids are passed. Any picks, with or
               // without text, fall through to MultiPhotoTask, so content may be empty there.
               dynamicUpload(content,null);
               return;
           }

            // 上传 图片
            new MultiPhotoTask(this, content, mPicList).execute();

        }
    }

    /**
     * Builds the request body with AuthPackage.createFeedBack from the text, the joined file ids
     * and the phone field. A null fileIdList, as in text-only feedback, leaves the id string
     * empty.
     */
    public void dynamicUpload(String content,List<FileParam> fileIdList){
        // 上传反馈内容
        String fileIdsTrans ="";
        if (fileIdList !=null){
            // A single id is sent bare. Several ids each get a semicolon after them, so ids a and
            // b give "a;b;".
            if (fileIdList.size() == 1) {
                fileIdsTrans = fileIdList.get(0).getFileId();
            } else {
                for (int i = 0; i < fileIdList.size(); i++) {
                    if (i == 0)
                        fileIdsTrans = fileIdList.get(i).getFileId() + ";" ;
                    else
                        fileIdsTrans = fileIdsTrans + fileIdList.get(i).getFileId() + ";" ;
                }
            }
        }
      // The phone number is read at send time, so edits made while the pictures were uploading are
      // included.
      String json= AuthPackage.createFeedBack(content,fileIdsTrans,mEdPhoneNum.getText().toString());
        OkGo.<BaseResponse<String>>post(Urls.getFeedBack())
                .upJson(json)
                .execute(new JsonCallback<BaseResponse<String>>() {
                             @Override
                             public void onSuccess(Response<BaseResponse<String>> response) {
                                 // Success shows a toast and closes the screen. For feedback with
                                 // pictures, the task's loading dialog was already closed before
                                 // this request started.
                                 ToastUtil.showMessage(getString(R.string.str_feedback_success));
                                 finish();
                                 YLog.d("TAOTAO", "onSuccess:" + response.body());
                             }

                             @Override
                             public void onError(Response<BaseResponse<String>> response) {
                                 // Failure keeps the screen open with its input, and the toast
                                 // shows the response code.
                                 dismissProgress();
                                 YLog.d("TAOTAO", "onError:" + response.getException());
                                 ToastUtil.showMessage(response.code());
                             }
                         }
                );
    }
    /**
     * 多张图片上传
     */
    class MultiPhotoTask extends AsyncTask<List<String>, Integer, List<FileParam>> {


        /**
         * This is the same list object as mPicList, not a copy, so the picks should not change
         * while the task runs.
         */
        private List<ImageItem> mFiles;
        private String mContent;
        private Dialog dialog;
        private DialogHelper mDialogHelper;

        /**
         * Shows the loading dialog as soon as the task is built, so the task must be constructed
         * on the UI thread. The upload callback dismisses the dialog.
         */
        public MultiPhotoTask(Context context, String content, List<ImageItem> files) {
            super();
            mContent = content;
            mFiles = files;
            mDialogHelper=new DialogHelper();
            dialog= mDialogHelper.createLoadingDialog(context);
            dialog.show();
        }

        /**
         * Turns each pick, in list order, into a FileParam; the execute params are ignored. This
         * runs off the UI thread because pictures are decoded and compressed here.
         */
        @Override
        protected List<FileParam> doInBackground(List<String>... params) {

            ImageItem item;
            List<FileParam> results = new ArrayList<>();
            for (int i = 0; i < mFiles.size(); i++) {
                item = mFiles.get(i);
                FileParam file = new FileParam();
                if (item.isVideo()) {
                    // A video is uploaded from its own file, as the publish screen does.
                    file.setPath(item.path);
                    file.setFileType(3);
                    // Video ids follow the same millisecond-and-index scheme with .mp4, so two
                    // items in one run differ by index even within the same millisecond.
                    file.setFileId(System.currentTimeMillis() + "_" + i + ".mp4");
                    results.add(file);
                    continue;
                }
                // The file name doubles as the file id: the millisecond and the item's index.
                String name = System.currentTimeMillis()+ "_" + i + ".jpgt";
                // Decodes the picture scaled to the screen width, turns it by the angle read from
                // the file so it is upright, and then compresses it into a file under name.
                Bitmap bitmap= BitmapUtils.lessenUriImage(item.path,UIUtils.getScreenWidth());
                bitmap=BitmapUtils.rotaingImageView(YFileUtils.readPictureDegree(item.path),bitmap);
                BitmapUtils.compressImageByQuality(bitmap, name);
                // The upload reads this compressed copy, not the picked original, and the bare
                // name serves as the file id.
                file.setPath(YFileHelper.getPathByName(name));
                YLog.d("TAOTAO","getPathByName:"+YFileHelper.getPathByName(name));
                file.setFileType(1);
                file.setFileId(name);
                // The width and height are the picked item's, not those of the scaled bitmap.
                file.setPicW(item.width);
                file.setPicH(item.height);
                results.add(file);
            }
            return results;
        }

        /**
         * Runs on the UI thread with the prepared list and starts the upload. The loading dialog
         * stays up until callback fires.
         */
        @Override
        protected void onPostExecute(List<FileParam> results) {


            QiNiuUploadUtil.getInstance().uploadFiles(results,new  QiNiuUploadUtil.TaskCallback() {
                @Override
                public void callProgress(double percent) {
                    if (percent!=-1){
                        // Rounds to two decimals and then scales to a whole percent, so 0.4567
                        // becomes "0.46" and then 46. A percent of -1 leaves the bar unchanged.
                        int progress = (int) (Double.parseDouble(String.format(Locale.US, "%.2f", percent))*100);
                        YLog.d("TAOTAO","callProgress:"+progress);
                        mDialogHelper.getmSimpleRoundProgress().setProgress(progress);
                    }
                }
                @Override
                public void callback(int code, boolean isOk) {
                    YLog.d("TAOTAO","onPostExecute:"+results.size());
                    // The dialog closes on success and on failure alike. On success, the feedback
                    // post goes out with this list, whose file ids are joined into one string.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (isOk) {
                        dynamicUpload(content,results);
                    } else {
                        ToastUtil.showMessage(code);
                    }
                }
            });

        }
    }

}
