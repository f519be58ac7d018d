package sx.education.callback;

/**
 * Single callback delivering one string result through the parameter pwd.
 */
public interface StringCallback2 {
    /**获取字符串
     */
    void onResult(String pwd);
}
