/*
 * Groups five string fields, each paired with a plain getter and setter, and none of them is
 * checked or transformed.
 */
package sx.education.bean;

public class SendSourceBean {
    private String id_just_url;

    public String getId_just_url() {
        return id_just_url;
    }

    public void setId_just_url(String id_just_url) {
        this.id_just_url = id_just_url;
    }

    public String getId_back_url() {
        return id_back_url;
    }

    public void setId_back_url(String id_back_url) {
        this.id_back_url = id_back_url;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getProve_url() {
        return prove_url;
    }

    public void setProve_url(String prove_url) {
        this.prove_url = prove_url;
    }

    public String getDegrees_url() {
        return degrees_url;
    }

    public void setDegrees_url(String degrees_url) {
        this.degrees_url = degrees_url;
    }

    /**
     * These four fields are declared after their accessors; declaration order has no effect on
     * Java field access, so each getter above reads the matching field here.
     */
    private String id_back_url;
    private String head_url;
    private String prove_url;
    private String degrees_url;
}
