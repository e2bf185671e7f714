/*
 * Checks the VIP and points screens after logging in as tester01 before each test. Point balances
 * are read from the user info cached in App and compared with what each action adds or spends. The
 * VIP purchase goes through a confirm popup, card redemption validates the card number locally
 * first, and the points and invite-log screens are also checked while logged out. Signing in for
 * points depends on an ad, which fails to load here.
 */
package cc.fenvatec.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.app.App;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipPointsTest {

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Before
    public void setUp() {
        Users.login("tester01", "pass123");
    }

    /**
     * Reads the balance cached in App, which the screens refresh after each purchase or
     * redemption.
     */
    private static int points() {
        return App.getCmsUserInfo().user.getUser_points();
    }

    /**
     * Lays out first, because view holders only exist after layout.
     */
    private static void tap(UserInfoAc ac, RecyclerView rv, int position) {
        Users.layout(ac);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void vipCenterBuysWithPointsOnlyWhenTheyAreEnough() {
        UserInfoAc ac = Users.start(UserInfoAc.class);
        RecyclerView rv = ac.findViewById(R.id.recyclerView);
        // The plans load asynchronously; the test waits for three, and the first is preselected.
        Await.until(() -> rv.getAdapter().getItemCount() == 3);
        Users.layout(ac);
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.isSelected());

        tap(ac, rv, 2);
        Users.click(ac, R.id.cv_vip_submit);
        Users.confirm();
        // The plan at position 2 costs more than the balance, so the purchase is refused.
        Users.awaitToast("购买失败:积分不足");

        int before = points();
        tap(ac, rv, 0);
        Users.click(ac, R.id.cv_vip_submit);
        Users.confirm();
        Users.awaitToast("购买成功");
        // The plan at position 0 costs 50 points: for example a balance of 200 becomes 150.
        assertEquals(before - 50, points());
        // The name view is marked selected once the user is a VIP.
        assertTrue(ac.findViewById(R.id.tv_user_name).isSelected());
        assertTrue(Users.text(ac, R.id.tv_user_vip_time).startsWith("到期时间:"));
    }

    @Test
    public void cardRedeemChecksTheCardLengthThenAddsPoints() {
        PointsChangeAc ac = Users.start(PointsChangeAc.class);
        int before = points();
        Users.type(ac, R.id.et_card_num, "ABCD1234");
        Users.type(ac, R.id.et_card_pwd, "12345678");
        Users.click(ac, R.id.cv_vip_submit);
        // The 8-character card number is refused before any request; the 16-character one below
        // passes.
        Users.awaitToast("卡号格式错误,请输入16位卡号");

        Users.type(ac, R.id.et_card_num, "ABCD1234EFGH5678");
        Users.click(ac, R.id.cv_vip_submit);
        Users.awaitToast("兑换成功");
        assertEquals(before + 100, points());
        // The label is the new balance, a newline, a space and "积分".
        assertEquals(points() + "\n 积分", Users.text(ac, R.id.tvPoints));
    }

    @Test
    public void pointsAndInviteLogsLoadAndStopRefreshingWhenRefused() {
        UserPointsAc pointsAc = Users.start(UserPointsAc.class);
        Users.layout(pointsAc);
        Await.until(() -> Users.text(pointsAc, R.id.tv_user_points).equals(points() + " 积分"));
        UserInviteLogsAc inviteAc = Users.start(UserInviteLogsAc.class);
        Users.layout(inviteAc);
        Await.until(() -> Users.text(inviteAc, R.id.tv_user_points).equals("邀请 " + App.getCmsUserInfo().user.getInvite_count() + " 人"));

        // Clearing the user makes the next points screen refuse to load.
        App.setCmsUserInfo(null);
        UserPointsAc refused = Users.start(UserPointsAc.class);
        Users.layout(refused);
        Users.awaitToast("请先登录");
        // A second layout runs the now-due refresh animation to its end, so the state can return
        // to None.
        Users.layout(refused);
        assertEquals(RefreshState.None, refused.refreshLayout.getState());
    }

    @Test
    public void pointsCenterShowsPointsAndSignsInOnlyAfterAnAd() {
        PointsAc ac = Users.start(PointsAc.class);
        Users.layout(ac);
        assertEquals(points() + " 积分", Users.text(ac, R.id.tv_points));
        // The rule text shows the sign-in reward in brackets.
        assertTrue(Users.text(ac, R.id.tv_sign_rule).contains("【10】"));
        Users.click(ac, R.id.tv_sign);
        // Without a loaded ad the sign-in does not proceed.
        Users.awaitToast("加载广告失败");
    }
}
