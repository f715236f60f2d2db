/*
 * Wraps an SDK WebView and its progress bar in an inflated header view. The constructor configures
 * the settings, both clients and a JavaScript bridge named "organization". showUrl clears session
 * cookies before each load. The chrome client records progress and hides the bar at 100. The view
 * client calls onLoadFinished only when the last recorded progress was 100, so a listener set
 * through setmWebListener before loading is told once a page fully loads.
 */
package com.zentelix.homelib.headHold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.homelib.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ypx.imagepicker.Organization;

public class TbsWebViewHead {

    private final Context mContext;
    private final View mView;
    private final WebView mTbsWebView;
    private LoadWebListener mWebListener;//WebView 是否加载完成
    private final ProgressBar mPbProgress;
    /**
     * Written by the chrome client and read by the view client; this is the only state the two
     * callbacks share.
     */
    private int mProgressInPercent;

    public TbsWebViewHead(Context context) {
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.layout_head_tbs_webview, null);
        mTbsWebView = mView.findViewById(R.id.tbsWebView);
        mPbProgress = mView.findViewById(R.id.pb_progress);
        initWebParams();
    }

    private void initWebParams() {
        WebSettings webSetting = mTbsWebView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowFileAccess(true);
        // With the app cache off and LOAD_NO_CACHE set, every load goes to the network instead of
        // reusing cached pages.
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mTbsWebView.setWebViewClient(client);
        mTbsWebView.setWebChromeClient(mWebChromeClient);

        // Page scripts reach the Organization object under the name "organization".
        mTbsWebView.addJavascriptInterface(new Organization(mContext), "organization");
    }

    public void showUrl(String url) {
        // The url argument is passed as an empty string because synCookies does not read it.
        synCookies(mContext, "");
        mTbsWebView.loadUrl(url);
    }


    /**
     * Field initializers run before the constructor body, so client and mWebChromeClient are
     * already set when initWebParams installs them.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {    //点击网页里本站的链接还是在当前的webView里跳转，别的网站交给浏览器（不带 organization）
            // If openOtherSite takes the URL, it is not loaded here; otherwise it loads in this
            // same view. Both paths return true, so the WebView never navigates on its own.
            if (ActivityRouter.openOtherSite(mContext, url)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The listener is told only when the last progress report was 100, so finish events
            // that arrive before full progress are not passed on.
            if (mProgressInPercent == 100 && mWebListener != null) {
                mWebListener.onLoadFinished();
            }
        }

    };

    private WebChromeClient mWebChromeClient= new WebChromeClient() {
        @Override
        //当前网页加载进度回调方法，newProgress为进度值（0-100）
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is recorded even after the bar is gone, because onPageFinished depends on
            // it.
            mProgressInPercent = newProgress;
            // Nothing here makes the bar visible again, so after the first full load, later loads
            // only update mProgressInPercent.
            if (mPbProgress.getVisibility() == View.VISIBLE) {
                mPbProgress.setProgress(newProgress);
                //加载完成后,进度条消失
                if (newProgress == 100) {
                    mPbProgress.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 同步一下cookie：接受cookie并移除会话cookie，url 未使用
     */
    public static void synCookies(Context context, String url) {
        // createInstance must run before CookieSyncManager.getInstance() below. Persistent cookies
        // are kept, and sync flushes the change.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除

        CookieSyncManager.getInstance().sync();
    }

    public void setmWebListener(LoadWebListener listener) {
        this.mWebListener = listener;
    }

    /**
     * 提供回调WebView加载进度
     */
    public interface LoadWebListener {
        void onLoadFinished();
    }


    public View getView() {
        return mView;
    }

    public WebView getTbsWebView() {
        return mTbsWebView;
    }
}
