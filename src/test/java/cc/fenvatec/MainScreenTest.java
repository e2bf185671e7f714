/*
 * Robolectric tests of MainActivity against a local ReplacementServer. Each test starts from the
 * config that WelcomeAc loads, edits it through config(), and builds new main screens through
 * main(). Assertions read dialogs, toasts, started intents and log lines. App's static fields and
 * CacheUtil values carry over between calls within a test. The opened list ties every built screen
 * to tearDown.
 */
package cc.fenvatec;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cc.fenvatec.app.App;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.bean.qiji.http.config.AppHomeConfig;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.fragement.HomeFg;
import cc.fenvatec.fragement.TopicFg;
import cc.fenvatec.server.ReplacementServer;
import cc.fenvatec.ui.HuYaTypeInfoAc;
import cc.fenvatec.ui.HuyaTypeAc;
import cc.fenvatec.ui.LoginAc;
import cc.fenvatec.ui.UserInfoAc;
import cc.fenvatec.ui.WelcomeAc;
import cc.fenvatec.ui.dialog.NoticeDialog;
import cc.fenvatec.ui.dialog.UpdateDialog;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.util.CacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // The server must answer before WelcomeAc requests the config.
        ReplacementServer.ensureStarted();
        // Clears statics a previous test may have changed, so the wait below only ends on a
        // freshly loaded config.
        App.homeConfig = null;
        App.mainHistory = null;
        App.cmsUserInfo = null;
        // The config as the start screen loads it.
        Robolectric.buildActivity(WelcomeAc.class).setup();
        // The config reply arrives on another thread, so the main looper is run until it is
        // stored.
        Await.until(() -> App.homeConfig != null);
    }

    /** Main screens to close: a live one keeps answering event 7000 in later tests. */
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Undoes the blank-ad mode that interstitialOnlyWhenTheConfigEnablesIt turns on.
        TTAdSdk.deliverBlankAds(false);
        for (ActivityController<MainActivity> c : opened) {
            // Drives each screen through the end of its lifecycle so it stops handling events.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Round-trips the current config through a JsonObject so a test can change one field by its
     * JSON name. For example, addProperty("app_tab_rank", "0") rebuilds AppHomeConfig with that
     * value. Only code that reads App.getHomeConfig() afterwards sees the change, so tests build a
     * new main screen after it.
     */
    private static void config(Consumer<JsonObject> change) {
        Gson gson = new Gson();
        JsonObject o = gson.toJsonTree(App.getHomeConfig()).getAsJsonObject();
        change.accept(o);
        App.setHomeConfig(gson.fromJson(o, AppHomeConfig.class));
    }

    private static MainActivity main() {
        // setup runs create, start, resume and visible, so the screen has already read the config
        // and shown its dialogs on return.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    private static long shown(Class<? extends Dialog> type) {
        // getShownDialogs keeps dismissed dialogs too, so the count is of every dialog of the type
        // shown in this test.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    private static Intent next(MainActivity ac, Class<?> screen) {
        // Pops the next started intent. If none was started, the next line throws
        // NullPointerException.
        Intent intent = shadowOf(ac).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsFollowTheConfigAndShowFragmentSwitches() {
        MainActivity ac = main();
        BottomNavigationView nav = ac.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        // Tab titles come from the config's page settings.
        assertEquals("排行", menu.findItem(R.id.navigation_dashboard).getTitle().toString());
        assertEquals("专题", menu.findItem(R.id.navigation_topic).getTitle().toString());
        assertEquals("周更", menu.findItem(R.id.navigation_week).getTitle().toString());
        assertTrue(menu.findItem(R.id.navigation_dashboard).isVisible());
        // notice_count > 0: red dot on the home item
        ViewGroup home = (ViewGroup) ((ViewGroup) nav.getChildAt(0)).getChildAt(0);
        // The red dot is the last child added to the first item view.
        assertTrue(home.getChildAt(home.getChildCount() - 1) instanceof ImageView);

        // Fragment transactions run on the main looper and need it idled before lookup.
        ShadowLooper.idleMainLooper();
        Fragment homeFg = ac.getSupportFragmentManager().findFragmentByTag(HomeFg.class.getName());
        assertTrue(homeFg.isVisible());
        nav.setSelectedItemId(R.id.navigation_topic);
        ShadowLooper.idleMainLooper();
        Fragment topic = ac.getSupportFragmentManager().findFragmentByTag(TopicFg.class.getName());
        assertTrue(topic.isVisible());
        // Switching tabs hides the old fragment instead of removing it, so the same instance is
        // shown again later.
        assertTrue(homeFg.isHidden());
        nav.setSelectedItemId(R.id.navigation_home);
        ShadowLooper.idleMainLooper();
        assertTrue(homeFg.isVisible());
        assertTrue(topic.isHidden());

        config(o -> {
            // "0" hides the rank tab.
            o.getAsJsonObject("app_page_setting").addProperty("app_tab_rank", "0");
            o.getAsJsonObject("app_page_setting").addProperty("app_tab_week_name", "每周");
        });
        // Only a new screen picks up the edited config.
        nav = main().findViewById(R.id.nav_view);
        menu = nav.getMenu();
        assertFalse(menu.findItem(R.id.navigation_dashboard).isVisible());
        assertEquals("每周", menu.findItem(R.id.navigation_week).getTitle().toString());
        // A hidden tab leaves the red dot on the home item.
        home = (ViewGroup) ((ViewGroup) nav.getChildAt(0)).getChildAt(0);
        assertTrue(home.getChildAt(home.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void noticeShowsOncePerChange() {
        // The first main screen shows the notice, since the config enables it and it has not been
        // seen.
        main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
        String title = App.getHomeConfig().getNotice().getTitle();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(dialog.isShowing());

        main();
        // The second screen adds no notice dialog, so the total stays 1.
        assertEquals(1, shown(NoticeDialog.class));

        // Same length, other text: a new notice.
        String content = App.getHomeConfig().getNotice().getContent();
        // For example, "abc" becomes "bc!": same length but different text, and the test expects
        // it to count as a new notice.
        String changed = content.substring(1) + "!";
        config(o -> o.getAsJsonObject("notice").addProperty("content", changed));
        main();
        assertEquals(2, shown(NoticeDialog.class));
        assertEquals(changed, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());

        // Status 0 turns the notice off.
        config(o -> o.getAsJsonObject("notice").addProperty("status", 0));
        // Clearing the seen flag leaves status as the only reason for the count to stay at 2.
        CacheUtil.putBoolean("isNoticeChecked", false);
        main();
        assertEquals(2, shown(NoticeDialog.class));
    }

    @Test
    public void updateDialogWhenTheConfigVersionDiffers() {
        // "1.0" equals the installed version, so no update dialog.
        config(o -> o.add("update", JsonParser.parseString("{\"version_name\":\"1.0\",\"is_force\":true}")));
        MainActivity ac = main();
        assertEquals(0, shown(UpdateDialog.class));

        String browser = ReplacementServer.HOST + "app.html";
        config(o -> o.add("update", JsonParser.parseString("{\"version_name\":\"2.0\",\"is_force\":true,"
                + "\"description\":\"新版本\",\"download_url\":\"\",\"browser_download_url\":\"" + browser + "\"}")));
        ac = main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        // is_force true makes the dialog impossible to cancel.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // No download address: the browser opens the other one.
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // With download_url empty, the OK button opens browser_download_url.
        assertEquals(browser, shadowOf(ac).getNextStartedActivity().getDataString());

        // Tapping the version checks again; with an address the download starts.
        config(o -> o.getAsJsonObject("update").addProperty("download_url", ReplacementServer.HOST + "app.apk"));
        // The version label repeats the check against the edited config, giving a second update
        // dialog.
        ac.findViewById(R.id.tv_version).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, shown(UpdateDialog.class));
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        DownloadManager dm = (DownloadManager) ac.getSystemService(Context.DOWNLOAD_SERVICE);
        // With download_url set, OK enqueues exactly one DownloadManager request.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void continueCardAndLastWatchedBarFromTheHistory() {
        MainActivity ac = main();
        // With no history and no cached last-watched entry, both the card and the bar are hidden.
        assertEquals(View.GONE, ac.findViewById(R.id.cv_video_content).getVisibility());
        assertEquals(View.GONE, ac.findViewById(R.id.ll_history_content).getVisibility());

        CmsVodInfo vod = new CmsVodInfo();
        vod.setVodId(7L);
        vod.setVodName("A");
        vod.setRemark("第2集");
        // Fills the two sources: the history database for the card and the cached mainHistoryBean
        // for the bar.
        DaoManager.HistoryDao.save(vod);
        CacheUtil.putObject("mainHistoryBean", JsonParser.parseString("{\"name\":\"B\",\"niId\":\"第3集\"}"));
        ac = main();
        View card = ac.findViewById(R.id.cv_video_content);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("A", ((TextView) ac.findViewById(R.id.tv_video_title)).getText().toString());
        // The card text is built from the remark of the saved entry.
        assertEquals("观看至【第2集】", ((TextView) ac.findViewById(R.id.tv_video_info)).getText().toString());
        View bar = ac.findViewById(R.id.ll_history_content);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar joins name and niId with two spaces after a fixed label.
        assertEquals("上次观看 B  第3集", ((TextView) ac.findViewById(R.id.tv_history_name)).getText().toString());
        ac.findViewById(R.id.tv_history_diss).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        card.performClick();
        // Tapping the card hides it and opens the player.
        assertEquals(View.GONE, card.getVisibility());
        next(ac, PlayerActivityJavaPip.class);
    }

    @Test
    public void interstitialOnlyWhenTheConfigEnablesIt() {
        // Makes the ad SDK deliver ads so any show request reaches the JHAdvService log.
        TTAdSdk.deliverBlankAds(true);
        main();
        ShadowLooper.idleMainLooper();
        // With the default config no interstitial is shown.
        assertTrue(ShadowLog.getLogsForTag("JHAdvService").stream().noneMatch(l -> l.msg.contains("FullVideoAd show")));
        // Enabling the home-page insert flag makes the next main screen show it.
        config(o -> o.getAsJsonObject("system_ad_config").addProperty("ad_home_page_insert_status", true));
        main();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("JHAdvService").stream().anyMatch(l -> l.msg.contains("FullVideoAd show")));
    }

    /** The drawer slides on draw frames, which the host does not draw: run them. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms advance about 960 ms, each followed by one scroll step of the drawer
        // animation.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksThenExits() {
        MainActivity ac = main();
        DrawerLayout drawer = ac.findViewById(R.id.drawer);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Event code 1000 opens the drawer.
        EventBus.getDefault().post(new MessageEvent(1000, null));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ac.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer uses up the first back press without a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The next press is handled and asks for a second press.
        assertTrue(ac.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything so installing and removing this manager works;
        // checkExit throws, so the exit triggered by the third press surfaces as an exception
        // instead of ending the test process.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ac.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            // The message shows the screen exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the throwing manager.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void drawerItems() {
        MainActivity ac = main();
        assertEquals(App.getInstance2().getAppName(),
                ((TextView) ac.findViewById(R.id.tv_app_name)).getText().toString());
        // Built from the installed version name, the same "1.0" the update test relies on.
        assertEquals("当前版本：1.0", ((TextView) ac.findViewById(R.id.tv_version)).getText().toString());

        // TV list: the spinner stays until live.txt has arrived, then its channels are listed and a
        // tap hands the channel's address to a video player.
        ac.findViewById(R.id.ll_tv).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(loading.isShowing());
        ShadowAlertDialog channels = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Each entry reads as group, a middle dot, then channel name, in the order of live.txt.
        assertEquals("央视 · CCTV-1", channels.getItems()[0].toString());
        assertEquals("卫视 · 湖南卫视", channels.getItems()[2].toString());
        channels.clickOnItem(2);
        Intent play = shadowOf(ac).getNextStartedActivity();
        // The chosen channel's address goes out as the intent data with a video MIME type, leaving
        // the player to the system.
        assertEquals(ReplacementServer.HOST + "media/hunan.m3u8", play.getDataString());
        assertEquals("video/*", play.getType());

        ac.findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(ac).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent that AdUtils.showShareDialog builds.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(App.getInstance2().getAppName()));

        ac.findViewById(R.id.ll_yqk).performClick();
        Intent huya = next(ac, HuYaTypeInfoAc.class);
        // Each fixed drawer entry passes its own id and title to the same screen.
        assertEquals("2135", huya.getStringExtra("id"));
        assertEquals("一起看", huya.getStringExtra("title"));
        ac.findViewById(R.id.ll_lol).performClick();
        huya = next(ac, HuYaTypeInfoAc.class);
        assertEquals("1", huya.getStringExtra("id"));
        assertEquals("英雄联盟", huya.getStringExtra("title"));
        ac.findViewById(R.id.ll_gd).performClick();
        next(ac, HuyaTypeAc.class);

        ac.findViewById(R.id.ll_vip).performClick();
        // With no user info the VIP entry asks for login first.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(ac, LoginAc.class);
        // Any non-null user info counts as logged in here, whatever its fields hold.
        App.setCmsUserInfo(new CmsUserInfo());
        ac.findViewById(R.id.ll_vip).performClick();
        next(ac, UserInfoAc.class);
    }
}
