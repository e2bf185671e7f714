/*
 * Shows the comment list as one section of a vlayout page. The constructor may pin a configured
 * top comment at the head of the caller's list, and it fixes the row count. Each bind fills a row
 * from that list and wires three taps: the report icon goes through ReviewTipOffClickListener and
 * ReviewTipOffConfirmListener back to commentTipOff, the info area goes to the
 * BannerClickListener, and the reply card goes to the ChildUserClickListener. The list and mCount
 * must move together, which setmCommentList does when it appends comments.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.cms.CmsUserInviteLogs;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.util.GlideHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.HashMap;
import java.util.List;

public class ReviewnfoListLayoutAdapter extends DelegateAdapter.Adapter {
    private LayoutHelper mLayoutHelper;
    /**
     * Row count reported to the layout; it is set from the list size in the constructor and in
     * setmCommentList, not read from the list on each call.
     */
    private int mCount = 0;
    private List<StickyTitleAdapter.VodDetail.CommentItem> mCommentList;
    Context mContext;
    private BannerClickListener mOnBannerClickListener;
    private ChildUserClickListener mOnChildUserClickListener;

    public ReviewnfoListLayoutAdapter(Context context, LayoutHelper helper, List<StickyTitleAdapter.VodDetail.CommentItem> dataList) {
        mContext = context;
        mLayoutHelper = helper;
        // The pinned comment is added only when the ad config exists and its top comment switch is
        // on.
        if (App.getHomeConfig().getSystem_ad_config()!=null&&App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_status()) {
            // Pin the configured top comment as the first item
            StickyTitleAdapter.VodDetail.CommentItem comment = new StickyTitleAdapter.VodDetail.CommentItem();
            comment.setComment_content(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_content());
            comment.setUser_name(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_name());
            // An avatar path containing upload/app/ is passed through App.getHostUrl; any other
            // value is used as it stands.
            if (App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar().contains("upload/app/")){
                comment.setUser_avatar(App.getHostUrl(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar()));
            }else{
                comment.setUser_avatar(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar());
            }

            // The item is inserted into the caller's own list, not a copy: with 5 comments passed
            // in, the list grows to 6, mCount becomes 6 and position 0 shows the pinned comment.
            dataList.add(0, comment);
            mCommentList = dataList;
        } else {
            mCommentList = dataList;
        }
        mCount = dataList.size();

    }

    private void setData(final CommentViewHolder holder, final StickyTitleAdapter.VodDetail.CommentItem item, final int position) {
        if (item.getUser_avatar()!=null&&!item.getUser_avatar().equals("")){
            GlideHelper.loadQrCodeImage(mContext,item.getUser_avatar(),holder.pic);
        }else{
            GlideHelper.loadResImage(mContext,R.mipmap.icon_qw,holder.pic);
        }

        // Items with a null id hide the report icon; the pinned comment sets no id. Both branches
        // set the line limit, so a recycled row keeps it.
        if (item.getComment_id()==null){
            holder.content.setMaxLines(10);
            holder.jbIcon.setVisibility(View.GONE);
        }else{
            holder.content.setMaxLines(10);
            holder.jbIcon.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a report always names the comment this row
        // now shows.
        holder.jbIcon.setOnClickListener(new ReviewTipOffClickListener(this,item));
        holder.content.setText(item.getComment_content());
        holder.userName.setText(item.getUser_name());
        if (item.isUser_is_vip()){
            holder.userName.setSelected(true);
            holder.userName.setTextColor(Color.RED);
        }else{
            holder.userName.setSelected(false);
            holder.userName.setTextColor(Color.BLACK);
        }
        // A null time hides the time view; the visible branch must reset visibility because a
        // recycled row may have been hidden.
        if (item.getCreate_time()==null){
            holder.time.setVisibility(View.GONE);
        }else{
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(item.getCreate_time());
        }
        // The reply card appears only when the first reply's content is non-empty. It shows that
        // reply's author and text, plus a line with the total reply count from getComment_reply.
        if (item.getChild_comment_content()!=null&&!item.getChild_comment_content().equals("")){
            holder.childUser.setText(item.getChild_user_name() + "：" + item.getChild_comment_content());
            holder.childUserRemark.setText("共有" + item.getComment_reply() + "条回复 >");
            holder.childCard.setVisibility(View.VISIBLE);
        }else{
            holder.childCard.setVisibility(View.GONE);
        }
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on items without an id, the pinned comment among them, are not passed on;
                // position is the one from this bind.
                if (mOnBannerClickListener != null && item.getComment_id()!=null) {
                    mOnBannerClickListener.onBannerClick(item, position);
                }
            }
        });
        holder.childCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildUserClickListener != null) {
                    mOnChildUserClickListener.onChildUserClick(item);
                }
            }
        });
    }

    /**
     * Sends the comment id as the only parameter and reports the outcome by toast: a success
     * message, the server's msg when the result is not successful, or a failure message on failure
     * or error.
     */
    public void commentTipOff(long comment_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_id", comment_id);
        QJHttpMethod.commentTipOff(params, new IHttpCallBack<QJHttpResult<CmsUserInviteLogs>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInviteLogs> result) {
                if (result.isSuccessful()) {
                    BaseApplication.showToast("举报成功");
                } else {
                    BaseApplication.showToast("" + result.msg);
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("举报失败");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int statusCode, String responseString) {
                BaseApplication.showToast("举报失败");
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reviewnfo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Indexes mCommentList with the position given to this section, so mCount must not exceed
        // the list size.
        setData((CommentViewHolder) holder, mCommentList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public void setmOnBannerClickListener(BannerClickListener mOnBannerClickListener) {
        this.mOnBannerClickListener = mOnBannerClickListener;
    }

    public void setmOnChildUserClickListener(ChildUserClickListener mOnChildUserClickListener) {
        this.mOnChildUserClickListener = mOnChildUserClickListener;
    }

    public interface ChildUserClickListener {
        void onChildUserClick(StickyTitleAdapter.VodDetail.CommentItem item);
    }

    public interface BannerClickListener {
        void onBannerClick(StickyTitleAdapter.VodDetail.CommentItem item, int position);
    }

    /**
     * Looks up the row's views once when the holder is created, so setData can fill them on each
     * bind.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView userName;
        private ImageView pic;
        private TextView content;
        private TextView time;
        private TextView childUser;
        private TextView childUserRemark;
        private CardView childCard;
        private LinearLayout infoLayout;
        private ImageView jbIcon;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.tv_reviewnfoti_user_name);
            pic = itemView.findViewById(R.id.iv_reviewnfoti_pic);
            content = itemView.findViewById(R.id.tv_reviewnfoti_content);
            time = itemView.findViewById(R.id.tv_reviewnfoti_time);
            childUser = itemView.findViewById(R.id.tv_child_user);
            childUserRemark = itemView.findViewById(R.id.tv_child_user_remark);
            childCard = itemView.findViewById(R.id.cv_child_user);
            infoLayout = itemView.findViewById(R.id.ll_reviewnfoti_info);
            jbIcon = itemView.findViewById(R.id.iv_jb);
        }
    }

    /**
     * Returns the live list, so changes made through it bypass mCount.
     */
    public List<StickyTitleAdapter.VodDetail.CommentItem> getmCommentList() {
        return mCommentList;
    }

    /**
     * Appends to the current list rather than replacing it, then recounts. It calls no notify
     * method, so the caller must refresh the view for new rows to show.
     */
    public void setmCommentList(List<StickyTitleAdapter.VodDetail.CommentItem> dataList) {
        mCommentList.addAll(dataList);
        mCount = mCommentList.size();


    }

}
