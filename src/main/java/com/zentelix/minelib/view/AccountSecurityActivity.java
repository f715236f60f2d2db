/*
 * Shows the account security screen, whose back label closes it and whose cancellation label opens
 * ApplyCancellationActivity, where the user confirms and requests account cancellation.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.minelib.R;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvApplyCancellAtion;
    private TextView mTvMineBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        mTvMineBack = findView(R.id.tv_mine_back);
        mTvApplyCancellAtion = findView(R.id.tv_cancellation);
        mTvApplyCancellAtion.setOnClickListener(this);
        mTvMineBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back){
            finish();
        }else if (v.getId() == R.id.tv_cancellation){
             // This screen stays on the back stack, so backing out of the confirmation returns
             // here.
             startActivity(new Intent(this,ApplyCancellationActivity.class));
        }
    }



}
