/*
 * Comment tab for a video. A RecyclerView driven by a vlayout DelegateAdapter shows an optional
 * advert, a text header and the comment list, inside a SmartRefreshLayout that reloads and pages
 * comments from the server. The constructor only builds views through initView; the adapters and
 * the write-comment popup are created on the first initData call. The refresh, load-more and event
 * handlers use listAdapter, so initData must run before any of them. commentPage counts pages of
 * top-level comments, and childCommentPage counts pages of replies and is shared by every replies
 * popup this page opens.
 */
package cc.fenvatec.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.adapter.cms.CustomAdvLayoutAdapter;
import cc.fenvatec.adapter.cms.ReviewnfoChildAdapter;
import cc.fenvatec.adapter.cms.ReviewnfoListLayoutAdapter;
import cc.fenvatec.adapter.cms.ReviewnfoTextLayoutAdapter;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.ChildrenComment;
import cc.fenvatec.bean.cms.CommentListBean;
import cc.fenvatec.bean.qiji.http.config.CustomAdvert;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.dialog.ReviewnfoBottomPopup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.example.zhouwei.library.CustomPopWindow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ReviewPage extends BaseView implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * The fields filled in initView have no initializers, which keeps the values set during the
     * superclass constructor; adding an initializer would overwrite them.
     */
    RecyclerView recyclerView;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Next view-type number to receive a pool limit; it restarts at 0 each time the adapters are
     * built.
     */
    int nextViewType;
    /**
     * Created by initLocalhostAdapter; loadComments writes each fetched page into it.
     */
    ReviewnfoListLayoutAdapter listAdapter;
    private StickyTitleAdapter.VodDetail detail;
    private boolean initialized;
    private LinearLayout reviewLayout;
    private LinearLayout rootLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Top-level comment page: reset to 1 on refresh, raised before each load more, and lowered
     * again when that load fails.
     */
    private int commentPage = 1;
    /**
     * Reply page for the replies popup; it is shared across popups, reset to 1 by each popup's
     * refresh, and raised after each successful reply load.
     */
    int childCommentPage = 1;
    /**
     * Write-comment popup for the video itself, kept from the first initData call.
     */
    private BasePopupView bottomPopup;

    public ReviewPage(Context context, StickyTitleAdapter.VodDetail detail) {
        super(context);
        initialized = false;
        this.detail = detail;
    }

    private void initLayoutManager() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);
        //设置recyclerView的缓存
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // A private pool lets initLocalhostAdapter cap how many views of each type are cached.
        recyclerView.setRecycledViewPool(recycledViewPool);
        //创建DelegateAdapter，实现对RecyclerView的数据填充
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initLocalhostAdapter() {
        // Type numbers are counted from 0 in the order adapters are added: with an advert, the
        // advert is 0, the header 1 and the list 2; without one, the header is 0 and the list 1.
        nextViewType = 0;
        if (adapters != null) {
            adapters.clear();
        } else {
            adapters = new LinkedList<>();
        }
        // The advert block is added only when the detail carries a comment advert.
        CustomAdvert detail_advert = detail.getComment_advert();
        if (detail_advert != null) {
            recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
            com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
            CustomAdvLayoutAdapter adapter = new CustomAdvLayoutAdapter(context, layoutHelper, detail_advert, 1);
            delegateAdapter.addAdapter(adapter);
        }

        recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
        com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        ReviewnfoTextLayoutAdapter adapter = new ReviewnfoTextLayoutAdapter(context, layoutHelper);
        delegateAdapter.addAdapter(adapter);

        //评论列表
        recycledViewPool.setMaxRecycledViews(nextViewType++, detail.getComment_list().size());
        // The line above caps the list type at the number of comments the detail held when the
        // page was built, so 20 comments allow 20 recycled views; getComment_list must not be
        // null.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper listHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        listAdapter = new ReviewnfoListLayoutAdapter(context, listHelper, detail.getComment_list());
        // Tapping a comment opens a reply popup addressed to that comment's id and author, with
        // the soft keyboard opened automatically.
        listAdapter.setmOnBannerClickListener(new ReviewnfoListLayoutAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(StickyTitleAdapter.VodDetail.CommentItem commentItem, int position) {
                XPopup.Builder builder = new XPopup.Builder(context);
                builder.autoOpenSoftInput(Boolean.TRUE);
                ReviewnfoBottomPopup bottomPopup = new ReviewnfoBottomPopup(context, detail.getVod(), commentItem.getComment_id(), commentItem.getUser_name());
                builder.asCustom(bottomPopup);
                bottomPopup.show();
            }
        });
        // Tapping a comment's replies opens a full-width popup that lists them, with its own
        // pull-to-refresh and load more.
        listAdapter.setmOnChildUserClickListener(new ReviewnfoListLayoutAdapter.ChildUserClickListener() {
            @Override
            public void onChildUserClick(StickyTitleAdapter.VodDetail.CommentItem item) {
                // Each popup gets a fresh empty list and adapter; autoRefresh below fetches the
                // first page into them.
                ArrayList<StickyTitleAdapter.VodDetail.CommentItem> data = new ArrayList<>();
                View view = View.inflate(context, R.layout.reviewnfo_child_edittext_bottom_popup, null);
                SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                ReviewnfoChildAdapter childAdapter = new ReviewnfoChildAdapter(data);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(childAdapter);
                ImageView closeImg = view.findViewById(R.id.im_diss);
                // Load more requests the current childCommentPage, which the previous successful
                // load has already advanced.
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        loadChildComments(item.getComment_id(), refreshLayout, childAdapter);
                    }
                });
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        // Refresh restarts the shared counter so that the first page replaces the
                        // list.
                        childCommentPage = 1;
                        loadChildComments(item.getComment_id(), refreshLayout, childAdapter);
                    }
                });

                CustomPopWindow.PopupWindowBuilder popupWindowBuilder = new CustomPopWindow.PopupWindowBuilder(context);
                // The popup height is the root layout's height measured at tap time.
                int rootLayoutHeight = rootLayout.getHeight();
                popupWindowBuilder.setView(view);
                popupWindowBuilder.setAnimationStyle(R.style.CustomPopWindowStyle);
                popupWindowBuilder.size(ViewGroup.LayoutParams.MATCH_PARENT, rootLayoutHeight);

                CustomPopWindow popWindow = popupWindowBuilder.create();
                // autoRefresh fires the onRefresh listener above, so page 1 loads as the popup
                // opens.
                refreshLayout.autoRefresh();
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dissmiss();
                    }
                });
                // Anchored to rootLayout with no horizontal shift and a vertical offset of 10
                // pixels.
                popWindow.showAsDropDown(rootLayout, 0, 10);
            }
        });
        delegateAdapter.addAdapter(listAdapter);
    }

    private void initVideoInforDetailAdapter() {
        // The guard makes repeated initData calls build the layout manager, adapters and popup
        // only once.
        if (!initialized) {
            XPopup.Builder builder = new XPopup.Builder(context);
            builder.autoOpenSoftInput(Boolean.TRUE);
            // Built without a comment id or user name, unlike the reply popup opened from a
            // comment.
            ReviewnfoBottomPopup bottomPopup = new ReviewnfoBottomPopup(context, detail.getVod());
            builder.asCustom(bottomPopup);
            this.bottomPopup = bottomPopup;
            // The layout manager and pool must exist before initLocalhostAdapter, which sets pool
            // limits and adds adapters to delegateAdapter.
            initLayoutManager();
            initLocalhostAdapter();
            reviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap on the review bar reuses the one popup built above.
                    bottomPopup.show();
                }
            });
            initialized = true;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {
        // Event 8014 reloads the page's comment list.
        if (event.message == 8014){
            // autoRefresh goes through onRefresh, which resets commentPage to 1 before loading.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initData() {
        initVideoInforDetailAdapter();
    }

    @Override
    public View initView() {
        // Runs from the BaseView constructor before detail is assigned, so it only finds views and
        // wires listeners.
        View rootView = View.inflate(context, R.layout.base_reviewnfo, null);
        recyclerView = rootView.findViewById(R.id.rv_video_infor_detail);
        rootLayout = rootView.findViewById(R.id.ll_root);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        // The page is its own refresh and load-more listener for the top-level comment list.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        reviewLayout = rootView.findViewById(R.id.ll_review);
        return rootView;
    }
    public void loadChildComments(long commentId, RefreshLayout refreshLayout, ReviewnfoChildAdapter childAdapter) {
        // Requests one page of replies for commentId, at page childCommentPage. The popup's
        // refresh layout and adapter are passed in because each popup has its own.
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("page", childCommentPage);
        QJHttpMethod.childrenCommentList(params, new IHttpCallBack<QJHttpResult<ChildrenComment>>() {
            @Override
            public void onSuccess(QJHttpResult<ChildrenComment> httpResult) {
                if (httpResult.isSuccessful()) {
                    // The page number decides which spinner stops: page 1 came from a refresh, and
                    // later pages came from load more.
                    if (childCommentPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // Page 1 replaces the replies shown, later pages append; an empty page leaves
                    // them as they are.
                    if (httpResult.getData().children_comment_list != null && httpResult.getData().children_comment_list.size() != 0) {
                        if (childCommentPage == 1) {
                            childAdapter.getData().clear();
                            childAdapter.setNewData(httpResult.getData().children_comment_list);
                        } else {
                            childAdapter.getData().addAll(httpResult.getData().children_comment_list);
                        }
                    }
                    childAdapter.notifyDataSetChanged();
                    // Advanced after every successful response, even an empty one; for example,
                    // after page 1 loads, the next load more requests page 2.
                    childCommentPage++;

                } else {
                    // On an unsuccessful response the message is shown and both spinners stop; the
                    // counter is not advanced, so a retry fetches the same page.
                    BaseApplication.showToast(httpResult.msg);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                // Failure and error end refresh and load more on the popup's layout and leave the
                // page counter unchanged.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, new ErrorListener() {
            @Override
            public void onError(int i, String s) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The counter advances before the request and steps back when the page does not come, so
        // a failed load more asks for the same page on the next try.
        commentPage++;
        loadComments();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        commentPage = 1;
        loadComments();
    }
    public void loadComments() {
        // Requests page commentPage of this video's comments with sort 1; success writes the page
        // into listAdapter, and every failure path undoes the load-more step.
        HashMap<String, Object> params = new HashMap<>();
        params.put("vod_id", detail.getVod().getVod_id());
        params.put("page", commentPage);
        params.put("sort", "1");
        QJHttpMethod.commentList(params, new IHttpCallBack<QJHttpResult<CommentListBean>>() {
            @Override
            public void onSuccess(QJHttpResult<CommentListBean> httpResult) {
                if (httpResult.isSuccessful()) {
                    // Page 1 clears the old list and may insert a configured pinned comment at the
                    // top; later pages are appended below it.
                    if (commentPage == 1) {
                        if (listAdapter != null && listAdapter.getmCommentList() != null) {
                            listAdapter.getmCommentList().clear();
                        }
                        // The pinned item is inserted at index 0 of the list from the response, so
                        // that list must accept insertion.
                        List<StickyTitleAdapter.VodDetail.CommentItem> comment_list = httpResult.getData().comment_list;
                        // The pinned comment needs the app-wide home config to have a system ad
                        // config with its top-comment flag on; the item's text, name and avatar
                        // all come from that config.
                        if (App.getHomeConfig().getSystem_ad_config() != null && App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_status()) {
                            StickyTitleAdapter.VodDetail.CommentItem item = new StickyTitleAdapter.VodDetail.CommentItem();
                            item.setComment_content(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_content());
                            item.setUser_name(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_name());
                            // Avatar paths containing upload/app/ are relative and get the
                            // server prefix of the api_host setting; others are used as they are.
                            if (App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar().contains("upload/app/")) {
                                item.setUser_avatar(App.getHostUrl(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar()));
                            } else {
                                item.setUser_avatar(App.getHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar());
                            }
                            comment_list.add(0, item);
                        }
                        listAdapter.setmCommentList(comment_list);

                        refreshLayout.finishRefresh();
                    } else {
                        listAdapter.setmCommentList(httpResult.getData().comment_list);

                        refreshLayout.finishLoadMore();
                    }
                    // Notified after both branches so the list redraws with whatever the adapter
                    // now holds.
                    listAdapter.notifyDataSetChanged();
                } else {
                    BaseApplication.showToast(httpResult.msg);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Only pages above 1 are stepped back, so a failed refresh stays on page 1; a
                    // load more from 3 raises the counter to 4, and failure returns it to 3.
                    if (commentPage > 1) {
                        commentPage--;
                    }
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                // Same stop-and-rollback as an unsuccessful response, but without a toast.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (commentPage > 1) {
                    commentPage--;
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(int i, String s) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (commentPage > 1) {
                    commentPage--;
                }

            }
        });
    }
}
