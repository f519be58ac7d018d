// Stand-in for the IM SDK's event observer interface.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
