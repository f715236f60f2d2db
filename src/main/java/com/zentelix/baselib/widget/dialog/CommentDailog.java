/*
 * A comment-entry dialog fragment that slides up from the bottom. onCreateDialog builds a dimmed,
 * full-width dialog, fills its EditText with earlier content or else a hint, and passes the typed
 * text to a SendBackListener when send is tapped. addTextChangeListener switches the send button's
 * background between the empty and non-empty states, shows a toast when the text is exactly 140
 * characters long, and opens the soft keyboard 300 ms after the dialog appears. That last step
 * needs the dialog field, so onCreateDialog must assign it first.
 */
package com.zentelix.baselib.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zentelix.baselib.R;
import com.zentelix.baselib.utils.HandlerUtil;
import com.zentelix.baselib.utils.ToastUtil;

public class CommentDailog extends DialogFragment {

    private String tag = null;
    private String texthint;
    private EditText inputDlg;
    public SendBackListener sendBackListener ;
    private TextView mTvSend;
    private int numconut = 300;
    private Dialog dialog;
    private String mContent;

    public CommentDailog() {
    }

    /**
     * The arguments are kept only in fields, not in the arguments Bundle, so a copy the system
     * rebuilds through the no-arg constructor also loses the hint and the earlier content.
     */
    @SuppressLint("ValidFragment")
    public CommentDailog(String texthint, SendBackListener sendBackListener) {
        this.texthint = texthint;
        this.sendBackListener = sendBackListener;
    }

    @SuppressLint("ValidFragment")
    public CommentDailog(String texthint, String content, SendBackListener sendBackListener) {
        this.texthint = texthint;
        this.sendBackListener = sendBackListener;
        this.mContent = content;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.comment_dialog_layout,null);
        dialog.setContentView(contentView);

        dialog.setCanceledOnTouchOutside(true);
        // The window attributes are read, edited and written back with setAttributes. Bottom
        // gravity with MATCH_PARENT width pins the panel across the bottom edge, and dimAmount 0.5
        // takes effect through the FLAG_DIM_BEHIND added below.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1f;
        params.dimAmount = 0.5f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        inputDlg = contentView.findViewById(R.id.dialog_comment_content);

        mTvSend = contentView.findViewById(R.id.dialog_comment_send);
        inputDlg.setFocusable(true);
        inputDlg.setFocusableInTouchMode(true);
        inputDlg.requestFocus();

        // The watcher is attached before setText, so restoring mContent fires afterTextChanged and
        // shows the can-send background at once.
        addTextChangeListener();
        if (!TextUtils.isEmpty(mContent)) {
            inputDlg.setText(mContent);
            // Puts the cursor after the restored text; for example, content "abc" gives selection
            // 3.
            inputDlg.setSelection(mContent.length());
        } else {
            inputDlg.setHint(texthint);
        }
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Text made only of whitespace counts as empty and is refused with a toast, yet
                // the untrimmed text is what gets sent. The dialog is not dismissed here, so
                // closing it is up to the listener.
                if(TextUtils.isEmpty(inputDlg.getText().toString().trim())){
                    Toast.makeText(getActivity(),getString(R.string.str_writer_content_nul),Toast.LENGTH_LONG).show();
                    return;
                }

                // A dialog the system rebuilt (rotation, restore) has lost the host's listener.
                if (sendBackListener != null) {
                    sendBackListener.sendBack(inputDlg.getText().toString());
                }
            }
        });

        return dialog;
    }

    private void addTextChangeListener(){


        inputDlg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any length above zero, including spaces alone, shows the can-send background,
                // even though such text is refused on send.
                if(editable.length()>0){
                    mTvSend.setBackgroundResource(R.drawable.drawable_corners_review_cansend);
                }else {
                    mTvSend.setBackgroundResource(R.drawable.drawable_corners_review_send);
                }

                // The check is equality, so the toast shows only when the length lands exactly on
                // 140. Longer text does not trigger it again here.
                if(editable.length()==140){

                    ToastUtil.showMessage("最多只能输入140个字哦");
                }
            }
        });
        // Refers to the field set in onCreateDialog, so this method has to run after that
        // assignment.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The 300 ms delay gives the dialog time to show before the keyboard is requested.
                // The getActivity check returns early if the fragment was detached during the
                // wait.
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(getActivity()==null)
                           return;

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm == null)
                            return;
                        imm.showSoftInput(inputDlg,InputMethodManager.SHOW_IMPLICIT);

                    }
                },300);
            }
        });
    }

    /**
     * Receives the full EditText text, untrimmed, each time send is tapped with non-blank input.
     */
    public interface SendBackListener {
        void sendBack(String text);
    }
}
