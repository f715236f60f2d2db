/*
 * Fetches the signed-in member's profile with a POST and spreads it through the app. The points
 * balance is broadcast on the event bus, the user is saved through the user service, and the view
 * receives it. Errors pass the HTTP code to the view and show a toast.
 */
package com.zentelix.minelib.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.minelib.contract.MineContract;

import org.greenrobot.eventbus.EventBus;

public class MinePresenter extends BaseAbsPresenter<MineContract.View> implements MineContract.Presenter {

    public MinePresenter(MineContract.View view) {
        super(view);
    }

    @Override
    public void reqMineInfor() {
        OkGo.<BaseResponse<User>>post(Urls.getMember())
                .execute(new JsonCallback<BaseResponse<User>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<User>> response) {
                        if (view == null) {
                            return;
                        }
                        if (response.body()!=null){
                            User data = response.body().data;
                            // A profile with memberId 0 is treated as absent and dropped without
                            // any view callback.
                            if (data!=null&&data.memberId!=0){
                                YLog.d("TAOTAO", "reqMineInfor:" + data);
                                // memberId is copied into id before the user is saved, so the
                                // saved and displayed user carries memberId as its id.
                                data.id = data.memberId;


                                //积分
                                CommEventBus<String> integral = new CommEventBus<>("INTEGRAL_BUS", String.valueOf(data.integral));
                                // Points go out as a string under the INTEGRAL_BUS tag, posted
                                // before the user is stored or the view updated.
                                EventBus.getDefault().post(integral);

                                YueyunClient.getUserService().insertOrUpdateOne(data);
                                view.handleMineInfor(data);
                            }
                        }
                    }

        @Override
        public void onError(Response<BaseResponse<User>> response) {
            super.onError(response);
            view.showError(response.code());
            ToastUtil.showError(response);
        }
    });
    }
}
