/*
 * Exposes six public String fields with no accessors, so callers read and write them directly.
 */
package sx.education.bean;

public class QuestionReplySpecTitleBean {
    public String _crttime;
    public String _hdcount;
    public String _id;
    public String _tcount;
    public String _title;
    public String _uname;
}
