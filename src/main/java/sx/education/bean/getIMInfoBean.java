// Working replacement of the app's getIMInfoBean: the body of user/getuserim.
package sx.education.bean;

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
