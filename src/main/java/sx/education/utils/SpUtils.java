package sx.education.utils;

/**
 * The same SharedPreferences helper as PrefsUtils.
 */
public class SpUtils extends PrefsUtils {
}
