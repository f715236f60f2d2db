/*
 * Receives JPush SDK callbacks and only logs them. The registration ID, connection state, custom
 * messages, notifications arriving and being opened, and tag, alias and tag-check results each go
 * to YLog.d under one shared tag. The overrides for custom messages, notification arrival and
 * notification opening call the superclass method before logging; the rest log without calling it.
 */
package com.zentelix.baselib.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zentelix.baselib.utils.YLog;

public class PushMessageReceiver extends JPushMessageReceiver {
    /**
     * Every callback here logs under this tag, so filtering the log on this value shows the whole
     * push flow.
     */
    private static final String TAG = "TAOTAO";
    @Override
    public void onRegister(Context context, String registrationId) {
        YLog.d(TAG,"[onRegister]:"+registrationId);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Calling super first keeps the base receiver's handling of the message; the log line uses
        // the CustomMessage's string form.
        super.onMessage(context, customMessage);
        YLog.d(TAG,"[自定义消息接收onMessage]:"+customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        YLog.d(TAG,"[普通通知消息接收onNotifyMessageArrived]:"+notificationMessage);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        YLog.d(TAG,"[onConnected]:"+isConnected);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        YLog.d(TAG,"[onNotifyMessageOpened]通知栏消息被点击:"+notificationMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        YLog.d(TAG,"[onTagOperatorResult]:"+jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        YLog.d(TAG,"[onAliasOperatorResult]:"+jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        YLog.d(TAG,"[onCheckTagOperatorResult]:"+jPushMessage);
    }
}
