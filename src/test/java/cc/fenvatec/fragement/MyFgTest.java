/*
 * Hosts the profile fragments MyFg and MyFgTwo in a bare AppCompatActivity and checks their header
 * and entries both logged out and logged in. It also checks each entry's target screen and a daily
 * sign-in that grants points only after a reward ad. Users supplies the login, clicks, text reads
 * and started-activity lookups, and tearDown closes what was opened.
 */
package cc.fenvatec.fragement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.dao.DaoManager;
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
import cc.fenvatec.ui.Users;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFgTest {

    @After
    public void tearDown() {
        // Closes the activities opened through Users so none carry over into the next test.
        Users.closeAll();
    }

    private static Activity host(Fragment fg) {
        AppCompatActivity a = Users.start(AppCompatActivity.class);
        // commitNow attaches the fragment at once, so its views exist before layout and the
        // assertions.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg).commitNow();
        Users.layout(a);
        return a;
    }

    private static int points() {
        // Reads the points of the user currently held by App, which a sign-in reply updates.
        return App.getCmsUserInfo().user.getUser_points();
    }

    @Test
    public void loggedOutHeaderSendsEntriesToLogin() {
        Users.config();
        // Logs out explicitly, so the header is checked in the logged-out state.
        App.setCmsUserInfo(null);
        Activity a = host(new MyFg());
        assertEquals("登录/注册", Users.text(a, R.id.tv_user_name));
        assertEquals(View.GONE, a.findViewById(R.id.ll_user_info_right).getVisibility());
        Users.click(a, R.id.ll_sc);
        assertEquals(LoginAc.class.getName(), Users.started(a));

        Activity two = host(new MyFgTwo());
        assertEquals("登录/注册", Users.text(two, R.id.tv_user_name));
        ((RecyclerView) two.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals(LoginAc.class.getName(), Users.started(two));
    }

    @Test
    public void headerNoticeDotHistoryRowAndLinks() {
        Users.login("tester01", "pass123");
        CmsVodInfo vod = new CmsVodInfo();
        vod.setVodId(3L);
        vod.setVodName("深海行动");
        vod.setRemark("HD");
        // Saves a history row so the header's history list has an item to click.
        DaoManager.HistoryDao.save(vod);
        Activity a = host(new MyFg());
        // The notice dot appears only after a reply, so this waits for it before the other checks.
        Await.until(() -> a.findViewById(R.id.red_view_notice).getVisibility() == View.VISIBLE);
        assertEquals("小测", Users.text(a, R.id.tv_user_name));
        assertEquals(points() + " 积分", Users.text(a, R.id.tv_user_integral));
        assertEquals(View.GONE, a.findViewById(R.id.tv_my_history).getVisibility());
        ((RecyclerView) a.findViewById(R.id.recyclerview_hs)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PlayerActivityJavaPip.class.getName(), Users.started(a));

        // ids and screens are paired by index; both arrays must stay the same length and order.
        int[] ids = {R.id.iv_user_setting, R.id.ll_history, R.id.ll_notice, R.id.ll_fk, R.id.ll_sc, R.id.ll_user_info,
                R.id.ll_version, R.id.tv_user_sign, R.id.tv_user_integral, R.id.tv_user_invite};
        Class<?>[] screens = {SettingAc.class, HistoryAc.class, NoticeListAc.class, FeedbackAc.class, MyCollectionAc2.class,
                UserInfoAc.class, DownVideoInfoAc.class, PointsAc.class, UserPointsAc.class, UserInviteLogsAc.class};
        for (int i = 0; i < ids.length; i++) {
            Users.click(a, ids[i]);
            assertEquals(screens[i].getName(), Users.started(a));
        }
        Users.click(a, R.id.ll_find);
        // The find entry opens a screen with type 2 in its intent.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
        Users.click(a, R.id.ll_qun);
        Intent qq = shadowOf(a).getNextStartedActivity();
        // Checked only by the end of the encoded data URI.
        assertTrue(qq.getDataString().endsWith("k%3D123456789"));
    }

    @Test
    public void dailySignInCountsOnlyAfterTheRewardAd() {
        Users.login("vipuser01", "pass456");
        Activity a = host(new MyFg());
        int before = points();
        Users.click(a, R.id.ll_qd);
        Users.confirm();
        // No ad is available, so sign-in fails with a toast and the points do not change.
        Users.awaitToast("加载广告失败");
        assertEquals(before, points());

        // Switched off again in finally, so a failed wait does not leave ads on for the next test.
        TTAdSdk.deliverBlankAds(true);
        try {
            Users.click(a, R.id.ll_qd);
            Users.confirm();
            Users.awaitToast("签到成功");
        } finally {
            TTAdSdk.deliverBlankAds(false);
        }
        // Sign-in grants 10 points, and the header text follows once the user info is refreshed.
        Await.until(() -> points() == before + 10);
        Await.until(() -> Users.text(a, R.id.tv_user_integral).equals(points() + " 积分"));
    }
}
