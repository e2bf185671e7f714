/*
 * Builds the home page as one vertically scrolling list of sections, laid out by vlayout's
 * VirtualLayoutManager and DelegateAdapter. Each refresh reads the app's home config into a list
 * of HomeBean section descriptions: a banner, optional adverts, a recommended row, then one grid
 * per category. setVLayoutAdapter turns that list into section adapters and adds a title section
 * before every section that has a type name. initView must run before initData, which installs the
 * layout manager, view pool and delegate adapter once and starts the first refresh. Taps on videos
 * open the player, and a title's more button posts an EventBus message carrying that section's
 * position.
 */
package cc.fenvatec.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.CmsBannerLayoutAdapter;
import cc.fenvatec.adapter.cms.CmsGridLayoutAdapter;
import cc.fenvatec.adapter.cms.CmsHorizontalAdapter;
import cc.fenvatec.adapter.cms.CmsHorizontalThumBnailAdapter;
import cc.fenvatec.adapter.cms.CmsStickyTitleAdapter;
import cc.fenvatec.adapter.cms.CustomAdvLayoutAdapter;
import cc.fenvatec.adapter.cms.SdkBanerAdvLayoutAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.HomeBean;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.bean.qiji.http.config.CustomAdvert;
import cc.fenvatec.bean.qiji.http.config.TypeList;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseView implements OnRefreshListener {
    /**
     * Set on the first initData call so the layout manager and listeners are installed only once.
     */
    boolean loaded;
    /**
     * Adapter of the banner section; a new one is assigned on each rebuild.
     */
    CmsBannerLayoutAdapter bannerAdapter;
    public HomeFragment(Context context) {
        super(context);
    }


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Section descriptions in display order. onRefresh rebuilds this list and setVLayoutAdapter
     * reads it.
     */
    private List<HomeBean> homeBeans = new ArrayList<>();
    private VirtualLayoutManager layoutManager;
    private RecycledViewPool recycledViewPool;
    private DelegateAdapter delegateAdapter;
    /**
     * Running counter used as the key for each section's cap in the shared view pool; it is reset
     * to 0 on every rebuild.
     */
    private int nextViewType;
    /**
     * Section adapters in display order, handed to delegateAdapter. The same list object is
     * cleared and refilled on each rebuild.
     */
    private List<DelegateAdapter.Adapter> adapters;

    /**
     * Converts dp to pixels using the screen density. Adding 0.5 before the int cast rounds
     * non-negative values. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px, where plain
     * truncation would give 27.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F); // 四舍五入取整
    }
    /**
     * Installs the layout manager, a shared RecycledViewPool and the DelegateAdapter.
     * setVLayoutAdapter uses both the pool and the adapter, so this must run before any refresh.
     */
    private void initLayoutManager() {
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);

        recycledViewPool = new RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Rebuilds every section adapter from homeBeans, replaces the delegate adapter's list, and
     * redraws everything. Each bean with a non-empty type name first gets a single-item title
     * section whose pool cap is 1; the bean's type then picks the section adapter. A type matching
     * no case adds nothing beyond that title.
     */
    private void setVLayoutAdapter() {
        nextViewType = 0;
        if (adapters != null) {
            adapters.clear();
        }else{
            adapters = new LinkedList<>();
        }
        Log.e("test","setVLayoutAdapter");
        for (int i = 0; i < homeBeans.size(); i++) {
            Log.e("test","setVLayoutAdapter homeModelBeans "+homeBeans.size());
            HomeBean homeBean = homeBeans.get(i);
            List<VodBean> vods = homeBean.getVod_list();
            Log.e("test","setVLayoutAdapter type "+homeBean.getType());

            // Banner and advert beans carry no type name, so only the recommended row and the
            // category grids get a title section.
            if (homeBean.getVod_type_name() != null && homeBean.getVod_type_name().length() != 0) {
                Log.e("test","setVLayoutAdapter banner type "+homeBean.getType());
                // 标题栏
                recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
                com.alibaba.android.vlayout.layout.SingleLayoutHelper titleHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
                CmsStickyTitleAdapter titleAdapter = new CmsStickyTitleAdapter(context, titleHelper, homeBean);
                titleAdapter.setMoreCallback(new CmsStickyTitleAdapter.MoreCallback() {
                    @Override
                    public void onMoreClick(HomeBean homeBean) {
                       // The event carries the bean's position, which onRefresh assigns only to
                       // category grids, counting from 0.
                       EventBus.getDefault().post(new MessageEvent(8000,homeBean.getPosition()));
                    }
                });
                adapters.add(titleAdapter);
            }

            // These type strings must match the ones onRefresh assigns.
            switch (homeBean.getType()) {
                case "banner": {
                    Log.e("test","banner"+homeBean.getType());
                    // 轮播图
                    recycledViewPool.setMaxRecycledViews(nextViewType++, vods.size());
                    // The banner caps its pool entry at its item count, while the two advert
                    // sections below cap theirs at 1.
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
                    layoutHelper.setMargin(0, 0, 0, dp2px(context, 10));
                    bannerAdapter = new CmsBannerLayoutAdapter(context, layoutHelper, vods);
                    bannerAdapter.setBannerCallback(new CmsBannerLayoutAdapter.BannerCallback() {
                        @Override
                        public void onBannerClick(VodBean vod) {
                            // A non-empty link overrides the banner's own video. A link containing
                            // "http" is opened by an outside activity through ACTION_VIEW, and any
                            // other link is parsed as a video id. A link that fails to parse, or
                            // that no activity can handle, ends in the catch, which toasts the
                            // link and the error message.
                            if(vod.getVod_link() != null && vod.getVod_link().length() != 0) {
                                try {
                                    if(vod.getVod_link().contains("http")){
                                        Uri uri = Uri.parse(vod.getVod_link());
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);

                                        context.startActivity(it);
                                    }else{
                                        int vodId = Integer.parseInt(vod.getVod_link());
                                        PlayerActivityJavaPip.start(context,vodId,vod.getVodName(),false);
                                    }
                                }catch (Exception e){
                                    BaseApplication.showToast("启动："+vod.getVod_link()+"失败："+e.getMessage());
                                }

                            } else{
                                // With no link, the banner plays its own video.
                                PlayerActivityJavaPip.start(context,vod.getVod_id(),vod.getVodName(),false);

                            }

                        }
                    });
                    adapters.add(bannerAdapter);
                    break;
                }
                case "sdk_adv":{
                    recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
                    layoutHelper.setMargin(0, 0, 0, dp2px(context, 10));
                    // The SDK advert section is built from the context and layout helper alone; it
                    // takes no bean data.
                    SdkBanerAdvLayoutAdapter sdkBannerAdapter = new SdkBanerAdvLayoutAdapter(context, layoutHelper);
                    adapters.add(sdkBannerAdapter);
                    break;
                }
                case "custom_adv" : {
                    Log.e("test","HOMETYPE_CUSTOM_ADV"+homeBean.getType());
                    recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
                    layoutHelper.setMargin(0, 0, 0, dp2px(context, 10));
                    CustomAdvLayoutAdapter customAdvLayoutAdapter = new CustomAdvLayoutAdapter(context, layoutHelper, homeBean.getHomeAdvert(), 0);
                    adapters.add(customAdvLayoutAdapter);
                    break;
                }

                case "hori_thumbnail": {
                    // 横向图片(竖
                    recycledViewPool.setMaxRecycledViews(nextViewType++, vods.size());
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
                    layoutHelper.setMargin(0, 0, 0, dp2px(context, 4));
                    CmsHorizontalThumBnailAdapter thumbnailAdapter = new CmsHorizontalThumBnailAdapter(context, layoutHelper, vods);
                    thumbnailAdapter.setHorizontalListCallback(new CmsHorizontalThumBnailAdapter.HorizontalListCallback() {
                        @Override
                        public void onItemClick(VodBean vod) {
                            PlayerActivityJavaPip.start(context,vod.getVod_id(),vod.getVodName(),false);
                        }
                    });
                    adapters.add(thumbnailAdapter);
                    break;
                }
                case "hori": {
                    // 横向列表
                    recycledViewPool.setMaxRecycledViews(nextViewType++, vods.size());
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
                    layoutHelper.setMargin(0, 0, 0, dp2px(context, 4));
                    CmsHorizontalAdapter horizontalAdapter = new CmsHorizontalAdapter(context, layoutHelper, vods);
                    horizontalAdapter.setHorizontalListCallback(new CmsHorizontalAdapter.HorizontalListCallback() {
                        @Override
                        public void onItemClick(VodBean vod) {
                            PlayerActivityJavaPip.start(context,vod.getVod_id(),vod.getVodName(),false);
                        }
                    });
                    adapters.add(horizontalAdapter);
                    break;
                }
                case "grid": {
                    // 宫格
                    recycledViewPool.setMaxRecycledViews(nextViewType++, vods.size());
                    // Three columns with 8 dp gaps both ways and 8 dp below. autoExpand is off, so
                    // a short last row is not stretched to fill the width.
                    com.alibaba.android.vlayout.layout.GridLayoutHelper girdLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
                    girdLayoutHelper.setAutoExpand(false);

                    girdLayoutHelper.setVGap(dp2px(context, 8));
                    girdLayoutHelper.setHGap(dp2px(context, 8));
                    girdLayoutHelper.setMargin(0, 0, 0, dp2px(context, 8));
                    CmsGridLayoutAdapter gridAdapter = new CmsGridLayoutAdapter(context, girdLayoutHelper, vods, vods.size(), 0);
                    gridAdapter.setGridCallback(new CmsGridLayoutAdapter.GridCallback() {
                        @Override
                        public void onGridClick(VodBean vod) {
                            PlayerActivityJavaPip.start(context,vod.getVod_id(),vod.getVodName(),false);
                        }
                    });
                    adapters.add(gridAdapter);
                    break;
                }
            }
        }

        // Replaces the whole adapter list, so sections from the previous refresh are dropped.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }
    @Override
    public void initData() {
        super.initData();


        // The layout manager must exist before autoRefresh, because its callback ends in
        // setVLayoutAdapter.
        if(!loaded) {
            initLayoutManager();
            loaded = true;
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setBackgroundColor(Color.TRANSPARENT);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent msg) {


    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_base, null);
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }


    /**
     * Builds homeBeans from App.getHomeConfig() in display order, then rebuilds the sections; this
     * method sends no request itself.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 1、Banner区
        homeBeans.clear();
        List<VodBean> bannerList = App.getHomeConfig().getBanner_list();
        HomeBean bannerBean = new HomeBean();
        bannerBean.setVod_list(bannerList);
        bannerBean.setType("banner");
        homeBeans.add(bannerBean);

        CustomAdvert customAdvert = App.getHomeConfig().getHome_advert();
        // The custom advert section appears only when the config has an advert, and the SDK banner
        // only when its status flag is on.
        if(customAdvert != null){
            HomeBean advertBean = new HomeBean();
            advertBean.setType("custom_adv");
            advertBean.setHomeAdvert(customAdvert);
            homeBeans.add(advertBean);
        }
        if(App.getHomeConfig().getSystem_ad_config().isAd_home_page_banner_status()){
            HomeBean homeBeanSdk = new HomeBean();
            homeBeanSdk.setType("sdk_adv");
            homeBeans.add(homeBeanSdk);
        }

        // 热播剧
        List<VodBean> recommend_list = App.getHomeConfig().getRecommend_list();
        HomeBean hotBean = new HomeBean();
        hotBean.setVod_list(recommend_list);
        // Giving the row a type name makes setVLayoutAdapter put a title section above it.
        hotBean.setVod_type_name("热播剧");
        hotBean.setType("hori_thumbnail");
        homeBeans.add(hotBean);

        // 3、Grid
        int position = 0;
        for (TypeList typeList : App.getHomeConfig().getType_list()) {
            if(typeList.getType_name().equals("全部"))
                continue;
            HomeBean gridBean = new HomeBean();
            // At most the first 6 recommendations are shown.
            if(typeList.getRecommend_list() != null) {
                // subList returns a view backed by the type's own list, not a copy. Example: 10
                // recommendations give items 0 to 5, while 4 give all 4.
                gridBean.setVod_list(typeList.getRecommend_list().subList(0, Math.min(6, typeList.getRecommend_list().size())));
            }else{
                gridBean.setVod_list(new ArrayList<VodBean>());
            }
            gridBean.setVod_type_name(typeList.getType_name());
            gridBean.setType("grid");
            gridBean.setMore(true);
            // This position is the value the title's more callback posts for this grid.
            gridBean.setPosition(position++);
            homeBeans.add(gridBean);
        }

       setVLayoutAdapter();

        this.refreshLayout.finishRefresh(1000);
    }
}
