// Stand-in for the IM SDK's push bridge: registration succeeds and does nothing else.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

public class NIMPushClient {
    public static void registerMiPush(Context context, String certificateName, String appId, String appKey) {
    }
}
