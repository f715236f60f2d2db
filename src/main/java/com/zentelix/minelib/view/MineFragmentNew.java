/*
 * Builds the mine tab: a header with the user's info above a list of menu rows, each a title
 * paired with an icon. The view is inflated and the presenter created once and reused if the
 * fragment's view is recreated. initData fills the menu rows a single time, and onResume asks the
 * presenter for fresh user info, which handleMineInfor puts into the header. A tap on a row opens
 * a screen chosen by that row's icon id.
 */
package com.zentelix.minelib.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.minelib.R;
import com.zentelix.minelib.adapter.MineAdapterNew;
import com.zentelix.minelib.contract.MineContract;
import com.zentelix.minelib.headHold.MineHeadNew;
import com.zentelix.minelib.presenter.MinePresenter;

import java.util.ArrayList;
import java.util.List;

public class MineFragmentNew extends BaseFragment
        implements MineContract.View, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private View mView;
    private MineContract.Presenter mPresenter;
    private MineAdapterNew mineAdapterNew;
    private List<Pair<String, Integer>> mineList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MineHeadNew mineHeadNew;
    /**
     * Set once the view tree exists; initData checks it so rows are not added before the adapter
     * is built.
     */
    private boolean isFragmentCreate;
    //代表缓存是否加载过
    private boolean isInitCache = false;

    @Override
    protected View initView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned on later calls, so the presenter, adapter and header are
        // made once per fragment instance.
        if (mView == null) {
            new MinePresenter(this);
            mView = inflater.inflate(R.layout.fragment_mine_new, container, false);
            mSwipeRefreshLayout = mView.findViewById(R.id.swiperefresh_minenew);
            mRecyclerView = mView.findViewById(R.id.recycleview_minenew);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mineAdapterNew = new MineAdapterNew(mineList);
            mineHeadNew = new MineHeadNew(getContext());
            mineAdapterNew.addHeaderView(mineHeadNew.getmView());
            mRecyclerView.setAdapter(mineAdapterNew);
            mineAdapterNew.setOnItemClickListener(this);
            //下拉刷新
            mSwipeRefreshLayout.setEnabled(false);
            isFragmentCreate = true;
        }
        return mView;
    }

    @Override
    protected void initData() {
        // Rows are added only when visible, after the view was built, and only once; without
        // isInitCache each call would append the menu again.
        if (isVisible && isFragmentCreate && !isInitCache) {
            /**
             * 初始化当前fragment界面数据
             */
            Integer[] icons = new Integer[]{
                    R.drawable.ql_icon_my_message,
                    R.drawable.ql_icon_location,
                    R.drawable.ql_icon_invite,
                    R.drawable.ql_icon_setting,
            };
            String[] groupStr = getResources().getStringArray(R.array.mine_new_item);
            // Titles and icons pair up by index, so the string array must have no more entries
            // than the four icons or icons[i] throws.
            for (int i = 0; i < groupStr.length; i++) {
                mineList.add(new Pair<>(groupStr[i], icons[i]));
            }
            mineAdapterNew.notifyDataSetChanged();
            isInitCache = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 发起请求用户信息
         */
        mPresenter.reqMineInfor();

    }

    @Override
    public void handleMineInfor(User userInfor) {
        // Swipe refresh is disabled in initView, so this only clears a spinner in case one is
        // showing.
        mSwipeRefreshLayout.setRefreshing(false);
        mineHeadNew.setDate(userInfor);
        mineAdapterNew.notifyDataSetChanged();

    }

    @Override
    public void showError(int errorCode) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The target is chosen by the row's icon id rather than its position, so reordering the
        // string and icon arrays together keeps each action with its row.
        int icon = this.mineList.get(position).second.intValue();
        if (icon == R.drawable.ql_icon_my_message) {
            YLog.d("TAOTAO", "onItemClick:" + "R.drawable.ql_icon_my_message");
            // The message screen is not referenced as a class here; its name is handed to
            // ActivityRouter as a string.
            ActivityRouter.jump(getContext(), "com.zentelix.messagelib.view.MessageActiicty");
        } else if (icon == R.drawable.ql_icon_location) {
            startActivity(new Intent(getContext(), MineAdressActivty.class));
        } else if (icon == R.drawable.ql_icon_invite) {
            startActivity(new Intent(getContext(), InviteCodeActivityNew.class));
        } else if (icon == R.drawable.ql_icon_setting) {
            startActivity(new Intent(getContext(), SettingActivity.class));
        }
    }


}
