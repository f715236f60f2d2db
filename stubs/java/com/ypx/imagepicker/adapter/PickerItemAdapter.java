// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.adapter.PickerItemAdapter): the picker
// grid's adapter. Each cell comes from the presenter's PickerUiProvider.getItemView and is told
// whether its item is chosen (and at which place) or can't be chosen now.
package com.ypx.imagepicker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.ArrayList;

public class PickerItemAdapter extends RecyclerView.Adapter<PickerItemAdapter.ItemHolder> {

    private final ArrayList<ImageItem> mItems;
    private final ArrayList<ImageItem> mSelected;
    private final BaseSelectConfig mConfig;
    private final IPickerPresenter mPresenter;
    private final PickerUiProvider mProvider;
    private final OnItemClickListener mListener;

    public PickerItemAdapter(ArrayList<ImageItem> items, ArrayList<ImageItem> selected, BaseSelectConfig config,
                             IPickerPresenter presenter, PickerUiProvider provider, OnItemClickListener listener) {
        mItems = items;
        mSelected = selected;
        mConfig = config;
        mPresenter = presenter;
        mProvider = provider;
        mListener = listener;
    }

    /**
     * 0 when the item may be added to the selection now, else a PickerItemView.DISABLE_ code.
     */
    public int getDisableCode(ImageItem item) {
        if (mSelected.contains(item)) {
            return 0;
        }
        if (item.isVideo() && mConfig.maxVideoDuration > 0 && item.duration > mConfig.maxVideoDuration) {
            return PickerItemView.DISABLE_VIDEO_DURATION;
        }
        if (!mSelected.isEmpty()) {
            boolean videoChosen = mSelected.get(0).isVideo();
            if (mConfig.videoSinglePick && (videoChosen || item.isVideo())
                    || mConfig.singlePickImageOrVideoType && videoChosen != item.isVideo()) {
                return PickerItemView.DISABLE_OTHER_TYPE;
            }
        }
        return mSelected.size() >= mConfig.maxCount ? PickerItemView.DISABLE_OVER_MAX : 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PickerItemView view = mProvider.getItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final ImageItem item = mItems.get(position);
        PickerItemView view = (PickerItemView) holder.itemView;
        view.initItem(item, mPresenter, mConfig);
        int index = mSelected.indexOf(item);
        int disableCode = getDisableCode(item);
        if (disableCode != 0) {
            view.disableItem(item, disableCode);
        } else {
            view.enableItem(item, index >= 0, index);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(ImageItem item);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
