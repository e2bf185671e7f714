/*
 * Fetches the topic list once, then adds one VodListPage tab per topic, in the reply's order, and
 * shows them. Tabs appear only after a successful reply. A reply whose code is not success shows
 * its message as a toast and adds no tabs. The failure and error callbacks do nothing, which
 * leaves the tab area empty.
 */
package cc.fenvatec.fragement;

import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.base.VodListPage;
import cc.fenvatec.bean.cms.CmsTopicList;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.HashMap;

/**
 * Topic tab: one tab per topic of topicList, each listing the topic's videos (topicVodList).
 */
public class TopicFg extends TabPagesFg {

    @Override
    public void initData() {
        super.initData();
        // No parameters are sent with this request.
        QJHttpMethod.getTopicList(new HashMap<String, Object>(), new IHttpCallBack<QJHttpResult<CmsTopicList>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsTopicList> result) {
                if (!result.isSuccessful()) {
                    BaseApplication.showToast(result.msg);
                    return;
                }
                for (CmsTopicList.Topic topic : result.data.getTopic_list()) {
                    addPage(topic.getTopic_name(), new VodListPage(getContext(), topic.getTopic_id(), 3));
                }
                showPages();
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {

            }
        }, new ErrorListener() {
            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
