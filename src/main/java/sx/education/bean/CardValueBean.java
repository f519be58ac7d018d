/*
 * Pairs a value string with a state string through plain getters and setters. Both stay null until
 * set, and nothing here links the two.
 */
package sx.education.bean;

public class CardValueBean {
    private String value;
    private String valueState;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueState() {
        return valueState;
    }

    public void setValueState(String valueState) {
        this.valueState = valueState;
    }
}
