/*
 * Sets up an embedded SDK WebView and a progress bar on the first visible initData. It applies the
 * web settings, registers the page client, the chrome client and the organization script bridge,
 * and then resets cookies. The chrome client records load progress and drives the bar. The page
 * client reads that progress to report a finished load to an optional LoadWebListener.
 */
package com.zentelix.activitylib.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zentelix.activitylib.R;
import com.zentelix.baselib.base.BaseFragment;
import com.zentelix.baselib.base.Organization;
import com.zentelix.baselib.utils.ActivityRouter;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ActivityFragmentNew extends BaseFragment {
    private View view;
    private boolean isFragmentCreate = false;
    private boolean isInitCache = false;
    private WebView mTbsWebView;
    private ProgressBar mPbProgress;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_new_activity,container,false);
            mTbsWebView = view.findViewById(R.id.tbsWebView);
            mPbProgress = view.findViewById(R.id.pb_progress);
            isFragmentCreate = true;
        }
        return view;
    }

    @Override
    protected void initData() {
        // This runs once per fragment instance, because isInitCache stops the setup from repeating
        // when the fragment becomes visible again.
        if(isVisible && isFragmentCreate && isInitCache == false) {
            initWebParams();
            synCookies(getContext(),"");
            isInitCache = true;
        }
    }

    private void initWebParams() {
        WebSettings webSettings = mTbsWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        // App cache is off and LOAD_NO_CACHE is set, so every load goes to the network instead of
        // using a stored copy.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mTbsWebView.setWebViewClient(client);
        mTbsWebView.setWebChromeClient(mWebChromeClient);
        // Page scripts can call the exposed methods of the Organization object under the global
        // name organization.
        mTbsWebView.addJavascriptInterface(new Organization(getContext()),"organization");
    }

    private LoadWebListener mWebListener;
    private int mProgressInPercent;
    /**
     * Turns on cookie acceptance, removes session cookies and flushes the change. createInstance
     * must run before CookieSyncManager.getInstance is used.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own site stays in this view (and its organization bridge); other
            // sites open in the browser.
            if (ActivityRouter.openOtherSite(getActivity(), url)) {
                return true;
            }
            // A URL that openOtherSite does not handle is loaded in this same WebView, and
            // returning true marks the navigation as handled by this client.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The chrome client below sets the progress value. The listener fires only when that
            // value has reached 100 and a listener is set.
            if (mProgressInPercent == 100 && mWebListener != null) {
                mWebListener.onLoadFinished();
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressInPercent = newProgress;
            // Once the bar is hidden at 100, nothing here shows it again, so later progress
            // updates are recorded but not drawn.
            if (mPbProgress.getVisibility() == View.VISIBLE) {
                mPbProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    mPbProgress.setVisibility(View.GONE);
                }
            }
        }
    };

    public interface LoadWebListener {
        public void onLoadFinished();
    }
}
