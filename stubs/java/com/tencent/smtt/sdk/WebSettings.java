// Stand-in for Tencent TBS (X5) com.tencent.smtt.sdk.WebSettings: hands each setting on to the
// android.webkit.WebSettings of the system WebView inside the X5 WebView stand-in.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setLoadWithOverviewMode(boolean b) {
        mSettings.setLoadWithOverviewMode(b);
    }

    public void setBuiltInZoomControls(boolean b) {
        mSettings.setBuiltInZoomControls(b);
    }

    public void setJavaScriptEnabled(boolean b) {
        mSettings.setJavaScriptEnabled(b);
    }

    public void setUseWideViewPort(boolean b) {
        mSettings.setUseWideViewPort(b);
    }

    public void setSupportZoom(boolean b) {
        mSettings.setSupportZoom(b);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(b);
    }

    public void setGeolocationEnabled(boolean b) {
        mSettings.setGeolocationEnabled(b);
    }

    public void setDomStorageEnabled(boolean b) {
        mSettings.setDomStorageEnabled(b);
    }

    public void setDatabaseEnabled(boolean b) {
        mSettings.setDatabaseEnabled(b);
    }

    public void setAllowFileAccess(boolean b) {
        mSettings.setAllowFileAccess(b);
    }

    /** The system WebView has no application cache any more (API 33): nothing to hand on. */
    public void setAppCacheEnabled(boolean b) {
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }
}
