/*
 * Gives subclasses a tab strip over a ViewPager of BaseView pages that are built in advance. A
 * subclass calls addPage once per tab, which keeps titles and pages at matching indexes. It then
 * calls showPages once to attach the adapter, link the tabs and load the first page. A page's
 * initData runs again every time the page is selected, not only the first time. Pages are
 * unregistered from EventBus when the pager drops them and again when the fragment is destroyed.
 */
package cc.fenvatec.fragement;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.base.BaseView;
import cc.fenvatec.bean.MessageEvent;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tabs over BaseView pages, hosted as WeekFg hosts its days: a page's initData runs when it is
 * selected, the first page's at once.
 */
public abstract class TabPagesFg extends BaseFragment {
    @BindView(R.id.tb_layout)
    TabLayout tbLayout;
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    /**
     * Indexes match subData; addPage keeps the two lists the same length.
     */
    List<BaseView> viewpageData = new ArrayList<>();
    List<String> subData = new ArrayList<>();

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

    void addPage(String title, BaseView page) {
        subData.add(title);
        viewpageData.add(page);
    }

    void showPages() {
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewpageData.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages already exist, so the adapter only attaches each page's root view
                // instead of inflating a new one.
                View rootView = viewpageData.get(position).rootView;
                container.addView(rootView);
                return rootView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // A page the pager drops leaves the bus here, not only in onDestroy.
                EventBus.getDefault().unregister(viewpageData.get(position));
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the root view itself, so an identity comparison is
                // enough.
                return view == o;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return subData.get(position);
            }
        });
        tbLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // This runs on every selection, so going back to a tab reloads it.
                viewpageData.get(i).initData();
            }
        });
        // onPageSelected does not fire for the page shown at start, so page 0 is loaded here by
        // hand. With no pages, nothing is loaded.
        if (viewpageData.size() > 0) {
            viewpageData.get(0).initData();
        }
    }
}
