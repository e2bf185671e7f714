/*
 * Binds one row that holds a horizontal list of play sources, a horizontal list of the selected
 * source's episode URLs, a popup grid of those URLs and an optional banner ad. On first bind it
 * reads the history record for videoId, restores the saved source and URL indexes, marks them
 * selected and posts event 9000 with the chosen source. Source clicks, URL clicks, popup clicks
 * and incoming 8004 events all share the fields vodPlayList, mPreviousPosition and
 * mPreviousUrlPosition, clear the saved resume position, and then post events. The popup can list
 * URLs in reversed order, and reverseIndex maps indexes between the two orders. Incoming 9005
 * events step through the sources, wrapping to 0, until the cycle returns to the source it started
 * from.
 */
package cc.fenvatec.adapter.cms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.ads.AdServiceHolder;
import cc.fenvatec.adapter.HorizontalListViewAdapter;
import cc.fenvatec.adapter.PopHorizontalListViewAdapter;
import cc.fenvatec.adapter.SourceHorizontalListViewAdapter;
import cc.fenvatec.adapter.StickyTitleAdapter.VodDetail;
import cc.fenvatec.adapter.StickyTitleAdapter.VodDetail.PlayUrl;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.base.DimensUtil;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.util.SpacesItemDecoration;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CmsHorizontalListLayoutAdapter extends DelegateAdapter.Adapter {
    private Context mContext;
    private RecyclerView rv_video_source;

    /**
     * getItemCount returns this, so the adapter supplies a single row.
     */
    private int mCount = 1;
    /**
     * Stored without copying; the isSelect and position fields of these sources and their URLs are
     * changed in place by every handler below.
     */
    private List<VodDetail.PlaySource> mVodPlayLists;
    private LayoutHelper mLayoutHelper;

    private CmsVodInfo cmsVodInfo;
    /**
     * Index into mVodPlayLists of the selected source; the 9005 retry also steps from this value.
     */
    private int mPreviousPosition = 0;
    /**
     * Index of the selected URL in source order, the order urlAdapter shows.
     */
    private int mPreviousUrlPosition = 0;
    /**
     * Index of the selected URL as shown in the popup while it is reversed. For example, with 10
     * URLs and URL 2 selected it is 7.
     */
    private int mExpandUrlPositionOrder = 0;
    /**
     * URL index that was selected before the first URL change since the last source switch; the
     * source handler clears that index's flag in the new source's list.
     */
    private int changePosition = 0;
    /**
     * Selected source, whose getUrls list backs urlAdapter and, in source order, the popup grid.
     */
    private VodDetail.PlaySource vodPlayList;
    private HorizontalListViewAdapter urlAdapter;

    private PopHorizontalListViewAdapter videoAdapterPop;
    private View rootView;
    private com.example.zhouwei.library.CustomPopWindow mListPopWindow;
    /**
     * False until the first URL change after a source switch; it makes only that first change
     * record changePosition.
     */
    private boolean isFirst = false;
    private LinearLayoutManager urlLayoutManager;
    private Long videoId;
    private String remark;

    /**
     * mContext is later cast to Activity, so it must be one.
     */
    public CmsHorizontalListLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VodDetail.PlaySource> playLists, View rootView, Long videoId, String remark) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mVodPlayLists = playLists;
        this.rootView = rootView;
        this.videoId = videoId;
        this.remark = remark;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the register call in onCreateViewHolder, so onAllEvent stops receiving events
        // once the adapter leaves the RecyclerView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Registers this adapter on the default bus so onAllEvent receives events on the main
        // thread.
        EventBus.getDefault().register(this);
        PlayerActivityJavaPip.myEventBusObjec.add(this);
        RecyclerView.ViewHolder holder = new VideoInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_infor_list, parent, false));
        return holder;
    }

    /**
     * True while the popup lists URLs in source order, false while it lists them reversed; the
     * sort button toggles it.
     */
    boolean order_by_source = true;

    /**
     * Restores the selection from history, then builds both lists, the popup and its listeners,
     * and finally publishes the selected source. onBindViewHolder runs it once.
     */
    private void bindHorizontalList(VideoInfoViewHolder holder) {
        rv_video_source = holder.rvVideoSource;
        holder.tvRemark.setText(remark);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvVideoSource.setLayoutManager(manager);

        // The outer catch runs when the history query fails or the fallback itself throws, for
        // example on an empty source list; it closes the activity and shows the error message in a
        // toast.
        try {
            cmsVodInfo = DaoManager.HistoryDao.queryByVideoId(videoId);

            if (cmsVodInfo != null) {
                mPreviousPosition = cmsVodInfo.getVodPlayListPosition();
                mPreviousUrlPosition = cmsVodInfo.getUrlPosition();
            }
            try {
                // Saved indexes that are out of range throw here, and the catch below falls back
                // to source 0 and URL 0.
                vodPlayList = mVodPlayLists.get(mPreviousPosition);
                vodPlayList.vodPlayListPosition = mPreviousPosition;
                vodPlayList.isSelect = true;
                vodPlayList.getUrls().get(mPreviousUrlPosition).isSelect = true;
                // When there is no history record, cmsVodInfo is null and this line throws. The
                // catch then falls back to source 0 and URL 0.
                vodPlayList.currentVoidPosition = cmsVodInfo.getCurrentPosition();
            } catch (Exception e) {
                // This fallback leaves any flags already set on the saved source in place. Only
                // the selected source and episode indexes are reset to 0.
                vodPlayList = mVodPlayLists.get(0);
                vodPlayList.vodPlayListPosition = 0;
                vodPlayList.isSelect = true;
                mPreviousPosition = 0;
                mPreviousUrlPosition = 0;
                vodPlayList.getUrls().get(0).isSelect = true;

            }
        } catch (Exception e) {
            ((Activity) mContext).finish();
            BaseApplication.showToast("无法获取播放源:" + e.getMessage());
            return;
        }


        // Shares mVodPlayLists, so the isSelect flags set above and in the handlers show in this
        // list.
        SourceHorizontalListViewAdapter sourceAdapter = new SourceHorizontalListViewAdapter(mVodPlayLists);


        // Kept in a field so the 9005 handler can call it directly with a null view to switch
        // sources.
        sourceClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking the selected source again only shows a toast and changes nothing.
                if (position == mPreviousPosition) {
                    BaseApplication.showToast("选中同一个播放源了");
                    return;
                }

                // Choosing a source by hand resets the automatic retry cycle, so the next 9005
                // event starts counting from the new source. The retry of 9005 passes no view and
                // keeps its cycle, so it stops once every source has failed.
                if (view != null) {
                    totalRetry = -1;
                    isFostRetry = false;
                }
                // Clears the saved resume position so the new source is not resumed at the old
                // source's offset.
                if (cmsVodInfo != null) {
                    vodPlayList.currentVoidPosition = 0L;
                    cmsVodInfo.setCurrentPosition(null);
                    DaoManager.HistoryDao.save(cmsVodInfo);
                }
                // Resets the tracking so the next URL change records changePosition again.
                isFirst = false;
                // Clears the selected URL's flag on the outgoing source before vodPlayList is
                // replaced.
                vodPlayList.getUrls().get(mPreviousUrlPosition).isSelect = false;
                vodPlayList = mVodPlayLists.get(position);
                vodPlayList.vodPlayListPosition = position;
                vodPlayList.isSelect = true;
                sourceAdapter.notifyItemChanged(position);
                // Always true here, since the equal case returned above.
                if (position != mPreviousPosition) {
                    EventBus.getDefault().post(new MessageEvent(9006, null));
                    mVodPlayLists.get(mPreviousPosition).isSelect = false;
                    sourceAdapter.notifyItemChanged(mPreviousPosition);
                    mPreviousPosition = position;
                    if (urlAdapter != null) {
                        urlAdapter.setNewData(vodPlayList.getUrls());
                    }
                    // Keeps the same episode index when the new source has it, otherwise clamps to
                    // its last URL. For example, index 12 on a source with 10 URLs becomes 9.
                    if (mPreviousUrlPosition > vodPlayList.getUrls().size() - 1) {
                        mPreviousUrlPosition = vodPlayList.getUrls().size() - 1;
                    }
                    vodPlayList.getUrls().get(mPreviousUrlPosition).isSelect = true;
                    vodPlayList.currentPosition = mPreviousUrlPosition;
                    Log.e(TAG, "切换播放源:" + vodPlayList.currentPosition);

                    // Leaves the flag alone when that index is the one just selected or lies past
                    // the new list's end.
                    if (changePosition != mPreviousUrlPosition && changePosition < vodPlayList.getUrls().size()) {
                        vodPlayList.getUrls().get(changePosition).isSelect = false;
                    }
                    holder.rvVideoSourceUrl.scrollToPosition(vodPlayList.currentPosition);

                    // Needs at least one laid-out child in the source list. For example, a width
                    // of 1000 and a child width of 200 give an offset of 400, which centers the
                    // clicked source.
                    int itemWidth = holder.rvVideoSource.getWidth() - manager.getChildAt(0).getWidth();
                    // 偏移需要让child居中，所以=RecyclerView一半宽度-Item一半宽度
                    int offset = itemWidth / 2;
                    manager.scrollToPositionWithOffset(position, offset);

                    // Event 8005 carries the source object here, while the URL handlers post an
                    // Integer index with it.
                    EventBus.getDefault().post(new MessageEvent(9000, vodPlayList));
                    EventBus.getDefault().post(new MessageEvent(8005, vodPlayList));
                    // Keeps the popup grid showing the new source's URLs in the current order.
                    refillPop();
                }
            }
        };
        sourceAdapter.setOnItemClickListener(sourceClickListener);
        holder.rvVideoSource.setAdapter(sourceAdapter);


        urlLayoutManager = new LinearLayoutManager(mContext);
        urlLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvVideoSourceUrl.setLayoutManager(urlLayoutManager);
        // The URL list shows the selected source's URLs in source order; source switches swap its
        // data with setNewData.
        urlAdapter = new HorizontalListViewAdapter(vodPlayList.getUrls());
        holder.rvVideoSourceUrl.setAdapter(urlAdapter);


        // Positions here are source-order indexes, because urlAdapter never shows a reversed list.
        urlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(new MessageEvent(9006, null));
                if (cmsVodInfo != null) {
                    vodPlayList.currentVoidPosition = 0L;
                    cmsVodInfo.setCurrentPosition(null);
                    DaoManager.HistoryDao.save(cmsVodInfo);
                }
                PlayUrl playUrl = (PlayUrl) adapter.getData().get(position);
                playUrl.isSelect = true;
                adapter.notifyItemChanged(position);
                vodPlayList.currentPosition = position;
                if (position != mPreviousUrlPosition) {
                    // Only the first URL change after a source switch records the index it left.
                    if (!isFirst) {
                        changePosition = mPreviousUrlPosition;
                        isFirst = true;

                    }
                    ((PlayUrl) adapter.getData().get(mPreviousUrlPosition)).isSelect = false;
                    adapter.notifyItemChanged(mPreviousUrlPosition);
                    mPreviousUrlPosition = position;
                } else {
                    BaseApplication.showToast("选中同一个播放地址了");
                }
                // The popup grid is refilled in the display order in effect.
                refillPop();
                int itemWidth = holder.rvVideoSourceUrl.getWidth() - urlLayoutManager.getChildAt(0).getWidth();
                // 偏移需要让child居中，所以=RecyclerView一半宽度-Item一半宽度
                int offset = itemWidth / 2;
                urlLayoutManager.scrollToPositionWithOffset(position, offset);
                BaseApplication.showToast("开始播放:" + playUrl.getName());

                // A manual choice ends any running 9005 retry cycle.
                totalRetry = -1;
                isFostRetry = false;
                EventBus.getDefault().post(new MessageEvent(9000, vodPlayList));
                // Event 8005 carries the source-order URL index as an Integer.
                EventBus.getDefault().post(new MessageEvent(8005, position));

            }
        });


        // Builds the popup content: a close button, a sort toggle and a three-column URL grid.
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.pop_wind_video_url_list_expand, null);
        view.findViewById(R.id.im_diss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
            }
        });

        ImageView sortView = view.findViewById(R.id.im_sort);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches reverse whatever the grid currently shows. Going to reversed maps
                // the selection into popup order: with 10 URLs, index 2 becomes 7. Going back maps
                // mExpandUrlPositionOrder into source order, so a selection made while reversed
                // carries over.
                if (order_by_source) {
                    order_by_source = false;
                    sortView.setImageResource(R.drawable.ic_px_t);
                    List<PlayUrl> list = new ArrayList<>();
                    list.addAll(videoAdapterPop.getData());
                    Collections.reverse(list);
                    videoAdapterPop.setNewData(list);

                    mExpandUrlPositionOrder = reverseIndex(mPreviousUrlPosition, videoAdapterPop.getData().size());
                } else {
                    order_by_source = true;
                    sortView.setImageResource(R.drawable.ic_px_b);
                    List<PlayUrl> list = new ArrayList<>();
                    list.addAll(videoAdapterPop.getData());
                    Collections.reverse(list);
                    videoAdapterPop.setNewData(list);

                    mPreviousUrlPosition = reverseIndex(mExpandUrlPositionOrder, videoAdapterPop.getData().size());
                }
            }
        });
        RecyclerView expandListView = view.findViewById(R.id.rv_pop_video_list_expand);
        // The grid starts in source order, which matches order_by_source starting as true.
        videoAdapterPop = new PopHorizontalListViewAdapter(vodPlayList.getUrls());
        // Uses three columns with 8dp spacing between items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        expandListView.addItemDecoration(new SpacesItemDecoration(DimensUtil.dp2px(mContext, 8)));
        expandListView.setLayoutManager(gridLayoutManager);
        expandListView.setAdapter(videoAdapterPop);

        videoAdapterPop.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(new MessageEvent(9006, null));
                if (cmsVodInfo != null) {
                    vodPlayList.currentVoidPosition = 0L;
                    cmsVodInfo.setCurrentPosition(null);
                    DaoManager.HistoryDao.save(cmsVodInfo);
                }
                PlayUrl playUrl = (PlayUrl) adapter.getData().get(position);
                playUrl.isSelect = true;
                adapter.notifyItemChanged(position);
                //判断是否是升序排
                if (order_by_source) {
                    // In source order the popup index equals the URL index, so it updates
                    // mPreviousUrlPosition directly.
                    vodPlayList.currentPosition = position;

                    if (position != mPreviousUrlPosition) {
                        ((PlayUrl) adapter.getData().get(mPreviousUrlPosition)).isSelect = false;
                        adapter.notifyItemChanged(mPreviousUrlPosition);
                        mPreviousUrlPosition = position;
                    }
                } else {
                    // In reversed order the tapped index is converted first. For example, with 10
                    // URLs, tapping position 0 selects URL 9, while mExpandUrlPositionOrder tracks
                    // the popup-side index.
                    vodPlayList.currentPosition = reverseIndex(position, adapter.getData().size());
                    if (position != mExpandUrlPositionOrder) {
                        ((PlayUrl) adapter.getData().get(mExpandUrlPositionOrder)).isSelect = false;
                        adapter.notifyItemChanged(mExpandUrlPositionOrder);
                        mExpandUrlPositionOrder = position;
                    }
                    // Keeps mPreviousUrlPosition in source order whichever order the popup uses.
                    mPreviousUrlPosition = vodPlayList.currentPosition;
                }

                // Reloads the URL list so it shows the flags changed through the popup, which
                // share the same PlayUrl objects.
                urlAdapter.setNewData(vodPlayList.getUrls());


                if (!order_by_source) {

                    // Scrolls the URL list to the source-order index, because that list is never
                    // reversed.
                    holder.rvVideoSourceUrl.scrollToPosition(reverseIndex(position, adapter.getData().size()));
                } else {
                    holder.rvVideoSourceUrl.scrollToPosition(position);
                }
                totalRetry = -1;
                isFostRetry = false;
                BaseApplication.showToast("开始播放:" + playUrl.getName());
                EventBus.getDefault().post(new MessageEvent(9000, vodPlayList));
                if (!order_by_source) {
                    // Both branches post the source-order index, so subscribers never see
                    // popup-side indexes.
                    EventBus.getDefault().post(new MessageEvent(8005, reverseIndex(position, adapter.getData().size())));
                } else {
                    EventBus.getDefault().post(new MessageEvent(8005, position));
                }


            }
        });

        // At this point the grid is in source order, so the source-order index is valid for it.
        expandListView.scrollToPosition(mPreviousUrlPosition);


        com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder builder = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(mContext);
        builder.setView(view);
        builder.setAnimationStyle(R.style.CustomPopWindowStyle);
        // -1 and -2 are the Android layout constants MATCH_PARENT and WRAP_CONTENT, giving a
        // full-width popup with its height fitted to the content.
        builder.size(-1, -2);
        mListPopWindow = builder.create();
        holder.tvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In source order the two indexes match, so the popup index is synced before
                // showing. In reversed order the value kept by popup clicks and the sort toggle is
                // used.
                if (order_by_source) {
                    mExpandUrlPositionOrder = mPreviousUrlPosition;
                }

                // Shows the popup below rootView, offset 20 pixels down.
                mListPopWindow.showAsDropDown(rootView, 0, 20);
            }
        });

        Log.e(TAG, "初始化了1111" + mPreviousUrlPosition);
        // Scrolls to the restored episode and stores it on the source before event 9000 publishes
        // it.
        holder.rvVideoSourceUrl.scrollToPosition(mPreviousUrlPosition);
        vodPlayList.currentPosition = mPreviousUrlPosition;
        EventBus.getDefault().post(new MessageEvent(9000, vodPlayList));

    }

    //获取相反的index
    public int reverseIndex(int currentIndex, int size) {
        // Maps an index to its position in the reversed list and back again. For example, with
        // size 10, index 0 gives 9 and index 9 gives 0, and applying it twice returns the original
        // index.
        return size - 1 - currentIndex;
    }

    private void bindHorizontalAdv(VideoInfoViewHolder holder) {
        // Shows the banner only when the home configuration's detail-page banner flag is on.
        if (App.getHomeConfig().getSystem_ad_config().getAd_detail_page_banner_status()) {
            AdServiceHolder.getInstance().showBanner(mContext, holder.flAdvSdkDetail, null);
        }
    }

    private void move(RecyclerView mRecyclerView, int n) {
        smoothMoveToPosition(mRecyclerView, n);
    }

    /**
     * @describe 平滑滚动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 如果想要滑动的position小于当前屏幕可见的第一个position，则直接滑动到该position
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 如果滑动的位置在当前屏幕中，直接滑动一段距离
            int nextPosition = position - firstItem;
            // Guards getChildAt, because a position may be visible yet not map to an attached
            // child index.
            if (nextPosition >= 0 && nextPosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(nextPosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要滑动的position在屏幕可见的最后一个position之后，也直接滑动
            mRecyclerView.smoothScrollToPosition(position);
            // Records the target and sets mShouldScroll when the position lies past the last
            // visible item.
            mToPosition = position;
            // 标记需要滑动到 position
            mShouldScroll = true;
        }
    }

    private int mToPosition;
    private boolean mShouldScroll;
    String TAG = "CmsHorizontalListLayoutAdapter";


    @Override
    public int getItemCount() {
        // Always one, so onBindViewHolder receives only position 0.
        return mCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        VideoInfoViewHolder videoInfoViewHolder = (VideoInfoViewHolder) holder;

        // Binding runs once per adapter instance. Later binds of the row do nothing, so the
        // listeners, popup and state built on the first bind stay in use.
        if (!isInit) {
            bindHorizontalList(videoInfoViewHolder);
            bindHorizontalAdv(videoInfoViewHolder);
            isInit = true;
        }
    }

    /**
     * Holds the views of the video_infor_list layout that bindHorizontalList and bindHorizontalAdv
     * fill.
     */
    static class VideoInfoViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvVideoSourceUrl;
        private RecyclerView rvVideoSource;
        private TextView tvExpand;
        private FrameLayout flAdvSdkDetail;
        private TextView tvRemark;

        public VideoInfoViewHolder(View view) {
            super(view);
            rvVideoSourceUrl = view.findViewById(R.id.rv_video_source_url);
            rvVideoSource = view.findViewById(R.id.rv_video_source);
            tvExpand = view.findViewById(R.id.tv_expand);
            flAdvSdkDetail = view.findViewById(R.id.fl_adv_sdk_detail);
            // Looks up the remark view by the id tv_remake.
            tvRemark = view.findViewById(R.id.tv_remake);
        }
    }

    private boolean isInit = false;


    /**
     * Set in bindHorizontalList, so the 9005 handler needs that bind to have run.
     */
    private BaseQuickAdapter.OnItemClickListener sourceClickListener;

    /**
     * Refills the popup grid in the display order in effect, as the 8004 case does.
     */
    private void refillPop() {
        // Gives the grid a reversed copy, so reversing never changes the source's own URL list.
        if (!order_by_source) {
            List<PlayUrl> list = new ArrayList<>();
            list.addAll(vodPlayList.getUrls());
            Collections.reverse(list);
            videoAdapterPop.setNewData(list);
        } else {
            videoAdapterPop.setNewData(vodPlayList.getUrls());
        }
    }

    /**
     * -1 means no retry cycle is running; otherwise it holds the source index at which the current
     * cycle began.
     */
    private int totalRetry = -1;
    /**
     * Set once the current retry cycle has switched source at least once; every manual selection
     * resets both fields.
     */
    private boolean isFostRetry = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(MessageEvent event) {
        switch (event.message) {
            // Event 9207 re-posts 9000 with the current source and its current URL index.
            case 9207:
                Log.e(TAG, "onAllEvent: 重播");
                EventBus.getDefault().post(new MessageEvent(9000, vodPlayList));
                break;
            case 9005:
                // rv_video_source is set only by bindHorizontalList, so retries wait until the
                // first bind.
                if (rv_video_source != null) {
                    //恢复默认
                    if (totalRetry == -1) {
                        // Starts a cycle at the current source. For example, with 3 sources
                        // starting at 1, successive 9005 events switch to 2, wrap to 0, then
                        // switch to 1. The next event finds the cycle back at 1 with isFostRetry
                        // set and shows the all-failed toast.
                        totalRetry = mPreviousPosition;
                    }
                    Log.e(TAG, "hhd  start" + totalRetry + " " + mPreviousPosition);

                    // With a single source, the first retry calls the handler for source 0, which
                    // is the selected source, so it only shows the same-source toast. The next
                    // 9005 event then shows the all-failed toast.
                    int count = rv_video_source.getAdapter().getItemCount();

                    // After the last source, the retry wraps to source 0. Otherwise it calls the
                    // source-click handler for the next source, with no view.
                    if (mPreviousPosition + 1 >= count) {
                        if (totalRetry == mPreviousPosition && isFostRetry) {
                            BaseApplication.showToast("全部播放源已重试失败,请稍后再试或联系客服");
                        } else {
                            isFostRetry = true;
                            // Passing a null view tells the handler to keep totalRetry and
                            // isFostRetry, so the cycle keeps counting.
                            sourceClickListener.onItemClick((BaseQuickAdapter) rv_video_source.getAdapter(), null, 0);
                        }
                    } else {
                        if (totalRetry == mPreviousPosition && isFostRetry) {
                            BaseApplication.showToast("全部播放源已重试失败,请稍后再试或联系客服");
                        } else {
                            isFostRetry = true;
                            sourceClickListener.onItemClick((BaseQuickAdapter) rv_video_source.getAdapter(), null, mPreviousPosition + 1);
                        }
                    }
                }
                break;
            case 8004:
                EventBus.getDefault().post(new MessageEvent(9006, null));
                if (cmsVodInfo != null) {
                    vodPlayList.currentVoidPosition = 0L;
                    cmsVodInfo.setCurrentPosition(null);
                    DaoManager.HistoryDao.save(cmsVodInfo);
                }
                // The event object must be an Integer URL index in source order, valid for
                // urlAdapter's data.
                int currentPosition = (int) event.object;
                urlAdapter.getData().get(currentPosition).isSelect = true;
                urlAdapter.notifyItemChanged(currentPosition);
                vodPlayList.currentPosition = currentPosition;
                if (currentPosition != mPreviousUrlPosition) {
                    // Records the index left behind, as a URL click does, on the first change
                    // after a source switch.
                    if (!isFirst) {
                        changePosition = mPreviousUrlPosition;
                        isFirst = true;

                    }

                    urlAdapter.getData().get(mPreviousUrlPosition).isSelect = false;
                    urlAdapter.notifyItemChanged(mPreviousUrlPosition);
                    mPreviousUrlPosition = currentPosition;
                }
                // Selecting an episode through this event ends any running 9005 retry cycle.
                totalRetry = -1;
                isFostRetry = false;
                // Refills the popup the same way refillPop does, in the order currently in effect.
                if (!order_by_source) {
                    List<PlayUrl> list = new ArrayList<>();
                    list.addAll(vodPlayList.getUrls());
                    Collections.reverse(list);
                    videoAdapterPop.setNewData(list);
                } else {
                    videoAdapterPop.setNewData(vodPlayList.getUrls());
                }
                // Brings the newly selected episode into view in the URL list.
                urlLayoutManager.scrollToPosition(currentPosition);

                break;
            default:
                break;
        }

    }

}
