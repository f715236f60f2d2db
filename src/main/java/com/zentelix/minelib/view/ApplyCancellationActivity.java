/*
 * Confirmation screen for cancelling the account. Tapping the cancellation label opens a
 * two-button dialog, and only its confirm button sends a POST to the cancel-account URL. Only a
 * successful response switches the account through LoginHelper. Back closes the screen without any
 * request.
 */
package com.zentelix.minelib.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.helper.LoginHelper;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;

/**
 * 功能：确定注销页面
 */
public class ApplyCancellationActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack;
    private TextView mTvCancellation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applycancellation);
        mTvBack = findView(R.id.tv_mine_back);
        mTvCancellation = findView(R.id.tv_cancellation);
        mTvCancellation.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back){
            finish();
        }else if (v.getId() == R.id.tv_cancellation){
            // The dialog listener's parameter shadows the outer view, so the id check below looks
            // at the dialog button, not the label.
            DialogUtil.showTwoButtonDialog(this, new DialogUtil.DialogParams(null,getString(R.string.cancellation), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.dialog_sure_btn){
                        // No onError override is given, so a failure gets only JsonCallback's
                        // default handling and switchAccount is not called.
                        OkGo.<BaseResponse>post(Urls.getCancelAccount()).execute(new JsonCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Response<BaseResponse> response) {
                                LoginHelper.switchAccount(ApplyCancellationActivity.this);
                            }
                        });
                    }
                }
            }));
        }
    }
}
