/*
 * Loads the user's invite QR code, invitation code and successful-invite count from the server
 * into the screen, and lets the user share or save a screenshot of that screen. In onCreate,
 * initView wires the click handlers and builds a share board limited to WEIXIN and WEIXIN_CIRCLE.
 * initDate then posts to the QR endpoint and fills the views when the reply arrives. Both share
 * and save first capture the window without its status bar into mViewBitmap. Sharing opens the
 * board, whose click callback wraps that bitmap as a UMImage and sends it to the chosen platform.
 * Saving writes the bitmap as a JPEG under DCIM and registers it with the gallery.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.widget.statusbar.StatusBarUtil;
import com.zentelix.minelib.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack;
    private ImageView mIvTwoCode;
    private TextView mTvTwoCodeNum;
    private ImageView mIvTwoCodeBg;
    private TextView mTvSaveCode;
    private TextView mTvShareLink;
    private ConstraintLayout mConstraintLayout;
    private TextView mTvPointNum;
    private Bitmap mViewBitmap;
    private ShareAction mShareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.color_FFD145));
        setContentView(R.layout.activity_invite_code);

        initView();
        initDate();
    }

    private void initView() {
        mTvBack = findView(R.id.tv_mine_back);
        mIvTwoCode = findView(R.id.iv_two_code);
        mTvTwoCodeNum = findView(R.id.tv_my_code_num);
        mIvTwoCodeBg = findView(R.id.iv_twocode_bg);
        mTvSaveCode = findView(R.id.tv_save_code);
        mTvShareLink = findView(R.id.tv_share_lianjie);
        mConstraintLayout = findView(R.id.container_invite_bg);
        mTvPointNum = findView(R.id.tv_success_invite);

        mTvBack.setOnClickListener(this);
        mIvTwoCodeBg.setOnClickListener(this);
        mTvShareLink.setOnClickListener(this);
        mTvSaveCode.setOnClickListener(this);

        // Built once and reused for every share tap. It only shows the board; the actual share is
        // a new ShareAction created in sendShare.
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener);
    }
    /**
     * Reads mViewBitmap at the moment a platform is picked, so it depends on onClick having taken
     * the snapshot before opening the board. Failures are reported through shareListener.
     */
    private void sendShare(SHARE_MEDIA type){

        UMImage image = new UMImage(this, mViewBitmap);

        new ShareAction(this).setPlatform(type)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Maps the tapped board entry to a platform. Standard entries share to themselves, and the two
     * custom keyword entries both share to WEIXIN.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media == SHARE_MEDIA.WEIXIN) {
                sendShare(SHARE_MEDIA.WEIXIN);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                sendShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (share_media == SHARE_MEDIA.SINA) {
                sendShare(SHARE_MEDIA.SINA);
            } else if (share_media == SHARE_MEDIA.QQ) {
                sendShare(SHARE_MEDIA.QQ);
            } else if (share_media == SHARE_MEDIA.QZONE) {
                sendShare(SHARE_MEDIA.QZONE);
            } else if ("xuehao_share_im".equals(snsPlatform.mKeyword)) {
                sendShare(SHARE_MEDIA.WEIXIN);
            } else if ("xuehao_share_circle".equals(snsPlatform.mKeyword)) {
                sendShare(SHARE_MEDIA.WEIXIN);
            }
        }
    };

    /**
     * Only a failure gives the user feedback; start, success and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platformBase) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showMessage("分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };


    private void initDate() {
        OkGo.<BaseResponse<SimpleResponse>>post(Urls.getTwoCode()).execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
            @Override
            public void onSuccess(Response<BaseResponse<SimpleResponse>> response) {
                SimpleResponse data = response.body().data;
                // The views and Glide are touched only when the reply carries data and
                // UIUtils.isDestroy does not report this activity.
                if(data!=null && !UIUtils.isDestroy(InviteCodeActivity.this)){
                    // qrCodeUrl is passed through Urls.getQiNiuImg before Glide loads it into the
                    // QR image view.
                    Glide.with(InviteCodeActivity.this)
                            .load(Urls.getQiNiuImg(data.qrCodeUrl))
                            .into(mIvTwoCode);
                    mTvTwoCodeNum.setText(data.invitationCode);
                    // recommendRegGrade fills the format placeholder in ql_str_success_invite.
                    mTvPointNum.setText(String.format(getResources().getString(R.string.ql_str_success_invite),data.recommendRegGrade));
                }


            }

            @Override
            public void onError(Response<BaseResponse<SimpleResponse>> response) {
                super.onError(response);
                // After the base callback has handled the error, the HTTP status code of the
                // response is shown.
                ToastUtil.showMessage(response.code());
            }
        });
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_mine_back){
            finish();
        }
        //分享
        else if(view.getId() == R.id.tv_share_lianjie){
            // A fresh snapshot is taken on each tap, so the shared image matches what the screen
            // currently shows, including the loaded QR code.
            mViewBitmap = UIUtils.snapShotWithoutStatusBar(this);
            mShareAction.open();

        }
        //保存
        else if(view.getId() == R.id.tv_save_code){
            mViewBitmap = UIUtils.snapShotWithoutStatusBar(this);
            // The file is named from the current time in milliseconds, so successive saves
            // normally get different names.
            saveBitmap(mViewBitmap,System.currentTimeMillis()+".jpg");
        }
    }

    /**
     * Writes the bitmap to external storage, then makes it visible in the gallery both through
     * MediaStore.insertImage and through a media scan broadcast for the file URI.
     */
    public void saveBitmap(Bitmap bitmap, String imageName) {
        String imageFile;
        // Build.BRAND is compared case-sensitively. The xiaomi and Huawei branches build the same
        // DCIM/Camera path, and every other brand writes directly into DCIM.
        if (Build.BRAND.equals("xiaomi")) { // 小米手机
            imageFile =  Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageName;
        } else if (Build.BRAND.equals("Huawei")) { // 华为手机
            imageFile =  Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageName;
        } else { // 其它手机
            imageFile =  Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imageName;
        }
        File file = new File(imageFile);
        // An existing file with the same name is deleted before writing.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. The stream is flushed and the image added to MediaStore only
            // when compression succeeds; a failed one (e.g. a full disk) closes it and reports nothing.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();

                // 通知图库更新
                MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), imageName, null);
            } else {
                out.close();
                return;
            }
        } catch (FileNotFoundException e) {
            // Both exception paths return before the success toast and the scan broadcast, so the
            // user sees no message when the file cannot be written.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only after a successful compress and close.
        Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile)));
    }
}
