/*
 * Issues the message screen's network requests through OkGo and forwards parsed results to the
 * view held by the base presenter. reqMessage fetches one page of system messages and passes the
 * page number back with the records. reqMineInfor fetches the member profile, stores it through
 * the user service, then notifies the view. Both success callbacks check view for null before
 * touching it, and both error callbacks report the HTTP code to the view and show a toast.
 */
package com.zentelix.messagelib.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.base.BaseEntity;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.qiaole.entity.CommentEntity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.messagelib.contract.MessageContract;

import java.util.List;

public class MessagePresenter extends BaseAbsPresenter<MessageContract.View> implements MessageContract.Presenter {

    public MessagePresenter(MessageContract.View view) {
        super(view);
    }

    @Override
    public void reqMessage(int page) {
        // The page argument is captured by the callback, so the view receives the page this
        // response belongs to even if another request starts meanwhile.
        OkGo.<BaseResponse<BaseEntity<CommentEntity>>>get(Urls.getSystemMessage(page))
                .execute(new JsonCallback<BaseResponse<BaseEntity<CommentEntity>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                        if (view == null) return;
                        // A missing body or data wrapper ends the callback without calling the
                        // view; a null records list is still passed on.
                        if(response.body()==null)return;
                        BaseEntity<CommentEntity> data = response.body().data;
                        if (data == null) return;
                        List<CommentEntity> commentEntityList = data.records;
                        view.handleMessage(page,commentEntityList);
                    }

                    @Override
                    public void onError(Response<BaseResponse<BaseEntity<CommentEntity>>> response) {
                        super.onError(response);
                        // Lets the view stop its refresh indicator, if it is still there.
                        if (view != null) view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });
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
                        if(response.body()==null)return;
                        User user = response.body().data;
                        if (user == null) return;
                        // Copies memberId into id before the record is written, so the stored user
                        // carries the member id in both fields.
                        user.id = user.memberId;
                        YueyunClient.getUserService().insertOrUpdateOne(user);
                        view.handleMineInfor(user);
                    }

                    @Override
                    public void onError(Response<BaseResponse<User>> response) {
                        super.onError(response);
                        if (view != null) view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });
    }
}
