/*
 * Stores and reads simple values in the private "share_data" SharedPreferences file. put picks the
 * typed setter from the value's runtime class and stores any other type as its toString text. get
 * picks the typed getter from the default's class, so the default decides how a key is read. Every
 * write goes through EditorApplier, which uses apply when it exists and commit otherwise.
 */
package sx.education.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences通用类
 */

public class PrefsUtils {
  public static void put(Context context, String key, Object object) {
    // A null value is ignored and leaves any old value in place; remove is the way to delete a
    // key.
    if (object != null) {
      SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      if (object instanceof String) {
        editor.putString(key, (String) object);
      } else if (object instanceof Integer) {
        editor.putInt(key, (Integer) object);
      } else if (object instanceof Boolean) {
        editor.putBoolean(key, (Boolean) object);
      } else if (object instanceof Float) {
        editor.putFloat(key, (Float) object);
      } else if (object instanceof Long) {
        editor.putLong(key, (Long) object);
      } else {
        // Other types, such as Double, are saved as text, so reading them back needs a String
        // default.
        editor.putString(key, object.toString());
      }
      EditorApplier.apply(editor);
    }
  }

  /**
   * The default's type must match how the key was written: a key saved as a String and read with
   * an Integer default makes SharedPreferences throw ClassCastException. A null or unsupported
   * default returns null without reading.
   */
  public static Object get(Context context, String key, Object defaultObject) {
    SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    if (defaultObject instanceof String) {
      return sp.getString(key, (String) defaultObject);
    } else if (defaultObject instanceof Integer) {
      return sp.getInt(key, (Integer) defaultObject);
    } else if (defaultObject instanceof Boolean) {
      return sp.getBoolean(key, (Boolean) defaultObject);
    } else if (defaultObject instanceof Float) {
      return sp.getFloat(key, (Float) defaultObject);
    } else if (defaultObject instanceof Long) {
      return sp.getLong(key, (Long) defaultObject);
    } else {
      return null;
    }
  }

  public static void remove(Context context, String key) {
    SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);
    EditorApplier.apply(editor);
  }

  /**
   * Each key is removed with its own write; keys not listed, such as phone, which HttpHelper
   * sends, survive this call.
   */
  public static void clear(Context context) {
    remove(context, "qm");
    remove(context, "classnuid");
    remove(context, "token");
    remove(context, "userid");
    remove(context, "classnuid");
    remove(context, "visitor");
    remove(context, "nickname");
    remove(context, "imtoken");
    remove(context, "imaccid");
    remove(context, "name");
    remove(context, "apply_date");
    remove(context, "first_login");
    remove(context, "major");
    remove(context, "number");
  }

  /**
   * 通过反射调用apply以兼容旧版本
   */
  private static class EditorApplier {
    /**
     * Looked up once, when EditorApplier is first used; null means the platform has no apply, and
     * every write then uses commit.
     */
    private static final Method applyMethod = findApplyMethod();
    private static Method findApplyMethod() {
      try {
        return SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException ex) {
        // Ignore
      }
      return null;
    }
    /**
     * apply queues the write and returns at once, while commit writes before returning; if the
     * reflective call fails, the editor is committed instead, so the change is still saved.
     */
    public static void apply(SharedPreferences.Editor editor) {
      try {
        if (applyMethod != null) {
          applyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException ex) {
        // Ignore
      } catch (IllegalAccessException ex) {
        // Ignore
      } catch (InvocationTargetException ex) {
        // Ignore
      }
      editor.commit();
    }
  }
}
