// Stand-in for Tencent TBS (X5) com.tencent.smtt.sdk.WebChromeClient: progress, title and file
// chooser callbacks, handed on from the system WebView by the X5 WebView stand-in.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** X5's own chooser call for old pages; the system WebView never makes it. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    public static class FileChooserParams {
    }
}
