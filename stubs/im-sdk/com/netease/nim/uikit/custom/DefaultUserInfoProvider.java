// Stand-in for the IM UI kit's default user info provider.
package com.netease.nim.uikit.custom;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class DefaultUserInfoProvider implements UserInfoProvider {
    public DefaultUserInfoProvider(Context context) {
    }
}
