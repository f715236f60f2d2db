/*
 * Shows a web page in a TBS WebView, with its address, title and share details taken from intent
 * extras or, for a VIEW intent, from query parameters of the data URI. onCreate and onNewIntent
 * both run LoginStatus, which sends a logged-out user to LoginActivity and otherwise calls
 * initDate to fill the header, configure the WebView and load the page. The chrome client stores
 * the page's file-upload callback and opens a system chooser, and onActivityResult answers that
 * callback and clears it. Back presses walk the WebView history before the screen closes, and
 * onDestroy tears the WebView down.
 */
package com.zentelix.qiaoleyizu.view;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentelix.baselib.SdkProtocol;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.qiaole.entity.ShareEntity;
import com.zentelix.baselib.utils.ShareUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.qiaoleyizu.R;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ypx.imagepicker.Organization;

public class OtherWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView mTbsWebView;
    private ProgressBar mPbProgress;
    private int mProgressInPercent;
    private String mWebUrl;
    private TextView mTvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private String mTitle;
    private boolean mShowShare;
    /**
     * Share thumbnail, target URL and description, filled by initDate and read only when the share
     * icon is tapped.
     */
    private String mPicUrl;
    private String mShareUrl;
    private String mShareDes;
    /**
     * Request code that ties onActivityResult back to the chooser opened by openFileChooseProcess.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending upload callbacks: uploadMessage takes a single Uri from the openFileChooser
     * variants, uploadMessageAboveL takes an array from onShowFileChooser; each is set before the
     * chooser opens and nulled once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YLog.d("APPLOG", "web传值 onNewIntent：" + intent.getData());
        YLog.d("APPLOG", "web传值 onNewIntentAction：" + intent.getAction());
        YLog.d("APPLOG", "登录状态：" + YueyunClient.isLoginStatus(this));
        setIntent(intent);
        LoginStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YLog.d("APPLOG", "web传值onCreate：" + getIntent().getData());
        YLog.d("APPLOG", "web传值 Action：" + getIntent().getAction());
        setContentView(R.layout.activity_other_web);
        mTbsWebView = findViewById(R.id.tbsWebView);
        mPbProgress = findViewById(R.id.pb_progress);
        mTvBack = findView(R.id.tv_mine_back);
        mTvTitle = findView(R.id.tv_title);
        mIvShare = findView(R.id.iv_share);
        mIvShare.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        LoginStatus();
    }

    /**
     * 判断登录状态
     */
    private void LoginStatus() {
        // 只有登录页打开的用户协议不需要登录
        if (!YueyunClient.isLoginStatus(this) && !Urls.getAgreement().equals(getIntent().getStringExtra("WEB_URL"))) {
            // Nothing is loaded in this branch; the check runs again when a later intent reaches
            // onNewIntent.
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
        } else {
            initDate();
        }
    }

    private void initDate() {
        // Extras take priority: the deep-link parsing below runs only when WEB_URL is missing or
        // empty.
        mWebUrl = getIntent().getStringExtra("WEB_URL");
        mTitle = getIntent().getStringExtra("ACTIVITY_TITLE");
        mShowShare = getIntent().getBooleanExtra("SHOW_SHARE", false);
        mPicUrl = getIntent().getStringExtra("PIC_URL");
        mShareUrl = getIntent().getStringExtra("SHARE_URL");
        mShareDes = getIntent().getStringExtra("SHARE_DES");
        if (TextUtils.isEmpty(mWebUrl)) {
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                //通过data获取url传递的参数
                Uri data = intent.getData();
                if (data != null) {
                    StringBuilder builder = new StringBuilder();
                    // Builds the page URL as web_url, then ?token=, then &activeId=; for example
                    // web_url P and web_activeId 7 give P?token=T&activeId=7 for an own-site
                    // address, where T is SdkProtocol.getToken(), and P?token=&activeId=7 for an
                    // outside one.
                    String webUrl = String.valueOf(data.getQueryParameter("web_url"));
                    builder.append(webUrl);//不要忘了TOKEN
                    // TOKEN只带给自己的网页，外部地址不带
                    builder.append("?token=").append(webUrl.startsWith(Urls.WEBUURL) ? SdkProtocol.getToken() : "");
                    builder.append("&activeId=").append(data.getQueryParameter("web_activeId"));
                    mWebUrl = builder.toString();
                    mTitle = data.getQueryParameter("web_title");
                    mPicUrl = data.getQueryParameter("web_picurl");
                    // A deep link always shows the share icon, whatever SHOW_SHARE says.
                    mShowShare = true;
                    // The builder is emptied and reused for the share URL, which gets the same
                    // activeId but no token: web_shareUrl S and web_activeId 7 give S&activeId=7.
                    builder.delete(0, builder.length());
                    mShareUrl = builder.append(data.getQueryParameter("web_shareUrl"))
                            .append("&activeId=").append(data.getQueryParameter("web_activeId")).toString();
                    mShareDes = data.getQueryParameter("web_sharedes");
                }
            }
        }
        // The header shows the final values, from extras or from the deep link, and the WebView is
        // configured before showUrl so the clients and the JavaScript bridge are in place for the
        // first load.
        mIvShare.setVisibility(mShowShare ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        initWebParams();
        showUrl(mWebUrl);
    }


    private void initWebParams() {
        // JavaScript, DOM storage, databases and file access are on, the app cache is off, and
        // LOAD_NO_CACHE makes each load go to the network instead of a cached copy.
        WebSettings settings = mTbsWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mTbsWebView.setWebViewClient(client);
        mTbsWebView.setWebChromeClient(mWebChromeClient);
        // Exposes an Organization instance to page JavaScript under the name organization; it is
        // registered before loadUrl so the first page can already reach it.
        mTbsWebView.addJavascriptInterface(new Organization(this), "organization");
    }

    public void showUrl(String url) {
        // Cookies are reset through synCookies before every load.
        synCookies(this, "");
        // 日志中不输出查询参数（可能包含token）
        YLog.d("APPLOG", "url:" + (url == null ? null : Uri.parse(url).buildUpon().clearQuery().build()));
        mTbsWebView.loadUrl(url);
    }

    //同步一下cookie
    public static void synCookies(Context context, String url) {
        // Creates the sync manager, enables cookies, drops session cookies while persistent ones
        // remain, and syncs, so each page starts without session cookies from earlier loads.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same view and returning true keeps every navigation,
            // redirects included, inside this activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The bar hides on reaching 100, and nothing in this class makes it visible again, so
            // later page loads show no progress.
            mProgressInPercent = newProgress;
            if (mPbProgress.getVisibility() == View.VISIBLE) {
                mPbProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    mPbProgress.setVisibility(View.GONE);
                }
            }
        }

        // Single-Uri variants for older WebView APIs: all three overloads store the callback in
        // uploadMessage and open the same chooser, ignoring acceptType and capture.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            openFileChooseProcess();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this activity will answer filePathCallback,
            // which onActivityResultAboveL does.
            uploadMessageAboveL = filePathCallback;
            openFileChooseProcess();
            return true;
        }
    };

    private void openFileChooseProcess() {
        // Asks for openable content of any MIME type through a system chooser titled 上传文件.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "上传文件"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onClick(View v) {
        // The header back arrow walks web history first; only with no history left does it set
        // result code 1000 and finish.
        if (v.getId() == R.id.tv_mine_back) {
            if (mTbsWebView.canGoBack()) {
                mTbsWebView.goBack();
            } else {
                setResult(1000);
                finish();
            }

        } else if (v.getId() == R.id.iv_share) {
            ShareEntity entity = new ShareEntity();
            entity.setUrl(mShareUrl);
            entity.setTitle(mTitle);
            // The thumbnail URL is derived from mPicUrl through Urls.getQiNiuImg, and the share
            // uses mShareUrl, which for deep links carries activeId but no token.
            entity.setShareThumPic(Urls.getQiNiuImg(mPicUrl));
            entity.setShareDes(mShareDes);
            entity.setId(3);
            ShareUtil.getInstance().showShareDialog(this, entity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back matches the header arrow but falls through to default handling, with no
        // result code set, when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && mTbsWebView.canGoBack()) {
            mTbsWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        YLog.d("APPLOG", "onActivityResult:requestCode:" + requestCode);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results are ignored when no upload is pending.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled or empty result becomes null, and the callback still receives it so the
            // page's upload request is completed.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes precedence; each callback is nulled after being answered so
            // the same one is not answered twice.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        YLog.d("APPLOG", "onActivityResultAboveL");
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData and fill one Uri per item, so two clip
                // items and no data string give a two-element array; a non-null data string then
                // replaces that array with a single Uri.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // results stays null when the user cancels or nothing was returned.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onDestroy() {
        // Stops loading, detaches child views and the client, stops cookie syncing, then destroys
        // the WebView and drops the reference; any Throwable is only printed, and finally makes
        // sure super.onDestroy still runs.
        try {
            if (mTbsWebView != null) {
                mTbsWebView.stopLoading();
                mTbsWebView.removeAllViewsInLayout();
                mTbsWebView.removeAllViews();
                mTbsWebView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                mTbsWebView.destroy();
                mTbsWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }
}
