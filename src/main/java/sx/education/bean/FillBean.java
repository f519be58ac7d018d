/*
 * Two public fields, an int fill_et and a String tv, with no accessors or checks.
 */
package sx.education.bean;

public class FillBean {
    public int fill_et;
    public String tv;
}
