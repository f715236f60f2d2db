/*
 * Wraps a layout, inflated with no parent, that switches between an error image and text and an
 * empty-content image and text. The caller puts getView() into its own hierarchy and then calls
 * one of the state setters. Each setter only changes the visibility or content of the four child
 * views.
 */
package com.zentelix.baselib.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zentelix.baselib.R;

public class EmptyView {
    private ImageView mIv_load_error;
    private TextView mTv_load_error;
    private ImageView mIv_load_empty;
    private TextView mTv_load_empty;
    /**
     * Inflated with a null parent, so the layout params come from whichever container later adds
     * it.
     */
    private final View mView;
    private Context mContext;

    public EmptyView(Context context) {
        mContext = context;
        mView = View.inflate(context, R.layout.layout_adapter_load_error_empty_bg, null);
        initViews();
    }
    private void initViews(){
        mIv_load_error = mView.findViewById(R.id.iv_load_error);
        mTv_load_error = mView.findViewById(R.id.tv_load_error);
        mIv_load_empty = mView.findViewById(R.id.iv_load_empty);
        mTv_load_empty = mView.findViewById(R.id.tv_no_content);
    }
    public void setLoadError(){
        mIv_load_error.setVisibility(View.VISIBLE);
        mTv_load_error.setVisibility(View.VISIBLE);
        mTv_load_empty.setVisibility(View.GONE);
        mIv_load_empty.setVisibility(View.GONE);
    }
    public void setLoadEmpty(){
        mIv_load_error.setVisibility(View.GONE);
        mTv_load_error.setVisibility(View.GONE);
        mIv_load_empty.setVisibility(View.VISIBLE);
        mTv_load_empty.setVisibility(View.VISIBLE);
    }
    /**
     * drawableId is a drawable resource id. It replaces the empty-state image.
     */
    public void setLoadEmpty(int drawableId,String message){
        mIv_load_error.setVisibility(View.GONE);
        mTv_load_error.setVisibility(View.GONE);
        mTv_load_empty.setVisibility(View.VISIBLE);
        mIv_load_empty.setVisibility(View.VISIBLE);
        // ContextCompat resolves the drawable through mContext, so drawableId must be a drawable
        // in that context's resources.
        mIv_load_empty.setImageDrawable(ContextCompat.getDrawable(mContext,drawableId));
        mTv_load_empty.setText(message);
    }
    public void setLoading(){
        // Hides only the two images; both text views keep whatever visibility the previous state
        // gave them.
        mIv_load_error.setVisibility(View.GONE);
        mIv_load_empty.setVisibility(View.GONE);
    }
    public View getView(){
        return mView;
    }
}
