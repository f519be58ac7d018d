/*
 * A single string field with a getter, a setter and a toString that prints it quoted.
 */
package sx.education.bean;

public class IsEvaluteBean {

    private String _tcount;

    public String get_tcount() {
        return _tcount;
    }

    public void set_tcount(String _tcount) {
        this._tcount = _tcount;
    }

    @Override
    public String toString() {
        return "IsEvaluteBean{" +
                "_tcount='" + _tcount + '\'' +
                '}';
    }
}
