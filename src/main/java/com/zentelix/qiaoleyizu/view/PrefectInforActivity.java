/*
 * Profile-completion screen opened with the user's phone number: it fills the nickname with the
 * number's last four characters and the birthday with today, lets the user toggle gender, pick a
 * birthday between 1900-01-01 and now, and set an avatar from an album or camera crop. The confirm
 * button hands everything to the presenter and shows a progress dialog, which handlePrefectInfor
 * or showError closes. A successful submit and the skip link both open MainActivity and close this
 * screen. mPresenter is assigned only in setPresenter; onCreate constructs the presenter without
 * keeping a reference to it.
 */
package com.zentelix.qiaoleyizu.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.PermissionYes;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.utils.picker.CustomDatePicker;
import com.zentelix.baselib.utils.picker.DateFormatUtils;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.baselib.widget.statusbar.StatusBarUtil;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.qiaoleyizu.contract.PrefectInforContract;
import com.zentelix.qiaoleyizu.presenter.PrefectInforPresenter;
import com.ypx.imagepicker.activity.photo.PhotoActivity;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

public class PrefectInforActivity extends PhotoActivity implements PrefectInforContract.View{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_head)
    RoundedImageView rvHead;
    @Bind(R.id.ed_nick_name)
    EditText edNickName;
    @Bind(R.id.iv_man)
    ImageView ivMan;
    @Bind(R.id.iv_woman)
    ImageView ivWoman;
    @Bind(R.id.ed_brithday)
    TextView edBrithday;
    @Bind(R.id.btn_confirm)
    TextView btnConfirm;
    @Bind(R.id.tv_jump)
    TextView tvJump;
    private PrefectInforContract.Presenter mPresenter;
    private String mUserNick,mBrithday;
    private CustomDatePicker mDatePicker;
    private String phoneNum;
    private String mHeadUrl;
    /**
     * Last cropped avatar from onChooseCropComplete; it stays null until the user picks one and is
     * passed to the presenter as it is.
     */
    private ImageItem mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefect);
        ButterKnife.bind(this);
        new PrefectInforPresenter(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFFFFF));
        initDate();
    }

    private void initDate() {
        // The picker runs from 1900-01-01 to the current moment, so a future birthday cannot be
        // picked; the callback writes the picked date back as text formatted by
        // DateUtil.formatYMD.
        long beginTime = DateFormatUtils.str2Long("1900-01-01", false);
        long endTime = System.currentTimeMillis();
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
               edBrithday.setText(DateUtil.formatYMD(timestamp));
            }
        }, beginTime, endTime);
        mDatePicker.setCancelable(true);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
        phoneNum = getIntent().getStringExtra("USER_MOBILE");
        // The nickname defaults to the last four characters of USER_MOBILE, so a number ending in
        // 1234 gives 1234; mUserNick keeps that default.
        if (!TextUtils.isEmpty(phoneNum)&&phoneNum!=null) {
            mUserNick = phoneNum.substring(phoneNum.length() - 4);
            edNickName.setText(phoneNum.substring(phoneNum.length() - 4));
        }
        // The birthday shows today by default, and TYPE_NULL keeps the soft keyboard closed so the
        // text changes only through the picker.
        mBrithday= DateUtil.formatYMD(endTime);
        edBrithday.setText(mBrithday);
        edBrithday.setInputType(InputType.TYPE_NULL);
        // Male is preselected, so a gender value is always sent on confirm.
        ivMan.setSelected(true);
    }

    @OnClick({R.id.iv_back, R.id.rv_head, R.id.ed_nick_name, R.id.iv_man, R.id.iv_woman, R.id.btn_confirm, R.id.tv_jump ,R.id.ed_brithday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rv_head:
                showSelectPhotoDialog();
                break;
            case R.id.ed_nick_name:
                break;
            case R.id.iv_man:
                ivMan.setSelected(true);
                ivWoman.setSelected(false);
                break;
            case R.id.iv_woman:
                ivMan.setSelected(false);
                ivWoman.setSelected(true);
                break;
            case R.id.btn_confirm:
                // Only the nickname is checked here; the avatar and birthday may stay as they are.
                if (TextUtils.isEmpty(edNickName.getText())) {
                    ToastUtil.showContextMessage(this, getString(R.string.ql_str_user_nick_not_null));
                    return;
                }
                showProgress("请稍等....");
                // The nickname is trimmed and gender is sent as 1 when ivMan is selected and 2
                // otherwise; the progress dialog stays up until the presenter calls back.
                mPresenter.reqPrefectInfor(phoneNum,mImage,edNickName.getText().toString().trim(),edBrithday.getText().toString(),ivMan.isSelected()?"1":"2");
                break;
            case R.id.tv_jump:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.ed_brithday:
                // Opens the picker at the date in the field, or at today when the field is empty.
                mDatePicker.show(TextUtils.isEmpty(edBrithday.getText().toString())?DateUtil.formatYMD(System.currentTimeMillis()):edBrithday.getText().toString());
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to AndPermission so that getCamera can run once the camera
        // permission is granted.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * 选择相册相机
     */
    public void showSelectPhotoDialog() {
        DialogUtil.showMenuDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item1 is the album entry and item2 the camera entry, matching the order of the
                // two labels passed below; the camera needs both CAMERA and
                // WRITE_EXTERNAL_STORAGE, and otherwise permission is requested first.
                if (v.getId() == R.id.item1) {
                    choosePhotoAndCrop();
                } else if (v.getId() == R.id.item2) {
                    if (AndPermission.hasPermission(PrefectInforActivity.this, Manifest.permission.CAMERA) &&
                            AndPermission.hasPermission(PrefectInforActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        takePhotoAndCrop();
                    } else {
                        reqCameraPermission();
                    }
                }
            }
        }, true, getString(R.string.phone_album), getString(R.string.take_picture));
    }

    @Override
    public void handlePrefectInfor() {
        dismissProgress();
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @PermissionYes(REQ_CODE_PERMISSION_CAMERA)
    private void getCamera(List<String> grantedPermissions) {
        takePhotoAndCrop();
    }

    @Override
    protected void onChooseCropComplete(ImageItem image) {
        YLog.d("APPLOG","onChooseCropComplete:"+image.getPath());
        // Previews the cropped file, not the original, and keeps the whole ImageItem to upload on
        // confirm.
        rvHead.setImageURI(Uri.fromFile(new File(image.getCropUrl())));
        this.mImage=image;
    }

    @Override
    public void showError(int code) {
        // Closes the progress dialog before showing the error, so the user can correct the input
        // and confirm again.
        dismissProgress();
        ToastUtil.showContextMessage(this,code);
    }

    @Override
    public void setPresenter(PrefectInforContract.Presenter presenter) {
        mPresenter=presenter;
    }
}
