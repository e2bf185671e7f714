/*
 * Shows the signed-in user's membership profile and lets them spend points on a membership plan.
 * initUserData fills the header (name, expiry, points, invites and avatar) from the user info
 * cached in App. initAdapter builds a horizontal list of plans and fetches them through
 * apiUserVipCenter. Tapping a plan makes it the one selected plan in selectBean, and the submit
 * button confirms its cost in a popup before apiUserBuyVip sends that plan's index. A successful
 * purchase stores the returned user info in App, redraws the header and posts an EventBus event
 * for other screens.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.CmsPointsAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.dialog.LoadingDialog;
import cc.fenvatec.util.DateUtils;
import cc.fenvatec.util.GlideHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoAc extends BaseActivity {
    CmsPointsAdapter adapter;
    LoadingDialog dialog;
    String userName;
    @BindView(R.id.iv_user_pic)
    ImageView iv_user_pic;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    @BindView(R.id.tvPoints)
    TextView tvPoints;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_vip_time)
    TextView tv_user_vip_time;
    /**
     * Plans shown in the list; the adapter is built on this same list, so loads clear and refill
     * it in place instead of replacing it.
     */
    private List<CmsUserInfo.CmsVipGroupList> vipGroupList = new ArrayList<>();
    /**
     * Plan a purchase will buy; null until the plan list loads with at least one entry or the user
     * taps one.
     */
    private CmsUserInfo.CmsVipGroupList selectBean = null;
    private void initAdapter() {
        adapter = new CmsPointsAdapter(vipGroupList);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Keeps exactly one plan marked: every item is cleared, then the tapped one is set. With
        // three plans and position 2 tapped, items 0 and 1 end unselected, item 2 ends selected,
        // and the whole list redraws.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectBean = (CmsUserInfo.CmsVipGroupList) adapter.getData().get(position);
                for (CmsUserInfo.CmsVipGroupList item : (List<CmsUserInfo.CmsVipGroupList>) adapter.getData()) {
                    item.isSelect = false;
                }
                selectBean.isSelect = true;
                adapter.notifyDataSetChanged();
            }
        });
        // The plans are fetched only once the adapter exists, because the reply callback notifies
        // it.
        apiUserVipCenter();
    }


    /**
     * Requires selectBean to be non-null; onClick checks this before showing the confirm popup
     * that leads here. The loading indicator is hidden on every outcome: reply, failure or error.
     */
    public void apiUserBuyVip() {
        progress("加载中...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", selectBean.getIndex());
        QJHttpMethod.userBuyVip(params, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    toast("购买成功");
                    // The returned user info becomes the app-wide copy before initUserData reads
                    // it back, so the header shows the points and expiry after the purchase.
                    App.setCmsUserInfo(response.data);
                    initUserData();
                    App.setCmsUserInfo(response.data);
                    // Event code 8001 goes to any screen subscribed on the default EventBus; this
                    // screen's own event handler does nothing.
                    EventBus.getDefault().post(new MessageEvent(8001, null));
                } else {
                    toast("购买失败:" + response.msg);
                }
            }

        }, new FailureListener() {
            @Override
            public void onFailure() {
                hideProgress();
            }
        }, new ErrorListener() {
            @Override
            public void onError(int stateCode, String responseString) {
                hideProgress();
            }
        });
    }

    /**
     * Sends no parameters and shows no loading indicator. On success the first plan is
     * preselected, so submit works without a tap; an empty list leaves selectBean as it was. A
     * failed reply shows the server message as a toast.
     */
    public void apiUserVipCenter() {
        HashMap<String, Object> params = new HashMap<>();
        QJHttpMethod.userVipCenter(params, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> response) {
                if (response.isSuccessful()) {
                    vipGroupList.clear();
                    vipGroupList.addAll(response.data.vip_group_list);
                    if (vipGroupList.size() > 0) {
                        selectBean = vipGroupList.get(0);
                        selectBean.isSelect = true;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    toast("" + response.msg);
                }
            }

        }, new FailureListener() {
            @Override
            public void onFailure() {
                hideProgress();
            }

        }, new ErrorListener() {
            @Override
            public void onError(int stateCode, String responseString) {
                hideProgress();
            }
        });
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {

    }

    @Override
    protected void initData() {
        initImmersionBar();
        initAdapter();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        dialog = new LoadingDialog(this);
        initUserData();
    }

    /**
     * Does nothing when App holds no user info. The selected state of the name view follows the
     * VIP flag.
     */
    private void initUserData() {
        if (App.getCmsUserInfo() != null) {
            CmsUserInfo.CmsUser cmsUserBean = App.getCmsUserInfo().user;
            if (cmsUserBean.isIs_vip()) {
                tv_user_name.setSelected(true);
            } else {
                tv_user_name.setSelected(false);
            }

            // End time is in seconds; the formatter expects milliseconds
            if (cmsUserBean.getUser_end_time() > 0 && Calendar.getInstance().getTimeInMillis() / 1000 <= cmsUserBean.getUser_end_time()) {
                String s = DateUtils.formatDate(cmsUserBean.getUser_end_time() * 1000L + "");
                tv_user_vip_time.setText("到期时间:" + s);
            } else {
                tv_user_vip_time.setText("已过期:" + DateUtils.formatDate(cmsUserBean.getUser_end_time() * 1000L + ""));
            }

            // A null or empty nickname falls back to the account name.
            if (cmsUserBean.getUser_nick_name() != null && cmsUserBean.getUser_nick_name().length() > 0) {
                userName = cmsUserBean.getUser_nick_name();
            } else {
                userName = cmsUserBean.getUser_name();
            }
            tv_user_name.setText(userName);

            // The newline puts each count above its label.
            tvPoints.setText(cmsUserBean.getUser_points() + "\n 积分");
            tvInvite.setText(cmsUserBean.getInvite_count() + "\n 邀请");
            GlideHelper.loadQrCodeImage(UserInfoAc.this, cmsUserBean.getUser_avatar(), iv_user_pic);
        }
    }

    @Override
    protected int intView() {
        return R.layout.ac_user_info;
    }

    /**
     * Submit needs a selected plan, then asks for confirmation showing the plan's points cost and
     * name. The purchase runs only on confirm, and cancel has no listener. The exchange link opens
     * PointsChangeAc.
     */
    @OnClick({R.id.tv_vip_exchange, R.id.cv_vip_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_vip_submit:
                if (selectBean == null) {
                    toast("请选择会员类型");
                    return;
                }
                String content = "确定花费" + selectBean.getPoints() + "购买" + selectBean.getName() + "会员吗？";
                new XPopup.Builder(this).isDestroyOnDismiss(true)
                        .asConfirm("提示",
                                content,
                                "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        apiUserBuyVip();
                                    }
                                },
                                null, false).show();
                break;
            case R.id.tv_vip_exchange:
                GoIntent(this, PointsChangeAc.class, null);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow closes the screen; the item is still passed on to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
