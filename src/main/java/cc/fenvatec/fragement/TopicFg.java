package cc.fenvatec.fragement;

import cc.fenvatec.R;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.bean.MessageEvent;

/**
 * Placeholder page of its home tab (filled in by the home tabs issue).
 */
public class TopicFg extends BaseFragment {

    @Override
    public int initView() {
        return R.layout.main_empty_fg;
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
    }
}
