/*
 * Shows the "mine" screen: the signed-in user's profile card, recent watch history and menu
 * entries, and routes menu taps to other screens. initData builds the history list and paints the
 * card from App's cached user. onResume re-fetches the user through mineInfo, which stores the
 * result in App and posts event 8001; getActivityMsgEvent answers that event by repainting through
 * initUserData. Daily sign-in runs a confirm dialog, then a reward video, then watchRewardAd,
 * whose success calls mineInfo again so the new points show. App's cached user is the shared
 * state: null means signed out and sends login-gated taps to LoginAc.
 */
package cc.fenvatec.fragement;

import com.alibaba.fastjson.JSONObject;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.fenvatec.R;
import cc.fenvatec.ads.AdCallback;
import cc.fenvatec.ads.AdServiceHolder;
import cc.fenvatec.adapter.cms.CmsHistoryItemHorizontalListViewAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.ChildrenComment;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.bean.cms.NoticeCount;
import cc.fenvatec.bean.cms.UserInfoBean;
import cc.fenvatec.bean.response.RoomInfo;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.IResponse;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.DownVideoInfoAc;
import cc.fenvatec.ui.FeedbackAc;
import cc.fenvatec.ui.HistoryAc;
import cc.fenvatec.ui.LoginAc;
import cc.fenvatec.ui.MyCollectionAc2;
import cc.fenvatec.ui.NoticeListAc;
import cc.fenvatec.ui.PointsAc;
import cc.fenvatec.ui.SettingAc;
import cc.fenvatec.ui.UserInfoAc;
import cc.fenvatec.ui.UserInviteLogsAc;
import cc.fenvatec.ui.UserPointsAc;
import cc.fenvatec.ui.dialog.QQGroupDialog;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.util.DateUtils;
import cc.fenvatec.util.GlideHelper;
import cc.fenvatec.util.VersionUtils;
import cc.fenvatec.util.ShareUtil;
import cc.fenvatec.util.CryptoUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lordavo.robot.core.net.ApiRequest;
import com.lordavo.robot.core.net.ApiRequestBuilder;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lordavo.robot.core.ui.loader.AppLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MyFg extends BaseFragment {
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.tv_user_invite)
    TextView tv_user_invite;
    @BindView(R.id.tv_user_integral)
    TextView tv_user_integral;
    @BindView(R.id.tv_user_vip_level)
    TextView tv_user_vip_level;
    @BindView(R.id.ll_Myfollow)
    LinearLayout llMyfollow;
    @BindView(R.id.ll_sc)
    LinearLayout llSc;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.red_view)
    View redView;
    @BindView(R.id.tv_my_history)
    TextView tvMyHistory;

    @BindView(R.id.ll_user_info)
    LinearLayout ll_user_info;
    @BindView(R.id.ll_user_info_right)
    LinearLayout ll_user_info_right;


    @BindView(R.id.iv_user_pic)
    ImageView iv_user_pic;
    @BindView(R.id.iv_user_vip)
    ImageView iv_user_vip;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_my_msg)
    TextView tvMyMsg;

    @BindView(R.id.red_view_notice)
    View redViewNotice;

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    QQGroupDialog qqGroupDialog;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerview_hs)
    RecyclerView recyclerViewHs;
    @BindView(R.id.av_native_ad)
    FrameLayout av_native_ad;

    /**
     * Created once in initAdapter. Event 8013 swaps its data in place, and that branch does
     * nothing while this is still null, that is, before initData has run.
     */
    CmsHistoryItemHorizontalListViewAdapter adapter;

    @Override
    public int initView() {
        return R.layout.fg_my;
    }


    private void initAdapter() {
        // A null result is passed to the adapter as is and hides the empty-history text, so that
        // text shows only for a non-null, empty list.
        List<CmsVodInfo> hsi = DaoManager.HistoryDao.getHistoryList(1, 6);
        if (hsi != null) {
            tvMyHistory.setVisibility(hsi.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            tvMyHistory.setVisibility(View.GONE);
        }

        adapter = new CmsHistoryItemHorizontalListViewAdapter(hsi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewHs.setLayoutManager(linearLayoutManager);
        recyclerViewHs.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked row from the adapter's current data, so after setNewData a tap
                // plays the refreshed entry rather than the one first loaded.
                CmsVodInfo cmsVodInfo = (CmsVodInfo) adapter.getData().get(position);
                PlayerActivityJavaPip.start(context, cmsVodInfo.getVodId(), cmsVodInfo.getVodName(), false);
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void initUserData() {
        // App.getCmsUserInfo() works as the login flag here: non-null paints the member card, null
        // paints the sign-in prompt and hides the points and invite counts.
        if (App.getCmsUserInfo() != null) {
            CmsUserInfo.CmsUser cmsUser = App.getCmsUserInfo().user;
            // The avatar loads only for a non-empty URL; otherwise the image view keeps whatever
            // it already shows.
            if (cmsUser != null && cmsUser.getUser_avatar() != null && !cmsUser.getUser_avatar().equals("")) {
                GlideHelper.loadQrCodeImage(getContext(), cmsUser.getUser_avatar(), iv_user_pic);
            }

            // The nickname is preferred; a null or empty nickname falls back to the account name.
            if (cmsUser.getUser_nick_name() != null && !cmsUser.getUser_nick_name().equals("")) {
                tv_user_name.setText(cmsUser.getUser_nick_name());
            } else {
                tv_user_name.setText(cmsUser.getUser_name());
            }

            tv_user_vip_level.setText("到期时间：");

            // user_end_time is in seconds, so the current milliseconds are divided by 1000 before
            // comparing. For example, an end time of 5000 and a clock at 4,999,000 ms give 4999 <=
            // 5000, so the date is shown. An end time of 0, or one already passed, takes the else
            // branch.
            if (cmsUser.getUser_end_time() > 0 && Calendar.getInstance().getTimeInMillis() / 1000 <= cmsUser.getUser_end_time()) {
                // Multiplying by 1000L turns seconds into milliseconds before string
                // concatenation, so 5000 becomes the string "5000000" that DateUtils.formatDate
                // receives.
                String expire_time = DateUtils.formatDate(cmsUser.getUser_end_time() * 1000L + "");
                tv_user_vip_level.setText("到期时间：" + expire_time);
            } else {
                // A zero or past end time is still formatted and shown inside the brackets.
                tv_user_vip_level.setText("非会员或已过期(" + DateUtils.formatDate(cmsUser.getUser_end_time() * 1000L + "") + ")");
            }

            // Both branches set the selected state and the VIP badge, so a repaint after logout or
            // expiry does not keep the earlier state.
            if (cmsUser.isIs_vip()) {
                tv_user_name.setSelected(true);
                iv_user_vip.setVisibility(View.VISIBLE);
            } else {
                tv_user_name.setSelected(false);
                iv_user_vip.setVisibility(View.GONE);
            }

            ll_user_info_right.setVisibility(View.VISIBLE);
            // These counts come straight from the cached user and change only when initUserData
            // runs again.
            tv_user_integral.setText(cmsUser.getUser_points() + " 积分");
            tv_user_invite.setText(cmsUser.getInvite_count() + " 邀请");
        } else {
            tv_user_name.setText("登录/注册");
            iv_user_vip.setVisibility(View.GONE);
            tv_user_name.setSelected(false);
            tv_user_vip_level.setText("会员登录享受更多观影福利");
            GlideHelper.loadResImage(getContext(), R.mipmap.icon_qw, iv_user_pic);
            ll_user_info_right.setVisibility(View.GONE);
        }


    }

    private void initViewShow() {
        tvMyMsg.setVisibility(View.VISIBLE);

    }


    /**
     * Refreshes the cached user from the server. A successful reply that carries a user replaces
     * App's copy. Any other reply signs the user out locally and shows a session-expired toast.
     * Every outcome, failure and error included, posts 8001 so the card repaints from whatever App
     * now holds.
     */
    private void mineInfo() {
        QJHttpMethod.mineInfo(new HashMap<>(), new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> response) {
                if (response.isSuccessful() && response.getData() != null && response.getData().user != null) {
                    App.setCmsUserInfo(response.getData());
                } else {
                    // Clearing the cache sends every login-gated tap to LoginAc until the user
                    // signs in again.
                    App.setCmsUserInfo(null);
                    BaseApplication.showToast("登录已经失效,请重新登录!!!");
                }
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                // A failed request says nothing of the login, which stays as it was.
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        }, new ErrorListener() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                // As on failure, the cache is left untouched and the card is repainted from it.
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        });


    }

    /**
     * Fetches the counts behind the notice badge. A reply that is not successful hides the red
     * dot, while failure and error leave the dot as it was.
     */
    private void userNoticeType() {
        QJHttpMethod.userNoticeType(new HashMap<>(), new IHttpCallBack<QJHttpResult<NoticeCount>>() {
            @Override
            public void onSuccess(QJHttpResult<NoticeCount> response) {
                if (response.isSuccessful() && response.getData() != null) {
                    initNoticeCount(response.getData());
                } else {
                    redViewNotice.setVisibility(View.GONE);
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
            }
        }, new ErrorListener() {
            @Override
            public void onError(int statusCode, String errorMsg) {
            }
        });
    }


    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
        // Codes handled here: 4002 reloads through getUserInfo, 8001 repaints the card from App's
        // cache, and 8013 reloads the watch history. Other codes are ignored.
        int msg = messageEvent.message;
        switch (msg) {
            case 4002:
                getUserInfo();
                break;
            case 8001:
                initUserData();

                break;
            case 8013:
                if (adapter != null) {
                    List<CmsVodInfo> hsi = DaoManager.HistoryDao.getHistoryList(1, 6);
                    if (hsi != null) {
                        tvMyHistory.setVisibility(hsi.size() == 0 ? View.VISIBLE : View.GONE);
                        // setNewData replaces the adapter's list. A null query result leaves the
                        // old rows showing and only hides the empty text.
                        adapter.setNewData(hsi);
                    } else {
                        tvMyHistory.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


    public void getRoomInfos() {
        roomInfos.clear();
    }


    /**
     * Fetches the user detail with a GET to a fixed path and no parameters. Success stores the
     * bean through App.saveUserInfo and repaints through initUserData, while a reply that is not
     * successful toasts the server message. Every branch, failure and error included, calls
     * AppLoader.stopLoading.
     */
    public void getUserInfo() {
        HashMap<String, Object> sendData = new HashMap<String, Object>();
        ApiRequestBuilder apiRequestBuilder = ApiRequest.newBuilder();
        apiRequestBuilder.setUrl("/lvdou_api.php/v1.user/detail");
        apiRequestBuilder.setParams(sendData);
        apiRequestBuilder.setSuccessListener(new IHttpCallBack<IResponse<UserInfoBean>>() {

            @Override
            public void onSuccess(IResponse<UserInfoBean> response) {
                AppLoader.stopLoading();
                if (response.isSuccess()) {
                    App.saveUserInfo(response.data);
                    initUserData();
                } else {
                    BaseApplication.showToast(response.message);
                }
            }
        });

        apiRequestBuilder.setFailureListener(new FailureListener() {
            @Override
            public void onFailure() {
                AppLoader.stopLoading();
                BaseApplication.showToast("加载失败");
            }
        });
        apiRequestBuilder.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                AppLoader.stopLoading();
                BaseApplication.showToast("加载失败" + statusCode + " msg" + errorMsg);
            }
        });
        // Nothing is sent until build().get() runs, so all three listeners must be set before this
        // line.
        apiRequestBuilder.build().get();
    }


    List<RoomInfo> roomInfos = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void initData() {
        super.initData();
        VersionUtils.updateVisibility(context, redView);
        qqGroupDialog = new QQGroupDialog(context);

        // Event 3002 goes to other subscribers; getActivityMsgEvent in this class has no case for
        // it.
        EventBus.getDefault().post(new MessageEvent(3002, null));

        // The history list and user card are built from local state first. The notice request
        // follows only when a user is cached.
        initAdapter();
        initViewShow();
        getRoomInfos();
        initUserData();
        if (App.getCmsUserInfo() != null) {
            userNoticeType();
        }
        // getHomeConfig() and getSystem_ad_config() are dereferenced without a null check, so both
        // must be loaded before initData. The banner goes into av_native_ad only when the
        // mine-page flag is true.
        if (App.getHomeConfig().getSystem_ad_config().getAd_mine_page_banner_status()) {
            AdServiceHolder.getInstance().showBanner(getActivity(), av_native_ad, null);
        }
    }

    public void initNoticeCount(NoticeCount noticeCount) {
        // Either count above zero shows the dot. For example, find 0 and suggest 2 shows it, while
        // both at 0 hides it.
        if (noticeCount.getFind_count() > 0 || noticeCount.getSuggest_count() > 0) {
            redViewNotice.setVisibility(View.VISIBLE);
        } else {
            redViewNotice.setVisibility(View.GONE);
        }
    }

    /****************
     * 发起添加群流程，调起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended raw after the percent-encoded k= parameter, so it has to be URL-safe
        // as passed.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles this URI scheme. The catch turns that
        // into false, and the ll_qun case ignores the return value.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @OnClick({R.id.ll_history, R.id.ll_notice, R.id.ll_qd, R.id.ll_Myfollow, R.id.ll_sc, R.id.ll_version, R.id.iv_user_setting, R.id.ll_qun, R.id.tv_user_sign, R.id.tv_user_integral, R.id.tv_user_invite, R.id.ll_user_info, R.id.ll_share, R.id.ll_fk, R.id.ll_find})
    public void onClick(View v) {
        // A fresh map is made for each tap. Only the cases that pass extras to
        // GoIntentSerializable fill it.
        Map<String, Object> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.iv_user_setting:
                GoIntent(context, SettingAc.class, null);
                break;
            case R.id.ll_history:
                GoIntent(context, HistoryAc.class, null);

                break;
            case R.id.ll_notice:
                GoIntent(context, NoticeListAc.class, null);

                break;
            case R.id.ll_share:
                ShareUtil.share(null, getContext());
                break;
            case R.id.ll_find:
                // FeedbackAc gets type 2 from this entry and type 1 from ll_fk below, which is all
                // that separates the two.
                map.put("type", 2);
                GoIntentSerializable(context, FeedbackAc.class, map);
                break;
            case R.id.ll_fk:
                map.put("type", 1);
                GoIntentSerializable(context, FeedbackAc.class, map);
                break;
            case R.id.ll_sc:
                // Favorites, profile and sign-in return early to LoginAc when no user is cached.
                // The points and invite cases make the same check with if/else.
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                }
                // Favorites opens through an explicit Intent whose Bundle carries the screen
                // title, rather than through GoIntent.
                Intent intent = new Intent(context, MyCollectionAc2.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "我的收藏");
                intent.putExtras(bundle);
                context.startActivity(intent);

                break;
            case R.id.ll_user_info:
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                }
                GoIntent(context, UserInfoAc.class, null);

                break;
            case R.id.ll_version:
                map.put("mPosition", 1);
                GoIntentSerializable(context, DownVideoInfoAc.class, map);
                break;
            case R.id.ll_qun:
                String qq_qun = App.getHomeConfig().getConfig().getQq_qun();
                // The group key comes from the home config; a null or empty key shows a "no group
                // number" toast instead.
                if (qq_qun != null && !qq_qun.equals("")) {
                    joinQQGroup(qq_qun);
                } else {
                    BaseApplication.showToast("暂无群号");
                }

                break;
            case R.id.ll_qd:
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                } else {
                    String ad_watch_reward_times = App.getHomeConfig().getSystem_ad_config().getAd_watch_reward_times();
                    // Sign-in is off when the reward-times setting is null, empty or the string
                    // "0". Any other value, such as "3", opens the dialog, because the value is
                    // only compared and never parsed.
                    if (ad_watch_reward_times == null || ad_watch_reward_times.equals("") || ad_watch_reward_times.equals("0")) {
                        BaseApplication.showToast("未开启签到功能,请联系客服");
                        return;
                    }
                    // The dialog text embeds the configured reward points as they are returned.
                    String messageCont = "观看30s激励广告,可以获得【" + App.getHomeConfig().getSystem_ad_config().getAd_watch_reward_points() + "】积分 \n";
                    messageCont += "积分可以用来购买会员，购买会员可免广告观看高清视频，获得更多观影福利。";
                    XPopup.Builder builder = new XPopup.Builder(context);
                    // Only the confirm listener starts the ad flow; the cancel listener is null.
                    // isDestroyOnDismiss releases the popup once it closes.
                    builder.isDestroyOnDismiss(true);
                    builder.asConfirm(
                            "每日签到",
                            messageCont,
                            "取消",
                            "签到",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Both ad callbacks below stop this loader, whether the ad
                                    // closes or fails.
                                    AppLoader.showLoading(getContext());

                                    AdServiceHolder.getInstance().showRewardVideo(getContext(), new AdCallback() {
                                        @Override
                                        public void onAdClose() {
                                            AppLoader.stopLoading();
                                            BaseApplication.showToast("观看广告成功");
                                            // The reward is claimed when the ad closes.
                                            // watchRewardAd reports to the server and, on success,
                                            // refreshes the points through mineInfo.
                                            watchRewardAd();
                                        }

                                        @Override
                                        public void onError(String error) {
                                            BaseApplication.showToast("加载广告失败:" + error);
                                            AppLoader.stopLoading();
                                        }
                                    });
                                }
                            }, null, false).show();


                }


                break;
            case R.id.tv_user_sign://积分中心
                // The map is passed empty, since this case adds nothing to it.
                GoIntentSerializable(context, PointsAc.class, map);
                break;
            case R.id.tv_user_integral:
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                } else {
                    GoIntent(context, UserPointsAc.class, null);
                }

                break;
            case R.id.tv_user_invite://邀请
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                } else {
                    GoIntent(context, UserInviteLogsAc.class, null);
                }

                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a cached user is re-fetched, so a signed-out screen keeps the prompt that initData
        // painted. mineInfo's 8001 event repaints the card after each return to this screen.
        if (App.getCmsUserInfo() != null) {
            mineInfo();
        }
    }

    /**
     * Claims the sign-in reward. The payload is a JSON object holding a new random UUID, encrypted
     * with CryptoUtil and sent as the single "data" parameter, so every call sends a different
     * value.
     */
    public void watchRewardAd() {
        HashMap sendData = new HashMap();
        JSONObject paramMap = new JSONObject();
        paramMap.put("uuid", UUID.randomUUID().toString());
        String sign = paramMap.toJSONString();
        try {
            sign = CryptoUtil.encrypt(sign, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            BaseApplication.showToast("失败：" + e.getMessage());
            e.printStackTrace();
            return;
        }
        sendData.put("data", sign);
        QJHttpMethod.watchRewardAd(sendData, new IHttpCallBack<QJHttpResult<ChildrenComment>>() {
            @Override
            public void onSuccess(QJHttpResult<ChildrenComment> response) {
                if (response.isSuccessful()) {
                    // mineInfo reloads the user, so the new points reach the card through event
                    // 8001.
                    mineInfo();
                    BaseApplication.showToast("签到成功");
                } else {
                    BaseApplication.showToast(response.msg);
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("网络连接失败");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                // Shows the server's error text together with the status code.
                BaseApplication.showToast(errorMsg + " code=" + statusCode);
            }
        });
    }

}
