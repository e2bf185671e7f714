/*
 * Holds a list of notice items as a single object.
 */
package cc.fenvatec.bean.app;

import java.util.List;

import cc.fenvatec.bean.response.NoticeBean;

public class NoticetList {
    public List<NoticeBean> noticeBeans;
}
