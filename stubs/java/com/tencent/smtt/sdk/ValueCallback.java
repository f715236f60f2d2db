// Stand-in for Tencent TBS (X5) com.tencent.smtt.sdk.ValueCallback: the X5 result callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
