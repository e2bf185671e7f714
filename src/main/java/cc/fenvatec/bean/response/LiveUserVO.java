/*
 * Carries a single public id string and nothing else.
 */
package cc.fenvatec.bean.response;

public class LiveUserVO {
    public String id;
}
