/*
 * Login screen where the user signs in with a phone number and SMS code, or starts WeChat
 * authorization. Every click goes through onViewClicked, which first refreshes loginPhone and
 * mLoginCodeString and then dispatches on the view id: request a code, validate and log in,
 * authorize with WeChat, or open the agreement page. The presenter reports back through
 * handleGetCode, handleLogin, handleWxLogin and showError. isLogin blocks a second phone-login
 * request until the screen resumes or an error arrives. BingPhoneActivity extends this screen and
 * reuses its fields and checks.
 */
package com.zentelix.qiaoleyizu.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.CountDownTimerUtils;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.statusbar.StatusBarUtil;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.qiaoleyizu.contract.LoginContract;
import com.zentelix.qiaoleyizu.presenter.LoginPresenter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.Map;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Assigned only through setPresenter; this class keeps no reference to the LoginPresenter it
     * constructs in onCreate.
     */
    protected LoginContract.Presenter mPresenter;


    /**
     * These fields are package-private so that the view binder in the same package can assign
     * them.
     */
    @Bind(R.id.ed_phone)
    EditText mEdPhone;
    @Bind(R.id.ed_phone_code)
    EditText edGetCode;
    @Bind(R.id.tv_getcode)
    TextView tvGetCode;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.tv_hide)
    TextView tvHide;
    @Bind(R.id.ll_we_login)
    LinearLayout llWeLogin;
    @Bind(R.id.conlayout_agreement)
    ConstraintLayout constraintLayout_agreement;
    @Bind(R.id.checkbox_agree)
    CheckBox checkBoxAgree;
    @Bind(R.id.conlayout_other)
    ConstraintLayout conlayoutOther;
    @Bind(R.id.tv_login_num_text)
    TextView tvPhoneLogin;

    /**
     * Refreshed at the start of every onViewClicked, and protected so a subclass can read the
     * values that super just validated.
     */
    protected String loginPhone;
    protected String mLoginCodeString;
    /**
     * Filled only when a code is requested.
     */
    private String mUserAccount;
    private CountDownTimerUtils mMCountDownTimerUtils;
    /**
     * True from the moment a phone login is sent until onResume or showError clears it.
     */
    protected boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView so the ids resolve against the inflated layout,
        // and before anything below uses the views.
        ButterKnife.bind(this);
        new LoginPresenter(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFFFFF));

        // A 60000 ms countdown with 1000 ms ticks gives 60 ticks.
        mMCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000, this);

        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Restyling is skipped whenever tvGetCode is not clickable. Typing "1" marks the
                // button selected and orange; clearing the field makes it unselected and grey.
                if (tvGetCode.isClickable()) {
                    if (charSequence.length() > 0) {
                        tvGetCode.setSelected(true);
                        tvGetCode.setTextColor(getResources().getColor(R.color.color_FF9400));
                    } else {
                        tvGetCode.setSelected(false);
                        tvGetCode.setTextColor(getResources().getColor(R.color.color_BFBFBF));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.conlayout_agreement, R.id.ll_we_login, R.id.tv_confirm, R.id.tv_getcode, R.id.tv_agreement, R.id.tv_hide, R.id.conlayout_other})
    public void onViewClicked(View view) {
        // Read before the switch so that every branch, and any subclass override, works with the
        // current trimmed input.
        loginPhone = mEdPhone.getText().toString().trim();
        mLoginCodeString = edGetCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_getcode:
                mUserAccount = mEdPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mUserAccount)) {
                    ToastUtil.showMessage(getString(R.string.please_writer_phone_number));
                    return;
                }
                // Only the character count is checked, and trim removes spaces only at the ends,
                // so any 11-character value passes while 10 or 12 characters fail.
                if (mUserAccount.length() != 11) {
                    ToastUtil.showMessage(getResources().getString(R.string.ql_str_phone_mistake));
                    return;
                }
                if (tvGetCode.isClickable()) {
                    mPresenter.reqGetVerificationCode(mEdPhone.getText().toString().trim());
                }
                break;
            case R.id.tv_confirm:
                // The checks run in order (phone, code, agreement), and only the first failure is
                // shown.
                if (TextUtils.isEmpty(loginPhone)) {
                    ToastUtil.showMessage(getString(R.string.please_writer_phone_number));
                    return;
                }
                if (TextUtils.isEmpty(mLoginCodeString)) {
                    ToastUtil.showMessage(getString(R.string.please_writer_phone_code));
                    return;
                }
                if (!checkBoxAgree.isChecked()) {
                    ToastUtil.showMessage(getString(R.string.may_be_must_agreement));
                    return;
                }
                // llWeLogin is visible only on the plain login screen. BingPhoneActivity hides it,
                // so confirm there never sends reqLogin, and the subclass sends its bind request
                // instead. isLogin is set before the request goes out.
                if (!isLogin && llWeLogin.getVisibility() == View.VISIBLE) {
                    isLogin = true;
                    //防止重复登录
                    mPresenter.reqLogin(loginPhone, mLoginCodeString, getString(R.string.login_wait));
                }
                break;
            case R.id.ll_we_login:
                authorization();
                break;
            case R.id.conlayout_agreement:
            // All three agreement views open the same web page.
            case R.id.tv_hide:
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("WEB_URL", Urls.getAgreement());
                bundle.putString("ACTIVITY_TITLE", getResources().getString(R.string.ql_str_agreement));
                ActivityRouter.jump(this, "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
                break;

        }
    }

    private void authorization() {
        YLog.d("TAOTAO", "authorization");
        // Asks WeChat for the user's profile. Only onComplete moves on to the presenter; an error
        // or cancel just shows a toast.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                //授权开始的回调
                YLog.d("TAOTAO", "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                YLog.d("TAOTAO", "onComplete");
                // The progress dialog stays up until handleWxLogin or showError dismisses it.
                showProgress("正在登录....");
                mPresenter.reqWxLogin(data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                YLog.d("TAOTAO", "onError:" + t.toString());
                ToastUtil.showContextMessage(LoginActivity.this, t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                ToastUtil.showMessage("微信授权取消");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the duplicate-login guard whenever the screen returns, for example after Back
        // from PrefectInforActivity, so confirm works again.
        isLogin = false;
    }

    @Override
    public void handleGetCode() {
        // Called after the presenter reports that the code was sent; it starts the 60 s countdown
        // on tvGetCode.
        mMCountDownTimerUtils.start();
        showInoutDecorView(edGetCode);
        ToastUtil.showMessage(getString(R.string.code_get_success));
    }

    @Override
    public void handleLogin(SimpleResponse data) {
        // The dialog is dismissed only when a dialog helper exists and the activity is not
        // finishing.
        if (null != mDialogHelper && !isFinishing()) {
            dismissProgress();
        }
        if (data.isNewMember) {
            // A new member goes to profile completion without finishing this screen, while an
            // existing member goes to MainActivity and this screen is closed.
            startActivity(new Intent(this, PrefectInforActivity.class).putExtra("USER_MOBILE", data.member.mobile));
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    @Override
    public void handleWxLogin(Map<String, String> data) {
        dismissProgress();
        // BingPhoneActivity reads this map back under the same WX_USERINFO key; this screen stays
        // open underneath it.
        startActivity(new Intent(this, BingPhoneActivity.class).putExtra("WX_USERINFO", (Serializable) data));
    }


    @Override
    public void showError(int errorCode) {
        // Clears the guard so the user can press confirm again after a failed request.
        isLogin = false;
        dismissProgress();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
