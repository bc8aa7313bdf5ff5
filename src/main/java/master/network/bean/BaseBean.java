/*
 * The fields are public and named exactly as in the JSON, because Gson maps them by field name;
 * BaseRequest reads code and msg directly.
 */
package master.network.bean;

/**
 * Base of the server's replies. Every reply carries the envelope below: code 0 is success, any
 * other code is an error whose text is msg. A reply without the fields counts as success.
 */
public class BaseBean implements JavaBean {
    public int code;
    public String msg;
    /** Session id that log-in, register and bind replies hand out. */
    public String PHPSESSID;
}
