/*
 * Exposes methods that a WebView page can call from JavaScript, each marked @JavascriptInterface,
 * to leave the page for native screens. Three of the calls put ids into a Bundle and pass an
 * activity class name to ActivityRouter.jump. One opens the phone dialer, and one builds a
 * ShareEntity and hands it to ShareUtil. Every call uses the single Context given at construction,
 * and the share call needs that Context to be an Activity.
 */
package com.zentelix.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ShareUtil;

public class Organization {

    /**
     * Kept for the object's whole lifetime; every bridge call starts its screen from it.
     */
    private Context mContext;
    public Organization(Context context) {
        this.mContext = context;
    }

    /**
     * 版块
     * @param cricleId
     * @param cricleName
     * @param cricleBg
     * @param isFollow
     */
    @JavascriptInterface
    public void openShare(int cricleId, String cricleName, String cricleBg, String isFollow) {
        Log.d("TAOTAO", "cricleId:" + cricleId + "cricleName:" + cricleName + "cricleBg:" + cricleBg + "isFollow" + isFollow);
        Bundle bundle = new Bundle();
        // Only the id reaches the detail screen, under the key CRICLE_ID.
        bundle.putInt("CRICLE_ID", cricleId);
        ActivityRouter.jump(mContext, "com.zentelix.criclelib.view.CricleDetaileActivity", bundle);
    }

    /**
     * 拨打电话
     * @param phone
     */
    @JavascriptInterface
    public void doTel(String phone) {
        Log.d("TAOTAO", "doTel:" + phone);
        // ACTION_DIAL only opens the dialer with the number filled in, e.g. "12345" becomes
        // tel:12345; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        mContext.startActivity(intent);
    }

    /**
     * 打开个人页面
     * @param memberId
     */
    @JavascriptInterface
    public void openMainPage(int memberId) {
        Log.d("TAOTAO", "openMainPage:" + memberId);
        Bundle bundle = new Bundle();
        bundle.putInt("MEMBER_ID", memberId);
        ActivityRouter.jump(mContext, "com.zentelix.minelib.view.MemberInforActivity", bundle);
    }


    /**
     * 打开版块发帖页
     * @param circleId
     * @param circleName
     * @param version
     */
    @JavascriptInterface
    public void openPublish(String circleId, String circleName, int version) {
        Log.d("TAOTAO", "openPublish:------circleId:" + circleId + "-----crileName:" + circleName + "----version:" + version);
        Bundle bundle = new Bundle();
        bundle.putString("CRICLE_NAME", circleName);
        // circleId arrives as text and must be a decimal integer, e.g. "42" becomes 42; anything
        // else, or null, makes parseInt throw NumberFormatException before the jump.
        bundle.putInt("CRICLE_ID", Integer.parseInt(circleId));
        bundle.putInt("VERSION", version);
        ActivityRouter.jump(mContext, "com.zentelix.criclelib.view.PublichActivity", bundle);
    }

    /**
     * 分享
     * @param circleId
     * @param shareTitle
     * @param shareContent
     * @param shareImage
     */
    @JavascriptInterface
    public void joinTeamShare(String circleId, String shareTitle, String shareContent, String shareImage) {
        Log.d("TAOTAO", "joinTeamShare:");
        // The cast requires mContext to be an Activity.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(shareTitle);
        shareEntity.setShareDes(shareContent);
        // The circle id is also used as the shared content id.
        shareEntity.setShareContentId(circleId);
        shareEntity.setShareThumPic(shareImage);
        shareEntity.setShareType("1");
        ShareUtil.getInstance().sendShareContent((Activity)mContext, shareEntity);
    }

}
