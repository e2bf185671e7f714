/*
 * Provides a one-row vlayout section adapter that shows a HomeModelBean's modelName as a title. It
 * also shows a "more" view, visible only when isMore() is true, whose taps go to a
 * MoreClickListener along with that bean. The row's placement comes entirely from the LayoutHelper
 * passed to the constructor. The file also holds VodDetail, a Serializable bean tree for a video
 * detail: the VodBean itself, two CustomAdverts, comment data, related video lists and play
 * sources, where each PlaySource pairs a PlayerInfo with its list of PlayUrl entries. The beans
 * hold data behind getters and setters, and PlayUrl.getItemType is the one accessor with logic,
 * deriving a layout type from the name's length.
 */
package cc.fenvatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.bean.qiji.http.config.CustomAdvert;
import cc.fenvatec.bean.response.HomeModelBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class StickyTitleAdapter extends DelegateAdapter.Adapter {
    /**
     * Receives the title row's bean when the more view is tapped; it is registered through
     * setMoreCallback.
     */
    public interface MoreClickListener{
        void clickMore(HomeModelBean homeVO);
    }

    /**
     * Read at tap time rather than at bind time, so a listener set or replaced after binding still
     * takes effect; while it is null, taps are ignored.
     */
    private MoreClickListener moreCallback;
    /**
     * Never changed, so getItemCount always reports one row and the adapter renders exactly one
     * title for its bean.
     */
    private int mCount = 1;
    private Context mContext;
    /**
     * Returned unchanged from onCreateLayoutHelper, so the caller's helper decides where and how
     * the row is laid out.
     */
    private LayoutHelper mLayoutHelper;
    /**
     * Must be non-null, because onBindViewHolder dereferences it without a check.
     */
    private HomeModelBean homeVO;

    public StickyTitleAdapter(Context context, LayoutHelper layoutHelper,  HomeModelBean homeVO) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.homeVO = homeVO;
    }

    /**
     * Casts without a check, relying on onCreateViewHolder being the only source of holders for
     * this adapter. Visibility and the click listener are both reset on every bind, so a reused
     * holder shows this bean's state rather than an earlier one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TitleViewHolder stickyViewHolder = (TitleViewHolder) holder;
        // GONE rather than INVISIBLE also frees the space the more view would otherwise take.
        if (homeVO.isMore()) {
            stickyViewHolder.moreView.setVisibility(View.VISIBLE);
        } else {
            stickyViewHolder.moreView.setVisibility(View.GONE);
        }
        // A new listener replaces any earlier one on this view and captures the same homeVO that
        // was given to the constructor.
        stickyViewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(moreCallback!=null){
                    moreCallback.clickMore(homeVO);
                }
            }
        });

        // 绑定数据
        stickyViewHolder.titleText.setText(homeVO.modelName);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * Inflates home_recommend against parent without attaching it, so RecyclerView does the
     * attaching and the parent's layout params still apply.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recommend, parent, false));
    }

    public void setMoreCallback(MoreClickListener moreCallback) {
        this.moreCallback = moreCallback;
    }

    /**
     * Looks up the title and more views once per holder, so later binds reuse the references.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView moreView;

        public TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.valyout_sticky_title);
            moreView = view.findViewById(R.id.tv_more);
        }
    }

    /**
     * Holds a video detail payload as a plain container with no validation, so any field,
     * including the lists, may be null until it is set.
     */
    public static class VodDetail implements Serializable {

        private VodBean vod;
        private CustomAdvert comment_advert;
        private CustomAdvert detail_advert;
        private OfficialComment official_comment;
        /**
         * Stored on its own and not derived from comment or comment_list, so it can differ from
         * either list's size.
         */
        private int comment_count;
        /**
         * An untyped list, unlike comment_list, which holds CommentItem entries; callers must cast
         * its elements.
         */
        private List<Object> comment;
        private List<VodBean> same_list;
        /**
         * One PlaySource per playback source, each carrying its own URLs.
         */
        private List<PlaySource> vod_play_list;
        private List<VodBean> recommend_list;
        private boolean is_collect;
        private List<CommentItem> comment_list;

        public boolean isIs_collect() {
            return is_collect;
        }

        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }

        public List<CommentItem> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentItem> comment_list) {
            this.comment_list = comment_list;
        }

        public VodBean getVod() {
            return vod;
        }

        public void setVod(VodBean vod) {
            this.vod = vod;
        }

        public CustomAdvert getComment_advert() {
            return comment_advert;
        }

        public void setComment_advert(CustomAdvert comment_advert) {
            this.comment_advert = comment_advert;
        }

        public CustomAdvert getDetail_advert() {
            return detail_advert;
        }

        public void setDetail_advert(CustomAdvert detail_advert) {
            this.detail_advert = detail_advert;
        }

        public OfficialComment getOfficial_comment() {
            return official_comment;
        }

        public void setOfficial_comment(OfficialComment official_comment) {
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public List<Object> getComment() {
            return comment;
        }

        public void setComment(List<Object> comment) {
            this.comment = comment;
        }

        public List<VodBean> getSame_list() {
            return same_list;
        }

        public void setSame_list(List<VodBean> same_list) {
            this.same_list = same_list;
        }

        public List<PlaySource> getVod_play_list() {
            return vod_play_list;
        }

        public void setVod_play_list(List<PlaySource> vod_play_list) {
            this.vod_play_list = vod_play_list;
        }

        public List<VodBean> getRecommend_list() {
            return recommend_list;
        }

        public void setRecommend_list(List<VodBean> recommend_list) {
            this.recommend_list = recommend_list;
        }


        /**
         * Settings attached to a PlaySource; every field is a string or a list, copied in and out
         * as given.
         */
        public static class PlayerInfo implements  Serializable{
            private String show;
            private String parse;
            private String parse_type;
            private String user_agent;
            private String player_parse_type;

            public String getPlayer_kernel_type() {
                return player_kernel_type;
            }

            public void setPlayer_kernel_type(String player_kernel_type) {
                this.player_kernel_type = player_kernel_type;
            }

            /**
             * Declared below its accessors; Java resolves fields anywhere in the class body, so
             * this order has no effect.
             */
            private String player_kernel_type;
            /**
             * A list of name/value pairs rather than a map, so the order and any repeated names
             * are kept.
             */
            private List<KeyValue> headers;
            private List<String> link_features;

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public String getParse() {
                return parse;
            }

            public void setParse(String parse) {
                this.parse = parse;
            }

            public String getParse_type() {
                return parse_type;
            }

            public void setParse_type(String parse_type) {
                this.parse_type = parse_type;
            }

            public String getUser_agent() {
                return user_agent;
            }

            public void setUser_agent(String user_agent) {
                this.user_agent = user_agent;
            }

            public String getPlayer_parse_type() {
                return player_parse_type;
            }

            public void setPlayer_parse_type(String player_parse_type) {
                this.player_parse_type = player_parse_type;
            }

            public List<KeyValue> getHeaders() {
                return headers;
            }

            public void setHeaders(List<KeyValue> headers) {
                this.headers = headers;
            }

            public List<String> getLink_features() {
                return link_features;
            }

            public void setLink_features(List<String> link_features) {
                this.link_features = link_features;
            }
        }

        /**
         * Groups one source's PlayerInfo with its URLs. The public fields beside the private ones
         * have no accessors and are read and written directly.
         */
        public static class PlaySource  implements  Serializable{

            private PlayerInfo player_info;
            /**
             * Kept separately from urls, so it is not guaranteed to equal urls.size().
             */
            private int url_count;
            private List<PlayUrl> urls;
            public int currentPosition;
            public int vodPlayListPosition;
            public boolean isSelect;

            /**
             * Boxed, so it stays null until assigned, unlike the int fields, which start at 0.
             */
            public Long currentVoidPosition;

            public PlayerInfo getPlayer_info() {
                return player_info;
            }

            public void setPlayer_info(PlayerInfo player_info) {
                this.player_info = player_info;
            }

            public int getUrl_count() {
                return url_count;
            }

            public void setUrl_count(int url_count) {
                this.url_count = url_count;
            }

            public List<PlayUrl> getUrls() {
                return urls;
            }

            public void setUrls(List<PlayUrl> urls) {
                this.urls = urls;
            }

        }

        /**
         * Implements MultiItemEntity so that a multi-type list adapter can ask getItemType which
         * row layout to use for each URL entry.
         */
        public static class PlayUrl implements MultiItemEntity, Serializable {

            private int nid;
            private String url;
            private String from;
            private String name;
            private String parse_api_url;
            private String token;

            // Names of up to 6 characters use the short item layout
            @Override
            public int getItemType() {
                // When name is null, the stored itemType is returned unchanged: 0 by default, or
                // whatever setItemType last set. For example, "abc" (3 chars) and a 6-char name
                // both give 0, while "abcdefg" (7 chars) gives 1. length() counts UTF-16 units, so
                // each CJK character counts as one.
                if (name!=null){
                    if (name.length()<=6){
                        itemType=0;
                    }else{
                        itemType=1;
                    }
                }
               // The computed value is also written to itemType, so a value from setItemType is
               // overwritten on the next call whenever name is non-null.
               return itemType;
            }

            /**
             * Public and mutable; getItemType writes to it as a side effect.
             */
            public int itemType;

            /**
             * Not read by getItemType, so selection never changes the layout type.
             */
            public boolean isSelect;

            public int getNid() {
                return nid;
            }

            public void setNid(int nid) {
                this.nid = nid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getParse_api_url() {
                return parse_api_url;
            }

            public void setParse_api_url(String parse_api_url) {
                this.parse_api_url = parse_api_url;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }
            /**
             * A value set here lasts only while name is null; otherwise getItemType recomputes it.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }



        }
        /**
         * An empty class, so an instance carries no data; only its presence versus null can be
         * told apart.
         */
        public static class OfficialComment implements Serializable {
        }

        /**
         * A single comment record; the child_ fields hold a second user id, name and content
         * alongside the comment's own.
         */
        public static class CommentItem  implements  Serializable{
            /**
             * Boxed, so getComment_id can return null when no id was ever set. setComment_id takes
             * a primitive long, so it can never put null back.
             */
            private Long comment_id;
            private int child_user_id;
            private String child_user_name;
            private String child_comment_content;
            private int comment_mid;
            private long comment_pid;
            private String comment_name;
            private int comment_reply;
            private int user_id;
            private String user_name;
            private String user_avatar;
            private String comment_content;
            private boolean user_is_vip;
            private long comment_rid;
            private int comment_report;
            private long comment_ip;
            private String create_time;
            private long comment_time;
            private int seek_to_time;
            private long comment_down;
            private String comment;
            private long comment_up;
            private int comment_status;
            private String time_str;

            public String getChild_comment_content() {
                return child_comment_content;
            }

            public void setChild_comment_content(String child_comment_content) {
                this.child_comment_content = child_comment_content;
            }

            public int getChild_user_id() {
                return child_user_id;
            }

            public void setChild_user_id(int child_user_id) {
                this.child_user_id = child_user_id;
            }

            public String getChild_user_name() {
                return child_user_name;
            }

            public void setChild_user_name(String child_user_name) {
                this.child_user_name = child_user_name;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public long getComment_down() {
                return comment_down;
            }

            public void setComment_down(long comment_down) {
                this.comment_down = comment_down;
            }

            /**
             * Returns the boxed field; unboxing the result into a long throws NullPointerException
             * if no id was set.
             */
            public Long getComment_id() {
                return comment_id;
            }

            public void setComment_id(long comment_id) {
                this.comment_id = comment_id;
            }

            public long getComment_ip() {
                return comment_ip;
            }

            public void setComment_ip(long comment_ip) {
                this.comment_ip = comment_ip;
            }

            public int getComment_mid() {
                return comment_mid;
            }

            public void setComment_mid(int comment_mid) {
                this.comment_mid = comment_mid;
            }

            public String getComment_name() {
                return comment_name;
            }

            public void setComment_name(String comment_name) {
                this.comment_name = comment_name;
            }

            public long getComment_pid() {
                return comment_pid;
            }

            public void setComment_pid(long comment_pid) {
                this.comment_pid = comment_pid;
            }

            public int getComment_reply() {
                return comment_reply;
            }

            public void setComment_reply(int comment_reply) {
                this.comment_reply = comment_reply;
            }

            public int getComment_report() {
                return comment_report;
            }

            public void setComment_report(int comment_report) {
                this.comment_report = comment_report;
            }

            public long getComment_rid() {
                return comment_rid;
            }

            public void setComment_rid(long comment_rid) {
                this.comment_rid = comment_rid;
            }

            public int getComment_status() {
                return comment_status;
            }

            public void setComment_status(int comment_status) {
                this.comment_status = comment_status;
            }

            public long getComment_time() {
                return comment_time;
            }

            public void setComment_time(long comment_time) {
                this.comment_time = comment_time;
            }

            public long getComment_up() {
                return comment_up;
            }

            public void setComment_up(long comment_up) {
                this.comment_up = comment_up;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getSeek_to_time() {
                return seek_to_time;
            }

            public void setSeek_to_time(int seek_to_time) {
                this.seek_to_time = seek_to_time;
            }

            public String getTime_str() {
                return time_str;
            }

            public void setTime_str(String time_str) {
                this.time_str = time_str;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public boolean isUser_is_vip() {
                return user_is_vip;
            }

            public void setUser_is_vip(boolean user_is_vip) {
                this.user_is_vip = user_is_vip;
            }
        }

        /**
         * A name/value string pair; PlayerInfo.headers keeps these in a list.
         */
        public static class KeyValue implements  Serializable{
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
