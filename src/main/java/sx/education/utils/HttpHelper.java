/*
 * Sends form POST requests through OkHttpUtils after adding a fixed set of client parameters to
 * the caller's map. postWithCommonParams also adds the saved token, user id and phone from
 * PrefsUtils and tags the request with the context. postWithBaseParams adds only the client and
 * version fields and sets no tag. The reply goes to the given Callback.
 */
package sx.education.utils;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * Http请求工具
 */

public class HttpHelper {

  /**
   * 带通用请求参数的Post方法
   */
  public static void postWithCommonParams(Context context, String url, Map<String, String> params, Callback resCallBack) {
    // The caller's map is changed in place, so it must be mutable, and these keys overwrite any
    // the caller set under the same names; saved values that are missing are sent as empty
    // strings.
    params.put("ver_num", "124");
    params.put("token", (String) PrefsUtils.get(context, "token", ""));
    params.put("uid", (String) PrefsUtils.get(context, "userid", ""));
    params.put("phone", (String) PrefsUtils.get(context, "phone", ""));
    params.put("source", "default");
    params.put("app_version", AppUtils.getAppVersion(context));
    params.put("client_name", AppUtils.getClientName());
    params.put("client_version", AppUtils.getClientVersion());
    params.put("client_id", "default");
    // The context tag lets pending requests for that screen be cancelled by tag.
    PostFormBuilder builder = OkHttpUtils.post().tag(context).url(url);
    builder.params(params).build().execute(resCallBack);
  }

  /**
   * 带通用请求参数的Post方法
   */
  public static void postWithBaseParams(Context context, String url, Map<String, String> params, Callback resCallBack) {
    params.put("ver_num", "124");
    params.put("source", "default");
    params.put("app_version", AppUtils.getAppVersion(context));
    params.put("client_name", AppUtils.getClientName());
    params.put("client_version", AppUtils.getClientVersion());
    params.put("client_id", "default");
    PostFormBuilder builder = OkHttpUtils.post().url(url);
    builder.params(params).build().execute(resCallBack);
  }

}
