/*
 * Hosts a web page in a TBS WebView (com.tencent.smtt), taking the URL and the title from the
 * "WEB_URL" and "ACTIVITY_TITLE" intent extras. onCreate binds the views, configures the settings
 * and both clients, and then loads the URL after clearing session cookies. Both the back button
 * and the hardware back key step back through the web history before finishing the activity, and
 * the rule link opens another web screen through ActivityRouter. When a page asks to upload a
 * file, a system content picker opens, and its result goes to whichever pending ValueCallback the
 * WebView supplied.
 */
package com.zentelix.minelib.view;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.base.Organization;
import com.zentelix.baselib.utils.ActivityRouter;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;
import com.zentelix.minelib.progressUtils.MyProgressView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PointShopActivity extends BaseActivity implements View.OnClickListener {
    private String mWebUrl;
    private String mTitle;
    private WebView mTbsWebView;
    /**
     * Latest progress value from the chrome client. onPageFinished reads it so that the listener
     * fires only once progress has reached 100.
     */
    private int mProgressInPercent;
    private ProgressBar mPbProgress;
    private TextView mTvBack;
    private TextView mTvTitle;
    private MyProgressView myProgressView;
    private TextView mTvPointRule;
    /**
     * Notified from onPageFinished when loading has completed; a null value means nobody is
     * notified.
     */
    private LoadWebListener mWebListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_shop);
        mWebUrl = getIntent().getStringExtra("WEB_URL");
        mTitle = getIntent().getStringExtra("ACTIVITY_TITLE");
        mTbsWebView = findViewById(R.id.tbsWebView);
        mPbProgress = findViewById(R.id.pb_progress);
        mTvBack = findView(R.id.tv_mine_back);
        mTvTitle = findView(R.id.tv_title);
        myProgressView = findView(R.id.progress);
        mTvPointRule = findView(R.id.tv_point_rule);

        mTvBack.setOnClickListener(this);
        mTvPointRule.setOnClickListener(this);

        mTvTitle.setText(mTitle);

        myProgressView.setProgress(600.0F);
        // Settings and clients must be installed before showUrl, or the first page would load
        // without JavaScript or these callbacks.
        initWebParams();
        showUrl(mWebUrl);
    }

    private void initWebParams() {
        WebSettings webSetting = mTbsWebView.getSettings();

        webSetting.setLoadWithOverviewMode(true);//设置缩放
        webSetting.setBuiltInZoomControls(true);//设置缩放
        webSetting.setJavaScriptEnabled(true);//设置js
        webSetting.setUseWideViewPort(true);//支持页面宽度缩放
        webSetting.setSupportZoom(true);//设置缩放
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowFileAccess(true);
        // Caching is turned off both ways, so every load fetches the page fresh.
        webSetting.setAppCacheEnabled(false);//关闭缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mTbsWebView.setWebViewClient(client);
        mTbsWebView.setWebChromeClient(mWebChromeClient);
        /**添加 js 接口*/
        mTbsWebView.addJavascriptInterface(new Organization(this), "organization");
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only the app's own site stays in this view (and its organization bridge); other
            // sites open in the browser.
            if (ActivityRouter.openOtherSite(PointShopActivity.this, url)) {
                // ActivityRouter has already handled the URL, so the WebView must not load it.
                return true;
            }
            webView.loadUrl(url);
            return true;
        }//本站的链接留在这里，不调起系统浏览器

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
              // onPageFinished can fire for intermediate loads such as redirects, so the progress
              // check limits the listener to fully loaded pages.
              if (mProgressInPercent == 100 && mWebListener != null){
                mWebListener.onLoadFinished();
            }
        }
    };

    public void showUrl(String url) {
        // Session cookies are cleared before every load.
        synCookies(this, "");
        Log.d("MINETAG", "url:" + url);
        mTbsWebView.loadUrl(url);
    }


    /**
     * 同步一下cookie
     *
     * @param context
     * @param url
     */
    public static void synCookies(Context context, String url) {
        // createInstance must run before getInstance and sync are used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
          cookieManager.removeSessionCookie();//移除

        CookieSyncManager.getInstance().sync();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_back) {
            // Web history is consumed first; the activity closes only when there is no page to
            // return to.
            if (mTbsWebView.canGoBack()) {
                mTbsWebView.goBack();
            } else {
                finish();

            }
        } else if (v.getId() == R.id.tv_point_rule) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", Urls.getPointRule());
            bundle.putString("ACTIVITY_TITLE", "积分规则");
            ActivityRouter.jump(this, "com.zentelix.qiaoleyizu.view.OtherWebActivity", bundle);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            mProgressInPercent = newProgress;

            // The bar is updated only while it is shown. Once it is hidden at 100, later loads
            // leave it hidden.
            if (mPbProgress.getVisibility() == View.VISIBLE) {
                mPbProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    mPbProgress.setVisibility(View.GONE);
                }
            }
        }

        // file upload callback (hidden method)
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // Single-Uri callback used by the older chooser entry points; onActivityResult answers
            // it.
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // file upload callback (hidden method)
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // file upload callback
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        // file upload callback (public method)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means the app owns this request and must call onReceiveValue later,
            // even with null.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }
    };

    /**
     * Routes the picker result back to onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * One picker serves all four chooser entry points; which callback receives the answer depends
     * only on which field is set.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("video/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTbsWebView.canGoBack()) {
                mTbsWebView.goBack();
                // consume the key so the activity stays open after navigating back
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Without a pending callback, there is no one to answer.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent gives null. It is still delivered, so the page
            // can ask again.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes priority when both are set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Cleared so a later result is never sent to a callback that has already been
                // answered.
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // Any result other than OK delivers a null array.
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData items, one Uri each.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a single data string, that string replaces the clip
                // list with a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Always answered and then cleared, including with null, so the WebView can start a new
        // chooser.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Callback for a fully loaded page, driven by onPageFinished.
     */
    public interface LoadWebListener{
        public void onLoadFinished();
    }
}
