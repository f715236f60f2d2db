package com.zentelix.qiaoleyizu.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zentelix.qiaoleyizu.R;

import java.util.Map;

/**
 * 微信登录后绑定手机号
 */
public class BingPhoneActivity extends LoginActivity {

    /**
     * Filled from the "WX_USERINFO" extra that LoginActivity.handleWxLogin puts in; it is passed
     * to reBindMobile as it arrives.
     */
    private Map<String, String> bindMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With llWeLogin hidden, the parent's tv_confirm branch never calls reqLogin, so
        // reBindMobile is the only request made on confirm.
        llWeLogin.setVisibility(View.GONE);
        conlayoutOther.setVisibility(View.GONE);

        tvPhoneLogin.setText(getString(R.string.ql_str_binding_phone));

        bindMap = (Map<String, String>) getIntent().getSerializableExtra("WX_USERINFO");
    }

    @Override
    public void onViewClicked(View view) {
        // Super runs first because it refreshes loginPhone and mLoginCodeString from the inputs
        // and shows the first failed check; the bind is sent only when all three pass.
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (!TextUtils.isEmpty(loginPhone) && !TextUtils.isEmpty(mLoginCodeString) && checkBoxAgree.isChecked())
                    mPresenter.reBindMobile(bindMap,loginPhone,mLoginCodeString);
                break;
        }
    }



}
