// Stand-in for the IM SDK's user info provider type.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
