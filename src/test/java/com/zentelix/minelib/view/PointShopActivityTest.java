/*
 * Checks that the points-shop web page keeps other sites out of its own WebView and sends them to
 * an external viewer. It opens the shop on its URL and calls the page's WebView client directly
 * with a foreign link.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The points shop web page (a screen of the other version, which nothing opens).
 */
public class PointShopActivityTest extends AppTestCase {

    @Test
    public void anotherSiteOpensInTheBrowser() {
        PointShopActivity shop = Robolectric.buildActivity(PointShopActivity.class, new Intent()
                .putExtra("WEB_URL", Urls.getPointShop()).putExtra("ACTIVITY_TITLE", "积分商城")).setup().get();
        // The SDK WebView wraps a platform WebView. `getView` returns that inner view so
        // Robolectric's shadow can drive it.
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) shop.findViewById(R.id.tbsWebView)).getView();
        // Calling the client with a foreign URL must leave the page on the shop URL and start an
        // `ACTION_VIEW` intent with that link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/offer.html");
        assertEquals(Urls.getPointShop(), shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/offer.html", browser.getDataString());
    }
}
