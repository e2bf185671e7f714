/*
 * Opens MainActivity once WelcomeAc has loaded the home config from ReplacementServer, then drives
 * the bottom tabs (home, week, ranking, topic) and their ViewPager pages. The helpers chain: tab
 * picks a fragment, list gets a page's RecyclerView, and item gets a laid-out row. Each step idles
 * the main looper across 3 s so posted and briefly delayed work runs, and awaitCount polls while
 * pages fill from the network. A click on a video row is checked through the next started intent,
 * which must open PlayerActivityJavaPip with the expected vod_id.
 */
package cc.fenvatec.fragement;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.MainActivity;
import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.base.BaseView;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.server.ReplacementServer;
import cc.fenvatec.ui.WelcomeAc;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {
    MainActivity ac;
    ActivityController<MainActivity> controller;

    @Before
    public void start() {
        ReplacementServer.ensureStarted();
        // Cleared before WelcomeAc runs, so the wait below only passes on a config loaded in this
        // test.
        App.homeConfig = null;
        Robolectric.buildActivity(WelcomeAc.class).setup();
        Await.until(() -> App.homeConfig != null);
        // MainActivity builds its tabs from App.homeConfig, so it starts only after the config has
        // arrived.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ac = controller.get();
    }

    /** A live main screen keeps answering event 7000 in later tests. */
    @After
    public void close() {
        // The home test destroys the screen itself, so this destroys it only if it is still alive.
        if (!ac.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    <T extends BaseFragment> T tab(int item, Class<T> type) {
        ((BottomNavigationView) ac.findViewById(R.id.nav_view)).setSelectedItemId(item);
        settle();
        // Relies on the app adding each tab fragment with its class name as the tag; otherwise
        // this returns null.
        return type.cast(ac.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    static void settle() {
        // idleFor also runs tasks posted with delays of up to 3 s, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static RecyclerView list(TabPagesFg fg, int page) {
        fg.viewpager.setCurrentItem(page);
        settle();
        // viewpageData is indexed like the pager, and each page's root view holds its list under
        // R.id.rv.
        return fg.viewpageData.get(page).rootView.findViewById(R.id.rv);
    }

    static void awaitCount(RecyclerView rv, int n) {
        Await.until(() -> rv.getAdapter().getItemCount() == n);
        // Settling after the count lets the new rows be laid out before item looks them up.
        settle();
    }

    static View item(RecyclerView rv, int position) {
        // Scrolling first gets the row laid out; findViewHolderForAdapterPosition returns null for
        // rows that are not.
        rv.scrollToPosition(position);
        settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    void assertPlayerStarted(long vodId) {
        Intent intent = shadowOf(ac).getNextStartedActivity();
        assertEquals(PlayerActivityJavaPip.class.getName(), intent.getComponent().getClassName());
        // 0 is the default when vod_id is missing, so matching the expected id shows the extra was
        // set.
        assertEquals(vodId, intent.getLongExtra("vod_id", 0));
    }

    static void loadMore(TabPagesFg fg, int page) {
        ((SmartRefreshLayout) fg.viewpageData.get(page).rootView.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
    }

    @Test
    public void homeTabHostsHomeAndOnePagePerTypeMovesOnMoreAndOpensDrawer() {
        HomeFg fg = tab(R.id.navigation_home, HomeFg.class);
        // Five pages: home, 全部, then one page per type, with 电视剧 at index 3.
        assertEquals(5, fg.viewpager.getAdapter().getCount());
        assertEquals("电视剧", fg.viewpager.getAdapter().getPageTitle(3));
        // "更多" of the second section (电视剧, after 电影; 全部 has no section) moves past the 全部 page
        item(list(fg, 0), 7).findViewById(R.id.tv_more).performClick();
        assertEquals(3, fg.viewpager.getCurrentItem());
        Events events = new Events();
        EventBus.getDefault().register(events);
        fg.getView().findViewById(R.id.tv_menu).performClick();
        EventBus.getDefault().unregister(events);
        // The menu click posts MessageEvent 1000, which a subscriber registered only around the
        // click receives.
        assertEquals(1000, (int) events.got.get(0));

        // Closing the screen takes its pages off the bus.
        BaseView page = fg.viewpageData.get(fg.viewpager.getCurrentItem());
        // Destroying the activity must unregister the page that was showing.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    public static class Events {
        final List<Integer> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            got.add(e.message);
        }
    }

    @Test
    public void homeFeedShowsConfigSectionsAndTapOpensVideo() {
        RecyclerView rv = list(tab(R.id.navigation_home, HomeFg.class), 0);
        // banner, hot title + row, then title + grid of 3, 3 and 1 videos (types with under 6 show them all)
        assertEquals(13, rv.getAdapter().getItemCount());
        item(rv, 4).performClick();
        // Position 4 is the first video of the first section, which has id 1.
        assertPlayerStarted(1);
    }

    @Test
    public void categoryFiltersPagesAndEnds() {
        HomeFg fg = tab(R.id.navigation_home, HomeFg.class);
        RecyclerView rv = list(fg, 2);
        ViewGroup filters = (ViewGroup) item(rv, 0);
        assertEquals(5, filters.getChildCount());
        // Row 0 of the category page is the filter block, so each count is 1 plus the videos: 3
        // after the first page and 4 after loading more.
        awaitCount(rv, 1 + 3);
        loadMore(fg, 2);
        awaitCount(rv, 1 + 4);
        // The fourth video, at position 4, came from the second page and has id 7.
        item(rv, 4).performClick();
        assertPlayerStarted(7);
        loadMore(fg, 2);
        Await.until(() -> "数据为全部加载完成".equals(ShadowToast.getTextOfLatestToast()));
        item((RecyclerView) filters.getChildAt(1), 2).performClick(); // area 美国
        awaitCount(rv, 1 + 1);
        item((RecyclerView) filters.getChildAt(0), 3).performClick(); // class 喜剧
        // Only the filter row remains, and the empty-state view is shown.
        awaitCount(rv, 1);
        assertEquals(View.VISIBLE, fg.viewpageData.get(2).rootView.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void weekPagesListTheirDay() {
        WeekFg fg = tab(R.id.navigation_week, WeekFg.class);
        // Maps Calendar's Sunday=1 to Saturday=7 onto a Monday-first index: Monday gives (2+5)%7=0
        // and Sunday gives (1+5)%7=6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Today's tab text, child 1 of its tab view, is scaled to 1.2.
        assertEquals(1.2f, ((TabLayout) fg.getView().findViewById(R.id.tb_layout)).getTabAt(today).view.getChildAt(1).getScaleX(), 0);
        fg.viewpager.setCurrentItem(0);
        settle();
        awaitCount(fg.viewpageData.get(0).rootView.findViewById(R.id.rv), 2); // 周一
        fg.viewpager.setCurrentItem(1);
        settle();
        Await.until(() -> fg.viewpageData.get(1).rootView.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rankPagesPerType() {
        CompetitionFgNew fg = tab(R.id.navigation_dashboard, CompetitionFgNew.class);
        assertEquals("动漫", fg.viewpager.getAdapter().getPageTitle(3));
        RecyclerView rv = list(fg, 0);
        // The ranking page lists 3 entries at first and 6 after loading more; its first row has id
        // 2.
        awaitCount(rv, 3);
        loadMore(fg, 0);
        awaitCount(rv, 6);
        item(rv, 0).performClick();
        assertPlayerStarted(2);
    }

    @Test
    public void topicTabsListTopicVideos() {
        TopicFg fg = tab(R.id.navigation_topic, TopicFg.class);
        // The topic pager gets its adapter only after the topic list reply, so this waits for it.
        Await.until(() -> fg.viewpager.getAdapter() != null);
        assertEquals("合家欢", fg.viewpager.getAdapter().getPageTitle(1));
        RecyclerView rv = list(fg, 0);
        awaitCount(rv, 2);
        loadMore(fg, 0);
        Await.until(() -> "数据为全部加载完成".equals(ShadowToast.getTextOfLatestToast()));
        // Switching to page 1 loads that page's own list of 3.
        awaitCount(list(fg, 1), 3);
    }
}
