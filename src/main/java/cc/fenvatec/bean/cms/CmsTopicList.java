package cc.fenvatec.bean.cms;

import java.util.List;

/**
 * Reply of topicList: the topics, each listing its videos through topicVodList.
 */
public class CmsTopicList {
    private List<Topic> topic_list;

    public List<Topic> getTopic_list() {
        return topic_list;
    }

    public static class Topic {
        /**
         * The id VodListPage, type 3, sends as topic_id to list this topic's videos.
         */
        private int topic_id;
        private String topic_name;

        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }
    }
}
