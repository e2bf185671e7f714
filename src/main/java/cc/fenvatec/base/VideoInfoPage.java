/*
 * Video details tab built entirely from the VodDetail given to the constructor, with no network
 * loading. A RecyclerView driven by a vlayout DelegateAdapter stacks an optional detail advert,
 * the video info block, the horizontal play list, a related-titles heading and a three-column grid
 * of similar videos. The adapters are built once, on the first initData call, and received
 * MessageEvent objects are ignored. Tapping a similar video closes the current activity and starts
 * the player for the chosen one.
 */
package cc.fenvatec.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.adapter.cms.CmsHorizontalListLayoutAdapter;
import cc.fenvatec.adapter.cms.CmsPlayerStickyTitleAdapter;
import cc.fenvatec.adapter.cms.CmsRecommendedGridLayoutAdapter;
import cc.fenvatec.adapter.cms.CmsVideoInforStickyTitleAdapter;
import cc.fenvatec.adapter.cms.CustomAdvLayoutAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.bean.qiji.http.config.CustomAdvert;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.LinkedList;
import java.util.List;

public class VideoInfoPage extends BaseView implements View.OnClickListener {
    RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Next view-type number to receive a pool limit, counted from 0 in the order adapters are
     * added.
     */
    int nextViewType;
    /**
     * Guards initVideoInforDetailAdapter so the adapters are added only once.
     */
    private boolean initialized = false;
    private StickyTitleAdapter.VodDetail detail;

    public VideoInfoPage(Context context, StickyTitleAdapter.VodDetail detail) {
        super(context);
        this.detail = detail;
    }

    /**
     * Must run before initLocalhostAdapter, which uses the pool and delegateAdapter created here.
     */
    private void initLayoutManager() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);
        //设置recyclerView的缓存
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        //创建DelegateAdapter，实现对RecyclerView的数据填充
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initLocalhostAdapter() {
        // With an advert, the types are 0 advert, 1 info, 2 play list, 3 heading and 4 grid;
        // without one, each of the others shifts down by one.
        nextViewType = 0;
        if (adapters != null) {
            adapters.clear();
        } else {
            adapters = new LinkedList<>();
        }
        CustomAdvert detail_advert = detail.getDetail_advert();
        if (detail_advert != null) {
            recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
            com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
            CustomAdvLayoutAdapter adapter = new CustomAdvLayoutAdapter(context, layoutHelper, detail_advert, 1);
            delegateAdapter.addAdapter(adapter);
        }

        //影片信息
        recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        // detail.getVod() must not be null, because this line and the play-list adapter both read
        // from it.
        CmsVideoInforStickyTitleAdapter adapter = new CmsVideoInforStickyTitleAdapter(context, layoutHelper, detail.getVod(), detail.isIs_collect(), recyclerView);
        delegateAdapter.addAdapter(adapter);

        //水平布局
        recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
        com.alibaba.android.vlayout.layout.LinearLayoutHelper listHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        CmsHorizontalListLayoutAdapter listAdapter = new CmsHorizontalListLayoutAdapter(context, listHelper, detail.getVod_play_list(),  recyclerView, detail.getVod().getVod_id(),detail.getVod().getVod_remarks());
        delegateAdapter.addAdapter(listAdapter);

        //相关推荐
        recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
        // The heading has margins of 10dp left and right, 0 top and 8dp bottom.
        com.alibaba.android.vlayout.layout.MarginLayoutHelper titleHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        titleHelper.setMargin(DimensUtil.dp2px(context, 10), 0, DimensUtil.dp2px(context, 10), DimensUtil.dp2px(context, 8));
        CmsPlayerStickyTitleAdapter titleAdapter = new CmsPlayerStickyTitleAdapter(context, titleHelper);
        delegateAdapter.addAdapter(titleAdapter);

        //并排推荐
        List<VodBean> same_list = detail.getSame_list();
        // The grid's pool cap equals the number of similar videos, so 9 items allow 9 recycled
        // views; getSame_list must not be null.
        recycledViewPool.setMaxRecycledViews(nextViewType++, same_list.size());
        // Three columns; with auto expand off, items in a short last row are not stretched to fill
        // it.
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
        gridLayoutHelper.setMarginBottom(30);
        gridLayoutHelper.setAutoExpand(false);
        // Rows and columns are both separated by 8dp.
        gridLayoutHelper.setVGap(DimensUtil.dp2px(context, 8));
        gridLayoutHelper.setHGap(DimensUtil.dp2px(context, 8));
        gridLayoutHelper.setMargin(DimensUtil.dp2px(context, 10), 0, DimensUtil.dp2px(context, 10), DimensUtil.dp2px(context, 8));
        CmsRecommendedGridLayoutAdapter gridLayoutAdapter = new CmsRecommendedGridLayoutAdapter(context, gridLayoutHelper, same_list, same_list.size(), 0);
        gridLayoutAdapter.setGridCallback(new CmsRecommendedGridLayoutAdapter.OnGridItemClickListener() {
            @Override
            public void onGridItemClick(VodBean item) {
                ((Activity) context).finish();
                // context must be an Activity for the cast above. The player is started from the
                // application instance rather than from the activity that was just finished.
                PlayerActivityJavaPip.start(App.getInstance2(), item.getVod_id(), item.getVodName(), false,true);

            }
        });
        delegateAdapter.addAdapter(gridLayoutAdapter);

    }


    private void initVideoInforDetailAdapter() {
        // After the first initData call later ones do nothing, and detail is read only here, so
        // showing a different video needs a new page instance.
        if (!initialized) {

            initLayoutManager();
            initLocalhostAdapter();

            initialized = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void initData() {
        initVideoInforDetailAdapter();
    }

    @Override
    public View initView() {
        // Runs from the BaseView constructor before detail is set, so it only looks up the
        // RecyclerView.
        View rootView = View.inflate(context, R.layout.base_video_info, null);
        recyclerView = rootView.findViewById(R.id.rv_video_infor_detail);
        return rootView;
    }

    /**
     * Events reach this page through BaseView's subscription but are not acted on.
     */
    @Override
    protected void getActivityMsgEvent(MessageEvent event) {

    }


}
