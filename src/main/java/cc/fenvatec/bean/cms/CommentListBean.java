/*
 * Wraps one list of comment items stored under comment_list.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

import cc.fenvatec.adapter.StickyTitleAdapter;

public class CommentListBean {
    public List<StickyTitleAdapter.VodDetail.CommentItem> comment_list;
}
