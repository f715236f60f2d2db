/*
 * Completes a user profile. If an image is given, it is uploaded first and its generated file id
 * becomes the head URL; otherwise the profile is sent with a null head URL. When the server
 * accepts the profile, a local User is built from the submitted values, not from the reply, and
 * saved in the extra-info table before the view is notified.
 */
package com.zentelix.qiaoleyizu.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.qiaoleyizu.contract.PrefectInforContract;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PrefectInforPresenter extends BaseAbsPresenter<PrefectInforContract.View> implements PrefectInforContract.Presenter {
    public PrefectInforPresenter(PrefectInforContract.View view) {
        super(view);
    }

    @Override
    public void reqPrefectInfor(String phone, ImageItem imageItem, String userNick, String brithday, String sex) {
        if (imageItem != null) {
            //上传七牛图片
            String absolutePath = imageItem.getCropUrl();
            List<FileParam> list = new ArrayList<>();
            // The file id is the current time in milliseconds followed by ".jpgt", for example
            // 1600000000000.jpgt. Two uploads started in the same millisecond would get the same
            // id.
            String fileId = System.currentTimeMillis() + ".jpgt";
            FileParam fileParam = new FileParam();
            fileParam.setPath(absolutePath);
            fileParam.setFileId(fileId);
            list.add(fileParam);
            QiNiuUploadUtil.getInstance().uploadFiles(list, new QiNiuUploadUtil.TaskCallback() {
                @Override
                public void callback(int type, boolean success) {
                    // A failed upload stops here: no profile request is sent and the view gets the
                    // code.
                    if (success) {
                        // The one file id from the list is passed as headUrl, so the profile
                        // refers to the uploaded file by that id.
                        confirmLogin(phone, userNick, brithday, sex, list.get(0).getFileId());
                    } else if (view != null) {
                        view.showError(type);
                    }
                }

                @Override
                public void callProgress(double progress) {

                }
            });
        } else {
            confirmLogin(phone, userNick, brithday, sex, null);
        }
    }

    private void confirmLogin(String phone, String userNick, String brithday, String sex, String headUrl) {

        // The last two arguments are always null here.
        String body = AuthPackage.createPrefectUserInfo(userNick, brithday, sex, headUrl, null, null);
        OkGo.<BaseResponse<String>>post(Urls.URL_PREFECT_USER_INFOR)
                .upJson(body)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if (view == null) return;
                        // Only these five fields are set on the new User. The response body is not
                        // read, so the stored record contains exactly what the user entered.
                        User user = new User();
                        user.headUrl = headUrl;
                        user.nickname = userNick;
                        user.birthday = brithday;
                        user.sex = sex;
                        user.mobile = phone;
                        UserTableManage.getUserExtraInfoTable().insertOrUpdateOne(user);
                        view.handlePrefectInfor();
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        // The base handler runs even when the view is gone.
                        super.onError(response);
                        if (view == null) return;
                        view.showError(response.code());
                        ToastUtil.showError(response);
                    }
                });
    }

}
