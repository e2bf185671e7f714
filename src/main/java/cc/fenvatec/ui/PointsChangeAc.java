/*
 * Shows the signed-in user's header from App's cached user info: avatar, name, VIP expiry, points
 * and invite count. It also lets the user redeem a card number and card password. initSubViews
 * creates the loading dialog and fills the header through initUserData. Tapping submit checks the
 * field lengths and calls apiUserBuyVip. A successful redemption replaces the cached user info,
 * redraws the header from it and broadcasts event 8001 over EventBus. apiUserVipCenter reloads the
 * VIP group list behind the adapter and preselects its first entry.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PointsChangeAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_user_pic)
    ImageView iv_user_pic;
    @BindView(R.id.tv_user_vip_time)
    TextView tv_user_vip_time;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.et_card_num)
    EditText et_card_num;
    @BindView(R.id.et_card_pwd)
    EditText et_card_pwd;
    @BindView(R.id.tvPoints)
    TextView tvPoints;
    @BindView(R.id.tvInvite)
    TextView tvInvite;


    CmsPointsAdapter adapter;
    /**
     * Backs the adapter's rows; it is cleared and refilled in place, so the adapter keeps pointing
     * at the same list.
     */
    private List<CmsUserInfo.CmsVipGroupList> vipGroupList = new ArrayList<>();

    /**
     * Holds the group marked as selected, which after a reload is the first entry, or null if the
     * server returned none.
     */
    private CmsUserInfo.CmsVipGroupList selectBean = null;
    LoadingDialog dialog;
    /**
     * Holds the nickname, or the account name when the nickname is null or empty.
     */
    String userName;

    @Override
    protected int intView() {
        return R.layout.ac_points_change;
    }

    
    @Override
    protected void initData() {
        initImmersionBar();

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

    private void initUserData() {
        // When no user info is cached, the header fields keep their layout defaults.
        if (App.getCmsUserInfo() != null) {
            CmsUserInfo.CmsUser cmsUser = App.getCmsUserInfo().user;
            // The name view's selected state reflects VIP status, so a selector in the layout can
            // style members differently.
            if (cmsUser.isIs_vip()) {
                tv_user_name.setSelected(true);
            } else {
                tv_user_name.setSelected(false);
            }

            // End time is compared in seconds against the current time divided by 1000. An end
            // time of 0 or one already passed therefore takes the expired branch, and both
            // branches show the date.
            if (cmsUser.getUser_end_time() > 0 && Calendar.getInstance().getTimeInMillis() / 1000 <= cmsUser.getUser_end_time()) {
                // Seconds are multiplied by 1000 to get milliseconds and turned into a string for
                // DateUtils.formatDate.
                String sysTime = DateUtils.formatDate(cmsUser.getUser_end_time() * 1000 + "");
                tv_user_vip_time.setText("到期时间:" + sysTime);
            } else {
                String sysTime = DateUtils.formatDate(cmsUser.getUser_end_time() * 1000 + "");
                tv_user_vip_time.setText("已过期:" + sysTime);
            }
            if (cmsUser.getUser_nick_name() != null && cmsUser.getUser_nick_name().length() > 0) {
                userName = cmsUser.getUser_nick_name();
            } else {
                userName = cmsUser.getUser_name();
            }

            tv_user_name.setText(userName);
            // The newline puts the count on one line and its label on the next.
            tvPoints .setText(cmsUser.getUser_points()+"\n 积分");

            tvInvite .setText(cmsUser.getInvite_count()+"\n 邀请");
            GlideHelper.loadQrCodeImage(this, cmsUser.getUser_avatar(), iv_user_pic);
        }
    }



    @OnClick({R.id.cv_vip_submit})
    public void onClick(View view) {

        if (view.getId() == R.id.cv_vip_submit) {
            // Both fields are trimmed before their lengths are checked and again when sent. "
            // 1234567890123456 " passes as 16 characters, while 15 or 17 characters are rejected.
            if(et_card_num .getText().toString().trim() .length()!=16){
                toast("卡号格式错误,请输入16位卡号");
                return;
            }
            if(et_card_pwd .getText().toString().trim() .length()!=8){
                toast("卡密格式错误,请输入8位卡密");
                return;
            }
            apiUserBuyVip();
        }
    }


    /**
     * 卡密兑换
     */
    public void apiUserBuyVip() {

        // Every callback path below hides this progress indicator, whether the call succeeds, is
        // refused by the server, fails or errors.
        progress("加载中...");

        HashMap<String, Object> map = new HashMap<>();
        map.put("card_no", et_card_num .getText() .toString() .trim());
        map.put("card_pwd", et_card_pwd .getText() .toString() .trim());
        QJHttpMethod.userCardSale(map, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                hideProgress();
                if (result.isSuccessful()) {
                    toast("兑换成功");
                    // The cache is replaced before initUserData runs, because that method reads
                    // only from App.getCmsUserInfo().
                    App.setCmsUserInfo(result.data);
                    initUserData();
                    // Event code 8001 with no payload tells EventBus subscribers that the user's
                    // data changed.
                    EventBus.getDefault().post(new MessageEvent(8001, null));

                } else {
                    // A server refusal shows the server's message, and the cached user info stays
                    // as it was.
                    toast("兑换失败:" + result.msg);
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                // Transport failure only dismisses the progress indicator and shows no message.
                hideProgress();
            }
        }, new ErrorListener() {

            @Override
            public void onError(int errorCode, String message) {
                hideProgress();
            }
        });
    }


    /**
     * 获取会员中心数据
     */
    public void apiUserVipCenter() {
        HashMap<String, Object> map = new HashMap<>();
        QJHttpMethod.userVipCenter(map, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {

                if (result.isSuccessful()) {
                    // Clearing before addAll keeps repeated calls from duplicating groups.
                    vipGroupList.clear();
                    vipGroupList.addAll(result.data.vip_group_list);

                    // Only a non-empty list gets a preselected entry, and that entry's isSelect
                    // flag lets the adapter highlight it.
                    if (vipGroupList.size() > 0) {
                        selectBean = vipGroupList.get(0);
                        selectBean.isSelect = true;
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    // Server refusals leave the list as it was and only show the message.
                    toast("" + result.msg);
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                hideProgress();
            }
        }, new ErrorListener() {

            @Override
            public void onError(int errorCode, String message) {
                hideProgress();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, and the item is still handed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void getActivityMsgEvent(MessageEvent event) {
    }


}
