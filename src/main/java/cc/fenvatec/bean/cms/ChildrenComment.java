/*
 * Wraps a list of comment items stored under children_comment_list.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

import cc.fenvatec.adapter.StickyTitleAdapter;

public class ChildrenComment {
    public List<StickyTitleAdapter.VodDetail.CommentItem> children_comment_list;
}
