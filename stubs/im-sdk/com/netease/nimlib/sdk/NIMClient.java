// Stand-in for the IM SDK's NIMClient: init (a process start) begins with fresh services and logs in with a complete
// LoginInfo; services are never null.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized void init(Context context, LoginInfo info, SDKOptions options) {
        services.clear();
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static void toggleNotification(boolean on) {
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
