/*
 * Bridges JavaScript calls from a WebView to native screens and actions. Each @JavascriptInterface
 * method logs its arguments, then either puts them into a Bundle and opens a screen with
 * ActivityRouter.jump, or builds an Intent and starts it, always through the Context given at
 * construction. Target screens are named by fully qualified class-name strings. joinTeamShareNew
 * instead parses a JSON share payload and hands it to ShareUtil.
 */
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zentelix.baselib.okgo.utils.Convert;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class Organization {
  /**
   * Every method starts screens through this context, and joinTeamShareNew casts it to Activity,
   * so it must be an Activity for sharing to work.
   */
  private Context mContext;

  public Organization(Context context) {
    mContext = context;
  }

  /**
   * Only cricleId reaches the Bundle; the name, background and follow flag are logged and then
   * dropped.
   */
  @JavascriptInterface
  public void openShare(int cricleId, String cricleName, String cricleBg, String isFollow) {
    YLog.d("TAOTAO", "cricleId:" + cricleId + "cricleName:" + cricleName + "cricleBg:" + cricleBg + "isFollow" + isFollow);
    Bundle bundle = new Bundle();
    bundle.putInt("CRICLE_ID", cricleId);
    ActivityRouter.jump(mContext, "com.zentelix.criclelib.view.CricleDetaileActivity", bundle);
  }

  @JavascriptInterface
  public void doTel(String phoneNum) {
    YLog.d("TAOTAO", "doTel:" + phoneNum);
    // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the raw
    // string is appended after "tel:".
    Intent dailIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
    mContext.startActivity(dailIntent);
  }

  @JavascriptInterface
  public void openMainPage(int memberId) {
    YLog.d("TAOTAO", "openMainPage:" + memberId);
    Bundle bundle = new Bundle();
    bundle.putInt("MEMBER_ID", memberId);
    ActivityRouter.jump(mContext, "com.zentelix.minelib.view.MemberInforActivity", bundle);
  }

  @JavascriptInterface
  public void openPublishNew(String circleId, String circleName, String circleContent, int publishVersion) {
    YLog.d("TAOTAO", "openPublish:------circleId:" + circleId + "-----crileName:" + circleName+"----cricleContent:" + circleContent+"----version:" + publishVersion);
    Bundle bundle = new Bundle();
    bundle.putString("CRICLE_NAME", circleName);
    // circleId arrives as text and must be a decimal integer, because Integer.parseInt throws
    // NumberFormatException otherwise.
    bundle.putInt("CRICLE_ID", Integer.parseInt(circleId));
    bundle.putInt("VERSION", publishVersion);
    ArrayList<ImageItem> cacheList = new ArrayList<>();
    // The publish screen always receives an empty image list under LIST_IMAGE_ITEM, so it starts
    // with no images attached.
    bundle.putParcelableArrayList("LIST_IMAGE_ITEM", cacheList);
    bundle.putString("CRICLE_CONTENT", circleContent);
    ActivityRouter.jump(mContext, "com.zentelix.criclelib.view.PublishActivityNew", bundle);
  }

  @JavascriptInterface
  public void joinTeamShareNew(String json) {
    Log.d("TAOTAO", "joinTeamShareNew:" + json);
    ShareEntity shareEntity = Convert.fromJson(json, ShareEntity.class);
    // The thumbnail value from the JSON is replaced by whatever Urls.getQiNiuImg builds from it
    // before sharing.
    shareEntity.setShareThumPic(Urls.getQiNiuImg(shareEntity.getShareThumPic()));
    // Every share sent from here carries id 3, whatever id the JSON held.
    shareEntity.setId(3);
    ShareUtil.getInstance().sendShareContent((Activity) mContext, shareEntity);
  }
}
