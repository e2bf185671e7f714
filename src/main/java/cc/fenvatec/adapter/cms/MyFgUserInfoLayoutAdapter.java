/*
 * Binds one header row from the user info held in App, which is read again on every bind. A
 * logged-in user gets the avatar, name, VIP mark and a points and invites line; otherwise each of
 * those views is reset to the login prompt. A tap checks the login again at tap time to pick which
 * screen to open.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.ui.LoginAc;
import cc.fenvatec.ui.UserInfoAc;
import cc.fenvatec.util.GlideHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * The Me header as one vlayout section: avatar, name, VIP mark and points; a tap opens the VIP
 * center, or the login screen when nobody is logged in.
 */
public class MyFgUserInfoLayoutAdapter extends DelegateAdapter.Adapter<MyFgUserInfoLayoutAdapter.UserViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;

    public MyFgUserInfoLayoutAdapter(Context context, LayoutHelper helper) {
        mContext = context;
        mLayoutHelper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Fetched on each bind, so notifying this adapter after App's info changes is enough to
        // redraw the row.
        CmsUserInfo info = App.getCmsUserInfo();
        if (info != null) {
            // This branch assumes info.user is non-null.
            CmsUserInfo.CmsUser cmsUser = info.user;
            GlideHelper.loadQrCodeImage(mContext, cmsUser.getUser_avatar(), holder.ivUserPic);
            String nick = cmsUser.getUser_nick_name();
            // The nickname is shown unless it is null or empty, in which case the account name is
            // shown.
            holder.tvUserName.setText(nick != null && !nick.equals("") ? nick : cmsUser.getUser_name());
            holder.tvUserName.setSelected(cmsUser.isIs_vip());
            holder.ivUserVip.setVisibility(cmsUser.isIs_vip() ? View.VISIBLE : View.GONE);
            // For example, 120 points and 3 invites give "120 积分  3 邀请".
            holder.tvUserPoints.setText(cmsUser.getUser_points() + " 积分  " + cmsUser.getInvite_count() + " 邀请");
        } else {
            // Each view set in the branch above is reset here, so a reused holder keeps no earlier
            // user's VIP mark, name or avatar.
            holder.tvUserName.setText("登录/注册");
            holder.tvUserName.setSelected(false);
            holder.ivUserVip.setVisibility(View.GONE);
            holder.tvUserPoints.setText("会员登录享受更多观影福利");
            GlideHelper.loadResImage(mContext, R.mipmap.icon_qw, holder.ivUserPic);
        }
        // The login is checked again on tap rather than taken from the bind, so a change since the
        // last bind still opens the right screen.
        holder.itemView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, App.getCmsUserInfo() == null ? LoginAc.class : UserInfoAc.class)));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserPic;
        ImageView ivUserVip;
        TextView tvUserName;
        TextView tvUserPoints;

        UserViewHolder(View itemView) {
            super(itemView);
            ivUserPic = itemView.findViewById(R.id.iv_user_pic);
            ivUserVip = itemView.findViewById(R.id.iv_user_vip);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserPoints = itemView.findViewById(R.id.tv_user_points);
        }
    }
}
