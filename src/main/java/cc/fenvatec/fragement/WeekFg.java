/*
 * Builds a weekly schedule screen with one VodListPage and one tab title for each entry of the
 * home config week list, shown through a ViewPager linked to a fixed TabLayout. On start it works
 * out today's Monday-first index, moves the pager there, loads that page and enlarges today's tab
 * icon. Later page selections load the chosen page again, and tab selections move the enlarged
 * icon to the new tab. Pages leave EventBus when the pager destroys them and again when the
 * fragment is destroyed.
 */
package cc.fenvatec.fragement;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.base.BaseView;
import cc.fenvatec.base.VodListPage;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.qiji.http.config.WeekList;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeekFg extends BaseFragment {
    @BindView(R.id.tb_layout)
    TabLayout tbLayout;
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    private ArrayList<Fragment> mFragments;
    /**
     * Last tab handled by the selection listener and its enlarged icon view, kept so the next
     * selection can shrink that icon back to normal size.
     */
    private TabLayout.Tab oldTab;
    private View oldView;
    private int mPosition;
    /**
     * Kept in step with subData: index i of both lists, pager page i and tab i all come from the
     * same week list entry.
     */
    List<BaseView> viewpageData = new ArrayList<>();
    List<String> subData = new ArrayList<>();
    boolean istg = false;

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {

    }

    @Override
    public int initView() {
        return R.layout.home_competition_new;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pages registered on the bus when built; they leave it with this screen.
        for (BaseView page : viewpageData) {
            EventBus.getDefault().unregister(page);
        }
    }

    @Override
    public void initData() {
        super.initData();
        initImmersionBar();

        Calendar cal = Calendar.getInstance();
        //当前日期
        for (WeekList item : App.getHomeConfig().getWeek_list()) {
            subData.add(item.getWeek_name());
            viewpageData.add(new VodListPage(getContext(), item.getWeek_num(),1));
        }
        tbLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is set before setupWithViewPager so the tabs are created from its
        // getPageTitle values.
        viewpager.setAdapter(new myPagerAdapter());
        tbLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new PageChangeListener());
        tbLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // 星期几换算成从周一开始的页码
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int position;
        // Calendar numbers days Sunday=1 to Saturday=7, and the switch shifts them so Monday is 0
        // and Sunday is 6; for example, Wednesday (4) opens page 2. Because of this, the week list
        // must start on Monday and have seven entries.
        switch(dayOfWeek){
            case Calendar.SUNDAY:
                position = 6;
                break;
            case Calendar.MONDAY:
                position = 0;
                break;
            case Calendar.TUESDAY:
                position = 1;
                break;
            case Calendar.WEDNESDAY:
                position = 2;
                break;
            case Calendar.THURSDAY:
                position = 3;
                break;
            case Calendar.FRIDAY:
                position = 4;
                break;
            case Calendar.SATURDAY:
                position = 5;
                break;
            default:
                System.out.println("无效值");
                position = 0;
        }
        viewpager.setCurrentItem(position);
        // When position is 0 the pager is already on that page, so no page-selected event loads
        // it; this call makes sure today's page gets its data.
        viewpageData.get(position).initData();
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Repeated calls for the same tab return early, so the manual call below and a
                // later real selection of that tab do not animate twice.
                if (tab == oldTab) {
                    return;
                }
                oldTab = tab;
                if (oldView != null) {
                    oldView.animate().scaleX(1).scaleY(1).start();
                }
                LinearLayout view = tab.view;
                // Clipping is turned off so the icon, scaled to 1.2 times, can draw outside the
                // tab's bounds.
                view.setClipChildren(false);
                view.setClipToPadding(false);
                View iconView = view.getChildAt(1);
                iconView.animate().scaleX(1.2f).scaleY(1.2f).start();

                mPosition = tab.getPosition();
                oldView = iconView;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Today's tab was already selected through the pager before this listener was added, so
        // the listener never saw that selection and is called by hand.
        tbLayout.addOnTabSelectedListener(tabSelectedListener);
        // 只对当天标签执行放大效果，不切换页面
        TabLayout.Tab firstTab = tbLayout.getTabAt(position);
        if (firstTab != null) {
            tabSelectedListener.onTabSelected(firstTab);
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageSelected(int position) {
            // Each selection calls initData again, so returning to a page loads it anew.
            viewpageData.get(position).initData();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public class myPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewpageData.size();
        }

        // 下面的方法一旦重写，一定不要忘记对当前view的操作
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same root view is returned each time; destroyItem removes it so it can be added
            // again without a second parent.
            View rootView = viewpageData.get(position).rootView;
            // 当作viewPager的item添加
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BaseView currentSubView = viewpageData.get(position);
            // The page leaves the bus as soon as the pager drops it.
            EventBus.getDefault().unregister(currentSubView);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subData.get(position);
        }
    }

}
