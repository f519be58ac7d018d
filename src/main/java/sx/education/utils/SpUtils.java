// Working replacement of the app's SpUtils: the same SharedPreferences helper as PrefsUtils.
package sx.education.utils;

public class SpUtils extends PrefsUtils {
}
