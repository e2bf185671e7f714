/*
 * Fills a grid page by page, using one adapter that shares the vods list. The first initData call
 * builds the grid and calls autoRefresh, which leads to onRefresh. onRefresh resets page to 1, and
 * onLoadMore keeps the current page. Both call loadVods, whose success callback replaces or
 * extends vods and moves page forward. The failure and error callbacks only stop the spinners. A
 * load always ends in finishLoading, whichever way it completes.
 */
package cc.fenvatec.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.CmsNewVideoAdapterNew;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsTypeFilterVodList;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A paged 3-column video grid of one list: type 1 the videos of weekday id (vodWeekList), type 2
 * the rank of category id (rankListV134), type 3 the videos of topic id (topicVodList).
 */
public class VodListPage extends BaseView implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Keeps the adapter, layout manager and listeners from being set up more than once across
     * repeated initData calls.
     */
    boolean initialized;
    private final int id;
    private final int type;
    /**
     * The next page to request. It rises only when a page returns items, so an empty or failed
     * page is asked for again on the next load-more.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * The adapter is built on this list object. It is changed in place and then notified, so the
     * field must not be given a new list.
     */
    private List<VodBean> vods = new ArrayList<>();
    private CmsNewVideoAdapterNew videoAdapter;

    public VodListPage(Context context, int id, int type) {
        super(context);
        this.id = id;
        this.type = type;
    }

    private void loadVods() {
        HashMap<String, Object> param = new HashMap<>();
        // The parameter key follows type: 1 sends "week", 2 sends "type_id", and any other value
        // sends "topic_id". For example, type 3 with id 7 sends topic_id=7 and page=1.
        param.put(type == 1 ? "week" : type == 2 ? "type_id" : "topic_id", id);
        param.put("page", page);
        IHttpCallBack<QJHttpResult<CmsTypeFilterVodList>> callBack = new IHttpCallBack<QJHttpResult<CmsTypeFilterVodList>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsTypeFilterVodList> result) {
                // The spinners are stopped before anything else, so they stop even when the server
                // reports a failure.
                finishLoading();
                // An unsuccessful reply shows its message and leaves the list and page unchanged.
                if (!result.isSuccessful()) {
                    BaseApplication.showToast(result.msg);
                    return;
                }
                List<VodBean> list = result.data.getRecommend_list();
                // The list is cleared only on page 1. A refresh therefore replaces the list, while
                // load-more appends to it.
                if (page == 1) {
                    vods.clear();
                }
                // An empty reply on page 1 shows the empty view. On a later page it means no more
                // data, so a toast is shown and page stays as it is.
                if (list == null || list.size() == 0) {
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        BaseApplication.showToast("数据为全部加载完成");
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    vods.addAll(list);
                    // After page 1 returns items, page becomes 2, so the next load-more asks for
                    // page 2.
                    page++;
                }
                // The whole data set is redrawn because one reply may both clear and append.
                videoAdapter.notifyDataSetChanged();
            }
        };
        FailureListener failure = new FailureListener() {
            @Override
            public void onFailure() {
                finishLoading();
            }
        };
        ErrorListener error = new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                finishLoading();
            }
        };
        // The endpoint is chosen by the same type rule as the parameter key.
        if (type == 1) {
            QJHttpMethod.getVodWeekList(param, callBack, failure, error);
        } else if (type == 2) {
            QJHttpMethod.getRankList(param, callBack, failure, error);
        } else {
            QJHttpMethod.topicVodList(param, callBack, failure, error);
        }
    }

    /**
     * One loadVods serves both pull-to-refresh and load-more and does not track which one started
     * it, so both are finished.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initData() {
        super.initData();
        // Runs on every page select; the list is set up and loaded only the first time.
        if (!initialized) {
            initialized = true;
            videoAdapter = new CmsNewVideoAdapterNew(vods);
            // The grid has three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // A position indexes vods directly because the adapter shows that same list.
                    VodBean vodBean = vods.get(position);
                    PlayerActivityJavaPip.start(context, vodBean.getVod_id(), vodBean.getVodName(), false);
                }
            });
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            // autoRefresh calls onRefresh on this listener, which loads page 1.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View initView() {
        // initData uses these three views, so they are looked up here from the inflated layout.
        View view = View.inflate(context, R.layout.cms_fragment_base, null);
        recyclerView = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.tv_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more requests the current value of page without resetting it.
        loadVods();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // With page set back to 1, the success callback clears the old items before adding the new
        // ones.
        page = 1;
        loadVods();
    }
}
