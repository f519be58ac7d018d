/*
 * Pairs two public strings, title and item, that callers read and write directly without
 * accessors.
 */
package sx.education.bean;

public class WrongQuesstionBean {
    public String title;
    public String item;
}
