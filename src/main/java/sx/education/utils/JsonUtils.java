/*
 * Parses JSON responses, either into a flat string map or into a given class through Gson.
 * parseResponseMap treats a code of "501" or any parse error as the account being signed in on
 * another device. In that case it broadcasts close_activity, opens LoginActivity with a message
 * and finishes the calling activity.
 */
package sx.education.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import sx.education.activity.LoginActivity;

/**
 * JsonUtils
 */

public class JsonUtils {
  /**
   * 将Json数据解析成相应的映射对象
   */

  public static Map<String, String> parseResponseMap(Activity activity, String str) {
    Map<String, String> maps = new HashMap<>();
    try {
      JSONObject jsonObject = new JSONObject(str);
      Iterator<String> iterator = jsonObject.keys();
      String key;
      while (iterator.hasNext()) {
        key = iterator.next();
        // getString turns numbers, objects and arrays into their text form, so every value in the
        // map is a string.
        maps.put(key, jsonObject.getString(key));
      }
      if ("501".equals(maps.get("code"))) {
        throw new Exception();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Intent sendIntent = new Intent();
      sendIntent.setAction("close_activity");
      activity.sendBroadcast(sendIntent);
      Intent intent = new Intent(activity, LoginActivity.class);
      intent.putExtra("msg", "账号在其他设备上登录!");
      activity.startActivity(intent);
      activity.finish();
    }
    // After a failure the map holds only the keys read before the error, possibly none, and the
    // switch to the login screen has already started.
    return maps;
  }

  /**
   * json字符串转实体类
   */
  public static <T> T fromJson(String jsonStr, Class<T> cls) {
    Gson gson = new Gson();
    return gson.fromJson(jsonStr, cls);
  }
}
