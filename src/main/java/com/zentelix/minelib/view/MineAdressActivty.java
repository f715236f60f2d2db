/*
 * Shows the user's saved receiving addresses in a swipe-refresh list, where the user can add,
 * edit, delete and, when opened from order confirmation, pick one. onCreate builds the views,
 * wires the listeners and asks the presenter for page 1; the presenter answers through
 * handleMineAddsList and handleDelAddress. Add and edit both open AddReceivedAddressActivity with
 * request code 1000, and any result from it triggers a reload of page 1. A long press asks for
 * confirmation before the presenter is told to delete that item.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.EmptyView;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.MineAddressAdapter;
import com.zentelix.minelib.contract.ReceivedAddsContract;
import com.zentelix.minelib.entity.ReceivingAddressEntity;
import com.zentelix.minelib.presenter.ReceivedAddsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址
 */
public class MineAdressActivty extends BaseActivity
        implements View.OnClickListener, ReceivedAddsContract.View, SwipeRefreshLayout.OnRefreshListener,
        MineAddressAdapter.OnItemEditClick, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvBack;
    private TextView mTvAddAddress;
    /**
     * Backing list shared with the adapter; handleMineAddsList and handleDelAddress change it in
     * place and then notify the adapter.
     */
    private List<ReceivingAddressEntity> mAddressEntityList = new ArrayList<>();
    private MineAddressAdapter mMineAddressAdapter;
    private EmptyView emptyView;
    private ReceivedAddsContract.Presenter mPresenter;
    /**
     * Page number sent with list requests; reset to 1 on refresh and increased after every list
     * response, including an empty one.
     */
    private Integer mPage = 1;
    private int notifyPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter is assigned only in setPresenter, so a presenter must have been handed over
        // by the time initDate calls it below.
        new ReceivedAddsPresenter(this);
        setContentView(R.layout.acticity_mine_adress);
        emptyView = new EmptyView(this);
        mRecyclerView = findView(R.id.recycleview_address);
        mSwipeRefreshLayout = findView(R.id.swiperefresh_address);
        mTvBack = findView(R.id.tv_mine_back);
        mTvAddAddress = findView(R.id.tv_add_address);
        mMineAddressAdapter = new MineAddressAdapter(mAddressEntityList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMineAddressAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMineAddressAdapter.setOnItemEditClick(this);
        mMineAddressAdapter.setOnItemLongClickListener(this);
        mMineAddressAdapter.setOnItemClickListener(this);
        mTvAddAddress.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        initDate();
    }

    /**
     * 数据初始化
     */
    private void initDate() {
        emptyView.setLoadEmpty(R.drawable.ql_icon_empty, getResources().getString(R.string.ql_str_none_address));
        mMineAddressAdapter.setEmptyView(emptyView.getView());
        mPresenter.reqMineAddsList(mPage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mine_back) {
            this.finish();
        } else if (id == R.id.tv_add_address) {
            startActivityForResult(new Intent(this, AddReceivedAddressActivity.class), 1000);
        }

    }

    @Override
    public void handleMineAddsList(Integer page, List<ReceivingAddressEntity> entityList) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the list: it is cleared and re-attached with setNewData before the new
        // rows are appended; other pages only close the running load-more.
        if (page == 1) {
            mAddressEntityList.clear();
            mMineAddressAdapter.setNewData(mAddressEntityList);
        } else {
            mMineAddressAdapter.loadMoreComplete();
        }
        mPage++;
        // A null or empty result calls loadMoreEnd and adds nothing, so when page 1 comes back
        // empty the data stays cleared, leaving room for the empty view set in initDate.
        if (entityList == null || entityList.size() == 0) {
            mMineAddressAdapter.loadMoreEnd();
        } else {
            mAddressEntityList.addAll(entityList);
        }
        mMineAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleDelAddress(int position) {
        // The position is the one captured at long-click time and passed through reqDelAddress;
        // the row at that index is removed and the adapter notified.
        mAddressEntityList.remove(position);
        mMineAddressAdapter.notifyItemRemoved(position);
        mMineAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void setPresenter(ReceivedAddsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mPresenter.reqMineAddsList(mPage);
    }

    @Override
    public void editItem(int position, ReceivingAddressEntity receivingAddressEntity) {
        notifyPosition = position;
        // The chosen entity travels under the RECEIVING_ADDRESS key, which sets this apart from
        // the add request that carries no extra; both use request code 1000.
        startActivityForResult(new Intent(this, AddReceivedAddressActivity.class).putExtra(
                "RECEIVING_ADDRESS", receivingAddressEntity), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLog.d("TAOTAO", "onActivityResult:" + "requestCode:" + requestCode + "   resultCode:" + resultCode);
        // Reloads page 1 for any request and result code, including a cancelled edit, so the list
        // reflects whatever the other screen saved.
        mPresenter.reqMineAddsList(1);
    }

    @Override
    public void handleSaveAdds(ReceivingAddressEntity receivingAddressEntity) {

    }

    @Override
    public void handleUpdateAdds() {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
        // The dialog has no title; only a click on the confirm button sends the delete request
        // with the item's id and its position.
        DialogUtil.showTwoButtonDialog(this, new DialogUtil.DialogParams(
                null, getString(R.string.delete_address), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_sure_btn) {
                    mPresenter.reqDelAddress(mAddressEntityList.get(position).getId(), position);
                }

            }
        }));

        // Returning true consumes the long press so it does not also count as a normal item click.
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        /**
         * 地址确认界面
         */
        if (getIntent().getBooleanExtra("CONFIRMORDER_ACTIVITY", false)) {
            // Only when the caller passed CONFIRMORDER_ACTIVITY as true is the tapped address sent
            // back with result code 1000 and the screen closed; otherwise a tap does nothing.
            setResult(1000, new Intent().putExtra("RECEIVING_ADDRESS", mAddressEntityList.get(position)));
            this.finish();
        }
    }

}
