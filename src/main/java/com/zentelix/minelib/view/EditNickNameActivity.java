/*
 * Lets the user edit their nickname: the current name arrives as the USER_NAME extra and prefills
 * the field, and saving returns the trimmed name under the same key with RESULT_OK.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.minelib.R;

/**
 *
 * <p>
 * 修改昵称
 */
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {
  private TextView mTvBack;
  private TextView mTvSave ;
  private EditText mEdUserNick ;
  private TextView mTvNickLength ;
  private String mUserName ;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit_nick_name);

    // Null when no extra was passed, which leaves the field empty.
    mUserName = getIntent().getStringExtra("USER_NAME") ;

    initView();
  }

  private void initView() {
    mTvBack = findViewById(R.id.tv_mine_back);
    mTvSave = findViewById(R.id.tv_save);
    mEdUserNick = findViewById(R.id.ed_user_nick) ;
    mTvNickLength = findViewById(R.id.tv_nick_length) ;

    mTvBack.setOnClickListener(this);
    mTvSave.setOnClickListener(this);
    mEdUserNick.setText(mUserName);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.tv_mine_back) {
      // Closes without a result, so the caller keeps its old nickname.
      finish();
    } else if (v.getId() == R.id.tv_save){
      // Because of trimming, input made only of spaces counts as empty and is refused with a
      // toast.
      String userName = mEdUserNick.getText().toString().trim() ;
      if (!TextUtils.isEmpty(userName)) {
        setResult(RESULT_OK,new Intent().putExtra("USER_NAME",userName));
        finish();
      } else {
        ToastUtil.showMessage(getResources().getString(R.string.ql_str_user_name_no_null));
      }
    }
  }
}
