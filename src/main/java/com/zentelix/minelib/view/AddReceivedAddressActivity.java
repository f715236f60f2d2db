/*
 * Form for creating or editing a delivery address. onCreate reads an optional
 * ReceivingAddressEntity from the intent, loads the province/city/area tree from province.json
 * into three parallel lists, and fills the fields when editing. The area label is set either from
 * that entity or from a three-level picker, which also records province, city and the third level
 * for the request. Saving checks the fields in order and then asks the presenter to update or
 * create; handleSaveAdds and handleUpdateAdds set result code 1000 and close the screen.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.bean.JsonBean;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;
import com.zentelix.minelib.contract.ReceivedAddsContract;
import com.zentelix.minelib.entity.ReceivingAddressEntity;
import com.zentelix.minelib.presenter.ReceivedAddsPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;

public class AddReceivedAddressActivity extends BaseActivity implements View.OnClickListener, ReceivedAddsContract.View {
    private TextView mTvBack;
    private TextView mTvSave;
    private TextView mTvAera;
    private EditText mEdReceiverName;
    private EditText mEdReceiVerPhone;
    private CheckBox mChBox;
    private EditText mEdReceiverDetilAdds;
    private String name;
    private String tel;
    private String aera;
    private String detaAdds;
    private String isDefault;
    private ReceivedAddsContract.Presenter mPresenter;
    /**
     * Parallel picker data built by initJsonData: options2Items.get(i) holds the city names of
     * province i, and options3Items.get(i).get(j) holds the areas of city j in province i.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String province;
    private String city;
    private String opt3tx;
    private ReceivingAddressEntity mReceivingAddressEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The created presenter is not kept here; mPresenter is filled only through setPresenter,
        // and saveInfor relies on it being set.
        new ReceivedAddsPresenter(this);
        setContentView(R.layout.activity_received_address);
        mTvBack = findView(R.id.tv_mine_back);
        mTvSave = findView(R.id.tv_save);
        mTvAera = findView(R.id.tv_received_aer);
        mEdReceiverName = findView(R.id.ed_received_name);
        mEdReceiVerPhone = findView(R.id.ed_received_tel);
        mEdReceiverDetilAdds = findView(R.id.ed_receiver_detail_adds);
        mChBox = findView(R.id.cb_default_adds);
        mTvAera.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        initDate();
    }


    private void initDate() {
        // This is present only when an existing address is edited; a non-null value makes
        // saveInfor send an update instead of a new save.
        mReceivingAddressEntity = (ReceivingAddressEntity) getIntent().getSerializableExtra("RECEIVING_ADDRESS");
        // The picker data must be loaded only once, here, since initJsonData appends to the option
        // lists.
        initJsonData();
        initAddsDate();
    }

    private void initAddsDate() {
        // A missing entity, or one without a detail address, leaves the form empty, although a
        // non-null entity still selects the update path in saveInfor.
        if (mReceivingAddressEntity == null || mReceivingAddressEntity.getDetailAddress() == null) return;
        mEdReceiverName.setText(mReceivingAddressEntity.getReceiverName());
        mEdReceiVerPhone.setText(mReceivingAddressEntity.getReceiverTel());
        mEdReceiverDetilAdds.setText(mReceivingAddressEntity.getDetailAddress());
        mTvAera.setText(String.format(getResources().getString(R.string.ql_str_province_city),
                mReceivingAddressEntity.getProvince(),
                mReceivingAddressEntity.getCity(),
                mReceivingAddressEntity.getArea(), ""));
        // Seeding these keeps the area when the user saves without reopening the picker.
        province = mReceivingAddressEntity.getProvince();
        city = mReceivingAddressEntity.getCity();
        opt3tx = mReceivingAddressEntity.getArea();
        // Only the string "1" checks the default box, matching the "1"/"0" that getInfor produces.
        mChBox.setChecked(mReceivingAddressEntity.getIsDefault().equals("1"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_received_aer) {
            showPickerView();
        } else if (v.getId() == R.id.tv_mine_back) {
            // Reading the fields first lets an untouched form close directly; any non-empty field,
            // including a prefilled edit, brings up the save-or-discard dialog.
            getInfor();
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(aera) && TextUtils.isEmpty(detaAdds)) {
                finish();
            } else {
                DialogUtil.showTwoButtonDialog(this, new DialogUtil.DialogParams(null, getResources().getString(R.string.ql_str_save_upload_infor), v1 -> {
                    // Confirm runs the same checks as the save label, so an invalid form keeps the
                    // screen open; the other button discards the input and closes.
                    if (v1.getId() == R.id.dialog_sure_btn) {
                        saveInfor();
                    } else {
                        finish();
                    }
                }));
            }


        } else if (v.getId() == R.id.tv_save) {
            saveInfor();
        }
    }

    private void getInfor() {
        name = mEdReceiverName.getText().toString().trim();
        tel = mEdReceiVerPhone.getText().toString().trim();
        aera = mTvAera.getText().toString().trim();
        detaAdds = mEdReceiverDetilAdds.getText().toString().trim();
        // The default flag is sent as a string: "1" when checked, "0" otherwise.
        isDefault = mChBox.isChecked() ? "1" : "0";
    }

    private void saveInfor() {
        // Checks run in order and stop at the first failure, each showing its own message; for
        // example, an empty name is reported even if the phone is also empty.
        getInfor();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage(getResources().getString(R.string.ql_str_input_received));
            return;
        }
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showMessage(getResources().getString(R.string.ql_str_input_receiver_phone));
            return;
        }
        if (!isChinaPhoneLegal(tel)) {
            ToastUtil.showMessage(getResources().getString(R.string.ql_str_phone_mistake));
            return;
        }
        if (TextUtils.isEmpty(aera)) {
            ToastUtil.showMessage(getResources().getString(R.string.ql_str_received_city));
            return;
        }
        if (TextUtils.isEmpty(detaAdds)) {
            ToastUtil.showMessage(getResources().getString(R.string.ql_str_received_road_num));
            return;
        }
        // province, city and opt3tx are set by the picker, or to the edited address's area when
        // the form is filled from it.
        if (mReceivingAddressEntity != null) {
            // Only the update carries the edited address's id; the other fields are the same for
            // both requests.
            mPresenter.reqUpdateAddress(mReceivingAddressEntity.getId(), name, tel, detaAdds, isDefault, province, city, opt3tx);
        } else {
            mPresenter.reqSaveAddress(name, tel, detaAdds, isDefault, province, city, opt3tx);
        }
    }


    /**
     * This is a whole-string match: a three-character prefix from the listed groups followed by
     * exactly eight digits. For example, "13812345678" passes, since "138" matches 13[0-9] and
     * "12345678" is eight digits, while a twelve-digit input fails the end anchor.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^((13[0-9])|(14[4-9])|(15[^4])|(16[6-7])|(17[^9])|(18[0-9])|(19[1|8|9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void showPickerView() {// 弹出选择器
        // A new picker is built on each tap of the area label. Each level falls back to "" when
        // its list is empty, which happens when province.json could not be parsed.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            province = options1Items.size() > 0 ?
                    options1Items.get(options1).getPickerViewText() : "";

            city = options2Items.size() > 0
                    && options2Items.get(options1).size() > 0 ?
                    options2Items.get(options1).get(option2) : "";

            opt3tx = options2Items.size() > 0
                    && options3Items.get(options1).size() > 0
                    && options3Items.get(options1).get(option2).size() > 0 ?
                    options3Items.get(options1).get(option2).get(options3) : "";


            // The parts are joined by single spaces, for example "A B C"; with all three empty the
            // label becomes two spaces, which trim() in getInfor turns into an empty area that
            // saveInfor rejects.
            String tx = province + " " + city + " " + opt3tx;
            YLog.d("TAOTAO", "onOptionsSelect:" + tx);
            mTvAera.setText(tx);
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .isDialog(true)
                .build();
        // The three lists are passed in the same province/city/area order that the indexes in the
        // callback refer to.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {//解析数据
        //获取json数据
        String JsonData = new UIUtils().getJson(this, "province.json");
        // An unreadable or malformed file yields an empty or partial list from parseData, so the
        // loops below simply produce fewer entries.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;
        // For each province i, its city names and per-city area lists are added at index i of
        // options2Items and options3Items, which keeps the three lists aligned.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份

            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历该省份的市
                String CityName = jsonBean.get(i).getCityList().get(j).getName();
                CityList.add(CityName);//添加市
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(j).getArea());//该市的地区列表（第三级）

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }


    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // Any exception, such as malformed JSON or a non-object element making optJSONObject
            // return null, ends the loop; the entries parsed so far are still returned, never
            // null.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void showError(int code) {

    }

    @Override
    public void handleSaveAdds(ReceivingAddressEntity response) {
        YLog.d("TAOTAO", "handleSaveAdds:" + response);
        // A new save returns code 1000 with the saved entity under the same key this screen reads
        // on entry; an update returns 1000 with no data.
        setResult(1000, new Intent().putExtra("RECEIVING_ADDRESS", response));
        finish();
    }

    @Override
    public void handleUpdateAdds() {
        setResult(1000);
        finish();
    }

    @Override
    public void handleDelAddress(int position) {

    }

    @Override
    public void handleMineAddsList(Integer page, List<ReceivingAddressEntity> receivingAddressEntityList) {

    }


    @Override
    public void setPresenter(ReceivedAddsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
