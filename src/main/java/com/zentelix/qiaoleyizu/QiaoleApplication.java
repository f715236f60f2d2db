/*
 * Sets up process-wide services once at start: the client SDK, one OkHttp client shared by OkGo
 * and Glide, analytics and sharing, push, the web view engine and the grid image loader. The
 * shared client runs TokenInterceptor and then ServerInterceptor on every request. API calls and
 * image loads therefore both carry the member token and follow the app.server redirect.
 */
package com.zentelix.qiaoleyizu;

import android.app.Application;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.ninegrid.GlideImageLoader;
import com.zentelix.ninegrid.NineGridView;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's Application (named in the manifest): starts the client SDK and the libraries before any screen.
 */
public class QiaoleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YueyunClient.init(this, BuildConfig.appMainVersion, BuildConfig.appSubVersion, BuildConfig.debuggable);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new ServerInterceptor())
                .build();
        // OkGo keeps this client, so every call made through OkGo from here on passes through both
        // interceptors.
        OkGo.getInstance().init(this).setOkHttpClient(client);
        //图片也经OkGo的客户端加载，同样跟随app.server
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        //友盟统计、分享与微信登录，极光推送，腾讯X5内核（应用的key不在项目中）
        UMConfigure.init(this, "", BuildConfig.BUILD_APP, UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("", "");
        JPushInterface.init(this);
        QbSdk.initX5Environment(this, null);
        // Registered here so that every NineGridView and ImagePreviewActivity can load pictures;
        // until then, they load nothing.
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    /**
     * Sends the signed-in member's token as header "token", when there is one.
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = YueyunClient.getToken();
            if (!TextUtils.isEmpty(token)) {
                // header replaces any token header already on the request. With a null or empty
                // token, the request is sent unchanged.
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * When the system property app.server is set (e.g. http://127.0.0.1:8080), every request goes
     * to its scheme, host and port, path and query kept. Read per request, so it may be set later.
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty("app.server");
            if (!TextUtils.isEmpty(server)) {
                HttpUrl target = HttpUrl.parse(server);
                // Only the scheme, host and port are swapped; the path, query and headers, the
                // token included, stay. When app.server names no port, HttpUrl gives the scheme's
                // default: 80 for http, 443 for https.
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
            }
            return chain.proceed(request);
        }
    }
}
