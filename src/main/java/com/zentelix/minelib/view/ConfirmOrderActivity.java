/*
 * Confirms a points exchange for one item. It shows the goods passed in the launching intent,
 * fills in a receiving address, and submits the order through the presenter. The address arrives
 * either from the presenter through handleDefaultAddress or from a child address screen through
 * onActivityResult. Both paths store it in mReceivingAddressEntity, which the confirm button
 * requires. mPresenter is assigned only in setPresenter, so that call must have happened before
 * initDate uses it.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.qiaole.entity.OrderItemDetailVo;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;
import com.zentelix.minelib.contract.ConfirmOrderContract;
import com.zentelix.minelib.entity.PointGoodsEntity;
import com.zentelix.minelib.entity.ReceivingAddressEntity;
import com.zentelix.minelib.presenter.ConfirmOrderPresenter;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderContract.View, View.OnClickListener {

    private TextView mTvBack;

    private ImageView mIvOrderGoodsPic;
    private TextView mTvOrderGoodsName, mTvOrderGoodsPrice;

    private TextView mTvConfirmConvert, mTvOrderModifyAddress;
    private TextView mTvOrderName, mTvOrderPhone, mTvOrderAddress;
    private ConstraintLayout mConstraintLayoutDefault;//默认地址 布局
    private TextView mTvAddNewAddress;//新建收货地址

    private ConfirmOrderContract.Presenter mPresenter;

    private PointGoodsEntity mPointGoodsEntity;
    /**
     * Address used for the order. It stays null until a usable default arrives or an address
     * screen returns one.
     */
    private ReceivingAddressEntity mReceivingAddressEntity;//收货信息实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view; this class itself never assigns the result to
        // mPresenter.
        new ConfirmOrderPresenter(this);
        setContentView(R.layout.activity_confirm_order);

        mTvBack = findView(R.id.tv_mine_back);

        mIvOrderGoodsPic = findView(R.id.iv_oreder_goods);
        mTvOrderGoodsName = findView(R.id.tv_order_goods_name);
        mTvOrderGoodsPrice = findView(R.id.tv_goods_price);
        mTvConfirmConvert = findView(R.id.tv_confirm_convert);
        mTvOrderModifyAddress = findView(R.id.tv_order_modify_address);
        mTvOrderName = findView(R.id.tv_oreder_name);
        mTvOrderPhone = findView(R.id.tv_order_phone);
        mTvOrderAddress = findView(R.id.tv_order_address);

        mConstraintLayoutDefault = findView(R.id.container_default);
        mTvAddNewAddress = findView(R.id.tv_add_new_address);
        mTvAddNewAddress.setOnClickListener(this);

        mTvOrderModifyAddress.setOnClickListener(this);
        mTvConfirmConvert.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        // Runs after every view is found, because handleDefaultAddress writes to those views.
        initDate();
    }

    private void initDate() {
        // Reads the goods passed under "GOODS_INFOR". If it is null, initGoodsInfor draws nothing.
        mPointGoodsEntity = (PointGoodsEntity) getIntent().getSerializableExtra("GOODS_INFOR");
        initGoodsInfor();
        mPresenter.reqDefaultAddress();
    }

    //商品详情
    private void initGoodsInfor() {
        //判空
        if (mPointGoodsEntity == null || UIUtils.isDestroy(this)) {
            // Also stops when UIUtils.isDestroy reports this activity, so Glide and the views are
            // not touched.
            return;
        }

        Glide.with(this).load(Urls.getQiNiuImg(mPointGoodsEntity.picUrl)).into(mIvOrderGoodsPic);
        mTvOrderGoodsName.setText(mPointGoodsEntity.name);

        SpannableString spannableString = new SpannableString(mPointGoodsEntity.exchangeIntegral + " " + getResources().getString(R.string.ql_str_points));
        // Enlarges only the number. For exchangeIntegral 500, the text is "500 " plus the points
        // label, and the span covers indices 0 to 3, the "500", at 24dp converted to pixels. The
        // label keeps the TextView's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(UIUtils.dp2px(24)), 0, String.valueOf(mPointGoodsEntity.exchangeIntegral).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvOrderGoodsPrice.setText(spannableString);
    }

    @Override
    public void handleDefaultAddress(ReceivingAddressEntity entity) {
        // An address counts only if its detail address is non-empty. Otherwise the new-address
        // prompt is shown, and any address already stored is kept.
        if (entity != null && !TextUtils.isEmpty(entity.getDetailAddress())) {
            mConstraintLayoutDefault.setVisibility(View.VISIBLE);
            mTvAddNewAddress.setVisibility(View.GONE);
            mReceivingAddressEntity = entity;
            mTvOrderName.setText(entity.getReceiverName());
            mTvOrderPhone.setText(entity.getReceiverTel());
            mTvOrderAddress.setText(String.format(getResources().getString(R.string.ql_str_province_city),
                    entity.getProvince(), entity.getCity(), entity.getArea(), entity.getDetailAddress()));
        } else {//请在此处新增收货地址
            mConstraintLayoutDefault.setVisibility(View.GONE);
            mTvAddNewAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleConvertGoods() {
        // Called after a successful exchange. The dialog's button closes this screen.
        DialogUtil.showConvertSuccessDialog(this, new DialogUtil.DialogParams(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
    }

    /**
     * Errors reported by the presenter are ignored here.
     */
    @Override
    public void showError(int code) {

    }

    @Override
    public void setPresenter(ConfirmOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code for both the manage-address and new-address screens. A result
        // with no data leaves the current address in place.
        if (requestCode == 1000 && data != null) {
            ReceivingAddressEntity entity = (ReceivingAddressEntity) data.getSerializableExtra("RECEIVING_ADDRESS");
            YLog.d("TAOTAO", "onActivityResult:" + entity);
            if (entity != null) {
                mReceivingAddressEntity = entity;
                mConstraintLayoutDefault.setVisibility(View.VISIBLE);
                mTvAddNewAddress.setVisibility(View.GONE);
                mTvOrderName.setText(entity.getReceiverName());
                mTvOrderPhone.setText(entity.getReceiverTel());
                mTvOrderAddress.setText(String.format(getResources().getString(R.string.ql_str_province_city),
                        entity.getProvince(), entity.getCity(), entity.getArea(), entity.getDetailAddress()));
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mine_back) {
            finish();
        } else if (id == R.id.tv_order_modify_address) {//收货地址管理
            // Opens the address list with the boolean extra "CONFIRMORDER_ACTIVITY" set to true.
            startActivityForResult(new Intent(this, MineAdressActivty.class).putExtra("CONFIRMORDER_ACTIVITY", true), 1000);
        } else if (id == R.id.tv_add_new_address) {//新增收货地址
            startActivityForResult(new Intent(this, AddReceivedAddressActivity.class), 1000);
        } else if (id == R.id.tv_confirm_convert) {//确认兑换
            if (mReceivingAddressEntity != null) {
                // An address with id 0 is treated like no address and gets the same prompt.
                if (mReceivingAddressEntity.getId() == 0) {
                    ToastUtil.showMessage(getResources().getString(R.string.ql_str_input_received_infor));
                    return;
                }
                //商品对象
                List<OrderItemDetailVo> orderItemDetailVoList = new ArrayList<>();
                OrderItemDetailVo orderItemDetailVo = new OrderItemDetailVo();
                orderItemDetailVo.setProductId(mPointGoodsEntity.id);
                // An order always holds this one item with quantity 1.
                orderItemDetailVo.setQuantity(1);
                orderItemDetailVoList.add(orderItemDetailVo);
                YLog.d("TAOTAO", "orderItemDetailVoList：" + orderItemDetailVoList);
                // The item's exchangeIntegral is sent as the points cost, together with the chosen
                // address id.
                mPresenter.reqConvertGoods(mPointGoodsEntity.exchangeIntegral, mReceivingAddressEntity.getId(), orderItemDetailVoList);
            } else {
                ToastUtil.showMessage(getResources().getString(R.string.ql_str_input_received_infor));
            }
        }
    }
}
