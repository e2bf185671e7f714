/*
 * Draws one sign-in card and drives the sign-in that the card starts. Binding shows the stored
 * user's points, or a login hint, and a rule built from the reward points in the home config. A
 * tap checks the login and that sign-in is enabled, plays a reward video, and sends the encrypted
 * request when the video closes. A successful reply triggers mineInfo, which stores fresh user
 * info, posts an EventBus event and rebinds this card.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.ads.AdCallback;
import cc.fenvatec.ads.AdServiceHolder;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.ChildrenComment;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.LoginAc;
import cc.fenvatec.util.CryptoUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.fastjson.JSONObject;
import com.lordavo.robot.core.ui.loader.AppLoader;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分中心签到卡片: the user's points, the sign-in rule from the ad config, and the daily sign-in
 * (reward ad first, then the encrypted watchRewardAd, as on the Me tab).
 */
public class CmsPointsSignLayoutAdapter extends DelegateAdapter.Adapter<CmsPointsSignLayoutAdapter.SignViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;

    public CmsPointsSignLayoutAdapter(Context context, LayoutHelper helper) {
        mContext = context;
        mLayoutHelper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_points_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(SignViewHolder holder, int position) {
        // User info is read from App on every bind, so notifyDataSetChanged after a refresh is
        // enough to show the new points.
        if (App.getCmsUserInfo() != null) {
            holder.tvPoints.setText(App.getCmsUserInfo().user.getUser_points() + " 积分");
        } else {
            holder.tvPoints.setText("登录后签到领积分");
        }
        // Assumes the home config and its ad config are loaded; for example, 10 reward points puts
        // "【10】" into the text.
        holder.tvRule.setText("每日观看激励广告签到,每次可以获得【" + App.getHomeConfig().getSystem_ad_config().getAd_watch_reward_points() + "】积分\n积分可以用来购买会员，购买会员可免广告观看高清视频。");
        // sign() checks the login when tapped, not when bound.
        holder.tvSign.setOnClickListener(v -> sign());
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private void sign() {
        // Without a login the login screen opens and no ad is shown.
        if (App.getCmsUserInfo() == null) {
            mContext.startActivity(new Intent(mContext, LoginAc.class));
            return;
        }
        String times = App.getHomeConfig().getSystem_ad_config().getAd_watch_reward_times();
        // null, empty or "0" all mean sign-in is off; any other value, such as "3", lets it go on.
        if (times == null || times.equals("") || times.equals("0")) {
            BaseApplication.showToast("未开启签到功能,请联系客服");
            return;
        }
        AppLoader.showLoading(mContext);
        AdServiceHolder.getInstance().showRewardVideo(mContext, new AdCallback() {
            @Override
            public void onAdClose() {
                AppLoader.stopLoading();
                watchRewardAd();
            }

            @Override
            public void onError(String error) {
                BaseApplication.showToast("加载广告失败:" + error);
                AppLoader.stopLoading();
            }
        });
    }

    /**
     * A new random UUID is wrapped in JSON, encrypted by CryptoUtil and sent as the single "data"
     * field, so each request carries a different payload.
     */
    private void watchRewardAd() {
        JSONObject paramMap = new JSONObject();
        paramMap.put("uuid", UUID.randomUUID().toString());
        HashMap<String, Object> sendData = new HashMap<>();
        try {
            sendData.put("data", CryptoUtil.encrypt(paramMap.toJSONString(), "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B"));
        } catch (Exception e) {
            BaseApplication.showToast("失败：" + e.getMessage());
            return;
        }
        QJHttpMethod.watchRewardAd(sendData, new IHttpCallBack<QJHttpResult<ChildrenComment>>() {
            @Override
            public void onSuccess(QJHttpResult<ChildrenComment> response) {
                // A rejected sign-in shows the server's msg; only a successful one refreshes the
                // user.
                BaseApplication.showToast(response.isSuccessful() ? "签到成功" : response.msg);
                if (response.isSuccessful()) {
                    mineInfo();
                }
            }
        }, () -> BaseApplication.showToast("网络连接失败"), (statusCode, errorMsg) -> BaseApplication.showToast(errorMsg + " code=" + statusCode));
    }

    /**
     * Only a successful reply with a non-null user replaces App's stored info; network failures
     * and errors are ignored, so the old info stays on screen.
     */
    private void mineInfo() {
        QJHttpMethod.mineInfo(new HashMap<>(), new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> response) {
                if (response.isSuccessful() && response.getData() != null && response.getData().user != null) {
                    App.setCmsUserInfo(response.getData());
                    // Subscribers on the default EventBus get a MessageEvent with code 8001, and
                    // then this card rebinds from the new info.
                    EventBus.getDefault().post(new MessageEvent(8001, null));
                    notifyDataSetChanged();
                }
            }
        }, () -> { }, (statusCode, errorMsg) -> { });
    }

    /**
     * Looks up the card's three views once per holder; tvSign is a plain View because only its
     * click is used.
     */
    static class SignViewHolder extends RecyclerView.ViewHolder {
        TextView tvPoints;
        TextView tvRule;
        View tvSign;

        SignViewHolder(View itemView) {
            super(itemView);
            tvPoints = itemView.findViewById(R.id.tv_points);
            tvRule = itemView.findViewById(R.id.tv_sign_rule);
            tvSign = itemView.findViewById(R.id.tv_sign);
        }
    }
}
