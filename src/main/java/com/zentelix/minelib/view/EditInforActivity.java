/*
 * Lets the signed-in user edit their profile: avatar, nickname, sex, birthday and province/city.
 * onCreate binds the views, then loads the current User from YueyunClient, fills the views, and
 * builds the birthday picker and the three-level region lists from an assets file. Each editor
 * (nickname screen, menu dialogs, date picker, region picker, crop-and-upload) writes its change
 * into the one shared mUserInfor and calls submitUserInfo, which posts the whole profile and on
 * success caches it locally. Leaving through the back control or the back key hands mUserInfor
 * back to the caller as the USER_INFRO extra.
 */
package com.zentelix.minelib.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.bean.JsonBean;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.okgo.utils.Convert;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.PermissionYes;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.picker.CustomDatePicker;
import com.zentelix.baselib.utils.picker.DateFormatUtils;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;
import com.ypx.imagepicker.activity.photo.PhotoActivity;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *
 * <p>
 * 修改个人信息
 */
public class EditInforActivity extends PhotoActivity implements View.OnClickListener {
  /**
   * Request code that links the EditNickNameActivity result in onActivityResult back to the
   * nickname launch in onClick.
   */
  private final int UPLOAD_NAME_CODE = 1001 ;
  private TextView mTvBack;
  private TextView mTvNickSet;
  private TextView mTvSexSet;
  private TextView mTvBrithdaySet;
  private TextView mTvAreaSet ;
  private RoundedImageView mRoundedImageView ;
  /**
   * The one profile object that every editor changes and submitUserInfo sends whole; it is also
   * the result returned on leaving.
   */
  private User mUserInfor ;
  /**
   * Built once in initDate and reused by each birthday click, so its allowed range is fixed at
   * that moment.
   */
  private CustomDatePicker mDatePicker ;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit_infor);

    // initView must run first, because initDate writes into the views it looks up.
    initView();
    initDate();
  }

  private void initDate() {
    mUserInfor = YueyunClient.getSelfInfor();
    // Birthdays may be picked from 1900-01-01 up to the moment this line runs.
    long beginTimestamp = DateFormatUtils.str2Long("1900-01-01", false);
    long endTimestamp = System.currentTimeMillis();
    mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
      @Override
      public void onTimeSelected(long timestamp) {
        // Stores the chosen day as date text in both the view and the profile, then submits the
        // full profile.
        String time = DateUtil.formatYMD(timestamp);
        mTvBrithdaySet.setText(time);
        mUserInfor.birthday = time;
        submitUserInfo(mUserInfor);
      }
    }, beginTimestamp, endTimestamp);

    // 允许点击屏幕或物理返回键关闭
    mDatePicker.setCancelable(true);
    // 不显示时和分
    mDatePicker.setCanShowPreciseTime(false);
    // 不允许循环滚动
    mDatePicker.setScrollLoop(false);
    // 不允许滚动动画
    mDatePicker.setCanShowAnim(false);

    // Shows the stored avatar through the image URL helper, falling back to the default user
    // drawable if loading fails.
    Glide.with(this)
      .load(Urls.getQiNiuImg(mUserInfor.headUrl))
      .error(R.drawable.ql_icon_user)
      .into(mRoundedImageView) ;
    mTvNickSet.setText(mUserInfor.nickname);
    // Only the value "2" shows the woman label; "1", any other value or a missing one shows the
    // man label.
    mTvSexSet.setText(getString(String.valueOf(mUserInfor.sex).equals("2")?R.string.user_sex_woman:R.string.user_sex_man));
    if (mUserInfor.birthday != null)
      mTvBrithdaySet.setText(mUserInfor.birthday);
    // Joins province and city with no separator, treating null or empty parts as empty; for
    // example province "X" with no city shows just "X".
    String area = String.format("%s%s", TextUtils.isEmpty(mUserInfor.province)?"":mUserInfor.province,TextUtils.isEmpty(mUserInfor.city)?"":mUserInfor.city);
    mTvAreaSet.setText(area);

    // 加载城市列表
    initJsonData();
  }

  /**
   * Looks up the six views and routes all of their clicks to onClick.
   */
  private void initView() {
    mTvBack = findViewById(R.id.tv_mine_back);
    mTvNickSet = findViewById(R.id.tv_nick_set);
    mTvSexSet = findViewById(R.id.tv_sex_set);
    mTvBrithdaySet = findViewById(R.id.tv_brithday_set);
    mTvAreaSet = findViewById(R.id.tv_area_set) ;
    mRoundedImageView = findViewById(R.id.rv_head_self) ;

    mTvBack.setOnClickListener(this);
    mTvNickSet.setOnClickListener(this);
    mTvSexSet.setOnClickListener(this);
    mTvBrithdaySet.setOnClickListener(this);
    mRoundedImageView.setOnClickListener(this);
    mTvAreaSet.setOnClickListener(this);
  }

  /**
   * Dispatches by view id. The birthday branch opens the picker at the currently shown date, or at
   * today's date when that text is empty.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.tv_mine_back) {
      // Returns the possibly edited profile before closing; onKeyDown does the same for the
      // hardware back key.
      setResult(RESULT_OK,new Intent().putExtra("USER_INFRO",mUserInfor));
      onBackPressed();
    } else if (v.getId() == R.id.tv_nick_set){
      // Passes the current nickname for prefilling; the edited name comes back through
      // onActivityResult under the same USER_NAME key.
      startActivityForResult(new Intent(this,EditNickNameActivity.class).putExtra("USER_NAME",mUserInfor.nickname),UPLOAD_NAME_CODE);
    } else if (v.getId() == R.id.tv_sex_set){
      showSex();
    } else if (v.getId() == R.id.tv_brithday_set){
        // 日期格式为yyyy-MM-dd
      mDatePicker.show(TextUtils.isEmpty(mTvBrithdaySet.getText().toString())?DateUtil.formatYMD(System.currentTimeMillis()):mTvBrithdaySet.getText().toString());
    }else if (v.getId() == R.id.tv_area_set){
      showPickerView();
    } else if (v.getId() == R.id.rv_head_self){
      showSelectPhotoDialog();
    }
  }

  /**
   * Runs when the camera permissions requested in showSelectPhotoDialog are granted, and continues
   * straight to capture and crop.
   */
  @PermissionYes(REQ_CODE_PERMISSION_CAMERA) private void getCamera(List<String> grantedPermissions) {
    takePhotoAndCrop();
  }

  /**
   * Only a successful nickname edit is handled; a cancelled edit leaves the profile unchanged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == UPLOAD_NAME_CODE){
        // EditNickNameActivity sets RESULT_OK only together with a trimmed, non-empty name, so
        // data is present here.
        String userName = data.getStringExtra("USER_NAME") ;
        mTvNickSet.setText(userName);
        mUserInfor.nickname = userName ;
        submitUserInfo(mUserInfor);
      }
    }
  }

  /**
   * Also forwards the results to AndPermission, so it can deliver grants to handlers such as
   * getCamera.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
    @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  /**
   * The album choice goes straight to pick-and-crop; the camera choice first needs permissions.
   * The cropped image arrives in onChooseCropComplete.
   */
  public void showSelectPhotoDialog() {
    DialogUtil.showMenuDialog(this, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v.getId() == R.id.item1) {
          choosePhotoAndCrop();
        } else if (v.getId() == R.id.item2) {
          // Both camera and external-storage write access are required; if either is missing, a
          // request is made instead of capturing.
          if (!AndPermission.hasPermission(EditInforActivity.this, Manifest.permission.CAMERA)
            || !AndPermission.hasPermission(EditInforActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            reqCameraPermission();
          } else {
            takePhotoAndCrop();
          }
        }
      }
    }, true, getString(R.string.phone_album), getString(R.string.take_picture));
  }

  /**
   * Item one stores sex "1" and item two stores "2", matching how initDate maps "2" to the woman
   * label.
   */
  public void showSex() {
    DialogUtil.showMenuDialog(this, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v.getId() == R.id.item1) {
          mUserInfor.sex = "1";
          submitUserInfo(mUserInfor);
          mTvSexSet.setText(getString(R.string.user_sex_man));
        } else if (v.getId() == R.id.item2) {
          mUserInfor.sex = "2";
          submitUserInfo(mUserInfor);
          mTvSexSet.setText(getString(R.string.user_sex_woman));
        }
      }
    }, true, getString(R.string.user_sex_man), getString(R.string.user_sex_woman));
  }

  /**
   * Previews the cropped file at once, then uploads it; the profile's headUrl changes only if the
   * upload reports success.
   */
  @Override
  protected void onChooseCropComplete(ImageItem item) {

    List<FileParam> list = new ArrayList<>();
    // The upload id is the current time in milliseconds plus a fixed suffix, and this id becomes
    // the stored headUrl.
    String fileId = System.currentTimeMillis() + ".jpgt";

    FileParam param = new FileParam();
    param.setPath(item.getCropUrl());
    param.setFileId(fileId);

    list.add(param);

    // The preview comes from the local file, so it shows even if the upload later fails.
    mRoundedImageView.setImageURI(Uri.fromFile(new File(item.getCropUrl())));

    QiNiuUploadUtil.getInstance().uploadFiles(list, new QiNiuUploadUtil.TaskCallback() {
      @Override
      public void callback(int code, boolean success) {
        if (success) {
          // The list holds one entry, so index 0 is the file just uploaded.
          mUserInfor.headUrl = list.get(0).getFileId();
          submitUserInfo(mUserInfor);
        }
      }

      @Override
      public void callProgress(double progress) {
      }
    });

  }

  /**
   * Sends every editable field on each call, not only the one that changed, so the server receives
   * the full current profile. A null user sends nothing. The caller has already updated the views,
   * whatever the outcome of the request.
   */
  private void submitUserInfo(User user) {
    if (user != null) {

      String json = AuthPackage.createPrefectUserInfo(user.nickname,
        user.birthday,user.sex,user.headUrl,user.province,user.city) ;

      OkGo.<BaseResponse<String>>post(Urls.URL_PREFECT_USER_INFOR)
        .upJson(json)
        .execute(new JsonCallback<BaseResponse<String>>() {
          @Override
          public void onSuccess(Response<BaseResponse<String>> response) {
            // Only a successful post updates the local user table, which keeps the cache in step
            // with the server.
            UserTableManage.getUserExtraInfoTable().insertOrUpdateOne(user);
            ToastUtil.showMessage(getResources().getString(R.string.ql_str_upload_success));
          }

          @Override
          public void onError(Response<BaseResponse<String>> response) {
            // Shows the HTTP status code as the message and closes any progress indicator.
            super.onError(response);
            ToastUtil.showMessage(response.code());
            dismissProgress();
          }
        });
    }
  }

  /**
   * Three parallel lists with the same indexing: options1Items holds province beans,
   * options2Items.get(p) holds the city names of province p, and options3Items.get(p).get(c) holds
   * the areas of city c in province p. initJsonData fills them.
   */
  private List<JsonBean> options1Items = new ArrayList<>();
  private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
  private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();  //弹出选择城市列表
  /**
   * Builds a new dialog picker over the three lists each time it opens; the chosen province and
   * city are written to the profile and submitted.
   */
  private void showPickerView() {// 弹出选择器

    OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        //返回的分别是三个级别的选中位置
        String tx = "";
        String provinceName = "";
        String cityName = "";
        String areaName = "";

        // Empty lists, as after a failed parse, leave the names empty instead of indexing into
        // them.
        if (options1Items.size() > 0)
          provinceName = options1Items.get(options1).getPickerViewText();
        if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
          cityName = options2Items.get(options1).get(options2);
        }
        if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) {
          areaName = options3Items.get(options1).get(options2).get(options3);
        }
        // For options1 = 0 and options2 = 2, this is the first province's name followed by the
        // name of that province's third city.
        tx = provinceName+cityName;

        mTvAreaSet.setText(tx);

        mUserInfor.province = provinceName;
        mUserInfor.city = cityName;
        submitUserInfo(mUserInfor);
      }
    })
      .setTitleText("城市选择")
      .setDividerColor(Color.BLACK)
      .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
      .setContentTextSize(20)
      .isDialog(true)
      .build();

    // The three lists must stay index-aligned, as initJsonData builds them, for the second and
    // third columns to follow the first.
    pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    pvOptions.show();
  }

  private UIUtils uiUtils = new UIUtils() ;
  /**
   * Reads province.json from assets and flattens each province's cities and areas into
   * options2Items and options3Items, in the same order as options1Items.
   */
  private void initJsonData() {//解析数据

    String JsonData = uiUtils.getJson(this,"province.json");//获取assets目录下的json文件数据

    ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

    /**
     * 添加省份数据
     *
     * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
     * PickerView会通过getPickerViewText方法获取字符串显示出来。
     */
    options1Items = jsonBean;
    // Each pass appends exactly one city list and one area list, which keeps index i aligned with
    // province i.
    for (int i=0;i<jsonBean.size();i++){//遍历省份
      ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
      ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
      for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
        String CityName = jsonBean.get(i).getCityList().get(c).getName();
        CityList.add(CityName);//添加城市
        ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
        /**
         * 添加地区数据
         */
        City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
        // Adds one area list per city in city order, so area-list index c matches city index c.
        Province_AreaList.add(City_AreaList);//添加该省所有地区数据
      }
      /**
       * 添加城市数据
       */
      options2Items.add(CityList);
      /**
       * 添加地区数据
       */
      options3Items.add(Province_AreaList);
    }
}

  /**
   * Converts each element of the JSON array to a JsonBean through Convert.fromJson, keeping array
   * order.
   */
  public ArrayList<JsonBean> parseData(String result) {//Gson 解析
    ArrayList<JsonBean> detail = new ArrayList<>();
    try {
      JSONArray data = new JSONArray(result);
      for (int i = 0; i < data.length(); i++) {
        JsonBean jsonBean = Convert.fromJson(data.optJSONObject(i).toString(),JsonBean.class);
        detail.add(jsonBean);
      }
    } catch (Exception e) {
        // On any parse failure the beans read so far are returned, so a bad file gives a shorter
        // or empty list instead of an exception.
        e.printStackTrace();
    }
    return detail;
  }

  /**
   * The back key returns the profile to the caller, as the back control does, before going back.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK){
      setResult(RESULT_OK,new Intent().putExtra("USER_INFRO",mUserInfor));
      onBackPressed();
    }

    // Returns false for every key without calling the superclass, so keys other than back get no
    // handling here.
    return false;
  }
}
