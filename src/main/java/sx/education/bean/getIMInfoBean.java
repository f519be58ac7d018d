/*
 * Gson target holding the IM account id and token under data; data is null when the key is absent.
 */
package sx.education.bean;

/**
 * The body of user/getuserim.
 */
public class getIMInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accid;
        private String token;

        public String getAccid() {
            return accid;
        }

        public String getToken() {
            return token;
        }
    }
}
