/*
 * Empty class with no fields or methods.
 */
package cc.fenvatec.bean.cms;

public class StartupBean {
}
