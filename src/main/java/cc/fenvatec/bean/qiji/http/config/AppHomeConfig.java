/*
 * Every field here, and in each nested class, is private with a getter and no setter, so all
 * values come from parsing the reply. Callers read the parts they need: type_list feeds the
 * category filters, app_page_setting decides which tabs appear, system_ad_config switches ads on
 * and off, and update and notice drive start-up prompts.
 */
package cc.fenvatec.bean.qiji.http.config;

import java.util.List;

import cc.fenvatec.bean.cms.VodBean;

/**
 * The start-up configuration (initV119): home content, texts, tab switches, ad switches,
 * update and notice.
 */
public class AppHomeConfig {
    /**
     * Videos for the banner. Their vod_link can open a URL or a video id instead of the detail
     * page.
     */
    private List<VodBean> banner_list;
    private List<VodBean> recommend_list;
    private CustomAdvert home_advert;
    /**
     * Each entry can be passed to NewAllTypeTagBean.initData to build that category's five filter
     * rows.
     */
    private List<TypeList> type_list;
    private List<WeekList> week_list;
    private Config config;
    private AppPageSetting app_page_setting;
    private SystemAdConfig system_ad_config;
    /**
     * null when there is no newer version.
     */
    private Update update;
    /**
     * A plain count of notices, separate from the notice object below.
     */
    private int notice_count;
    /**
     * A single notice, shown according to its status field.
     */
    private Notice notice;

    public List<VodBean> getBanner_list() {
        return banner_list;
    }

    public List<VodBean> getRecommend_list() {
        return recommend_list;
    }

    public CustomAdvert getHome_advert() {
        return home_advert;
    }

    public List<TypeList> getType_list() {
        return type_list;
    }

    public List<WeekList> getWeek_list() {
        return week_list;
    }

    public Config getConfig() {
        return config;
    }

    public AppPageSetting getApp_page_setting() {
        return app_page_setting;
    }

    public SystemAdConfig getSystem_ad_config() {
        return system_ad_config;
    }

    public Update getUpdate() {
        return update;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public Notice getNotice() {
        return notice;
    }

    /**
     * Two text values, read-only.
     */
    public static class Config {
        private String welcome_text;
        private String qq_qun;

        public String getWelcome_text() {
            return welcome_text;
        }

        public String getQq_qun() {
            return qq_qun;
        }
    }

    /** Tab switches: "1" shows the tab. */
    public static class AppPageSetting {
        /**
         * app_login_verify is a real boolean, while each tab switch is a String.
         */
        private boolean app_login_verify;
        /**
         * Each tab has a String switch and a display name. A check must compare text, so "1" shows
         * the tab, while "0", an empty string or null do not.
         */
        private String app_tab_rank;
        private String app_tab_rank_name;
        private String app_tab_topic;
        private String app_tab_topic_name;
        private String app_tab_week;
        private String app_tab_week_name;

        /**
         * The boolean getter uses the get prefix, not is.
         */
        public boolean getApp_login_verify() {
            return app_login_verify;
        }

        public String getApp_tab_rank() {
            return app_tab_rank;
        }

        public String getApp_tab_rank_name() {
            return app_tab_rank_name;
        }

        public String getApp_tab_topic() {
            return app_tab_topic;
        }

        public String getApp_tab_topic_name() {
            return app_tab_topic_name;
        }

        public String getApp_tab_week() {
            return app_tab_week;
        }

        public String getApp_tab_week_name() {
            return app_tab_week_name;
        }
    }

    /**
     * The placement switches are booleans. The reward values and the comment texts are Strings.
     */
    public static class SystemAdConfig {
        private boolean ad_home_page_insert_status;
        private boolean ad_home_page_banner_status;
        private boolean ad_mine_page_banner_status;
        private boolean ad_detail_page_banner_status;
        /** Daily check-ins; "" or "0" = off. */
        private String ad_watch_reward_times;
        /**
         * Also a String, like the times value, so it must be parsed before use. "5" parses to 5,
         * while "" or null will not parse as a number.
         */
        private String ad_watch_reward_points;
        /**
         * The status flag belongs with the three fields after it: content, name and
         * system_config_top_comment_avtar, all describing one comment.
         */
        private boolean system_config_top_comment_status;
        private String system_config_top_comment_content;
        private String system_config_top_comment_name;
        private String system_config_top_comment_avtar;

        public boolean getAd_home_page_insert_status() {
            return ad_home_page_insert_status;
        }

        /**
         * This is the only ad switch getter with the is prefix. Callers must use this exact name.
         */
        public boolean isAd_home_page_banner_status() {
            return ad_home_page_banner_status;
        }

        public boolean getAd_mine_page_banner_status() {
            return ad_mine_page_banner_status;
        }

        public boolean getAd_detail_page_banner_status() {
            return ad_detail_page_banner_status;
        }

        public String getAd_watch_reward_times() {
            return ad_watch_reward_times;
        }

        public String getAd_watch_reward_points() {
            return ad_watch_reward_points;
        }

        public boolean getSystem_config_top_comment_status() {
            return system_config_top_comment_status;
        }

        public String getSystem_config_top_comment_content() {
            return system_config_top_comment_content;
        }

        public String getSystem_config_top_comment_name() {
            return system_config_top_comment_name;
        }

        public String getSystem_config_top_comment_avtar() {
            return system_config_top_comment_avtar;
        }
    }

    /** A newer app version; null = none. */
    public static class Update {
        private String version_name;
        /**
         * is_force is a boolean flag. Nothing in this class acts on it.
         */
        private boolean is_force;
        private String description;
        /**
         * The reply carries two separate download links, and this class does not choose between
         * them.
         */
        private String download_url;
        private String browser_download_url;

        public String getVersion_name() {
            return version_name;
        }

        public boolean isIs_force() {
            return is_force;
        }

        public String getDescription() {
            return description;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getBrowser_download_url() {
            return browser_download_url;
        }
    }
}
