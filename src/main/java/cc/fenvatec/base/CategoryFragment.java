/*
 * Shows one category's videos as a three-column grid headed by five horizontal filter rows for
 * class, area, language, year and sort, each added as a header of the grid adapter. initView must
 * run before initData, which builds the grid once and starts an automatic refresh. onRefresh
 * resets every filter to its default, shows the category's preloaded recommend list and sets page
 * to 2. Later pages come from loadVods, called by load-more and by any filter tap, which sends the
 * current filter fields and page to the server and then either replaces or appends to vods. The
 * filter fields, page and vods are shared state that all these paths read and write.
 */
package cc.fenvatec.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.CmsNewVideoAdapterNew;
import cc.fenvatec.adapter.cms.NewVideoTypeAdapter;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsTypeFilterVodList;
import cc.fenvatec.bean.cms.NewAllTypeTagBean;
import cc.fenvatec.bean.cms.NewTypeTagBean;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.bean.qiji.http.config.TypeList;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseView implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Set by the first initData call. It keeps setupContent from running twice, and lets
     * refreshFilters touch the row adapters only after they exist.
     */
    boolean initialized;
    /**
     * Category config supplying the type id, the preloaded first page of videos and, through
     * NewAllTypeTagBean.initData, the filter tags.
     */
    private final TypeList typeList;
    public CategoryFragment(Context context,TypeList typeList) {
        super(context);
        this.typeList = typeList;
    }


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    /**
     * Next page loadVods will request. It starts at 2 because onRefresh fills page one from
     * typeList's recommend list. A filter tap sets it to 1 and each successful reply adds one, so
     * a failed load retries the same page.
     */
    int page = 2;
    /**
     * Counter increased by every loadVods call; a reply is applied only while its captured value
     * still equals this field.
     */
    private int loadRequest;
    /**
     * Current filter values, sent with every request. onRefresh restores these same defaults, and
     * each filter row overwrites one of them with the tapped tag's name.
     */
    private String area = "全部";
    private String year = "全部";
    private String typeId = "0";
    private String typeClass = "全部";
    private String lang = "全部";
    private String sort = "最新";
    /**
     * Backing list of the video adapter; loadVods and onRefresh change it in place and then notify
     * the adapter.
     */
    private List<VodBean> vods = new ArrayList<>();

    private CmsNewVideoAdapterNew videoAdapter;

    /**
     * Per-row tag lists backing the filter adapters. They hold the same bean objects as
     * NewAllTypeTagBean's static lists, so setting ischecked on a tag changes those shared objects
     * too.
     */
    List<NewTypeTagBean> classTags = new ArrayList<>();
    List<NewTypeTagBean> areaTags = new ArrayList<>();
    List<NewTypeTagBean> langTags = new ArrayList<>();
    List<NewTypeTagBean> yearTags = new ArrayList<>();
    List<NewTypeTagBean> sortTags = new ArrayList<>();

    NewVideoTypeAdapter classAdapter;
    NewVideoTypeAdapter areaAdapter;
    NewVideoTypeAdapter langAdapter;
    NewVideoTypeAdapter yearAdapter;
    NewVideoTypeAdapter sortAdapter;



    /**
     * Inflates one filter row and fills classTags from NewAllTypeTagBean.classTagBeans, so
     * NewAllTypeTagBean.initData must have run first. A tap unchecks every tag, checks the tapped
     * one, stores its name in typeClass, resets page to 1 and reloads, so the grid restarts at the
     * first page for the new filter combination. The area, lang, year and sort builders follow the
     * same pattern, each writing its own field.
     */
    private View buildClassFilterView(){

        View root = LayoutInflater.from(context).inflate(R.layout.fg_type, null);
        RecyclerView rv_type = root.findViewById(R.id.rv_type);
        for (NewTypeTagBean tagBean1 : NewAllTypeTagBean.classTagBeans) {
            classTags.add(tagBean1);
        }
        classAdapter = new NewVideoTypeAdapter(classTags);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                NewTypeTagBean tag = classTags.get(position);
                for (NewTypeTagBean tagBean1 : classTags) {
                    tagBean1.ischecked = false;
                }
                page = 1;
                tag.ischecked = true;
                typeClass = tag.name;
                // Redraws the whole row so the previously checked tag loses its mark as well.
                adapter.notifyDataSetChanged();
                loadVods();
            }
        });
        rv_type.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        rv_type.setAdapter(classAdapter);

        return root;
    }
    private View buildAreaFilterView(){

        View root = LayoutInflater.from(context).inflate(R.layout.fg_type, null);
        RecyclerView rv_type = root.findViewById(R.id.rv_type);
        for (NewTypeTagBean tagBean1 : NewAllTypeTagBean.areaTagBeans) {
            areaTags.add(tagBean1);
        }
        areaAdapter = new NewVideoTypeAdapter(areaTags);
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                NewTypeTagBean tag = areaTags.get(position);
                for (NewTypeTagBean tagBean1 : areaTags) {
                    tagBean1.ischecked = false;
                }
                tag.ischecked = true;
                page = 1;
                area = tag.name;
                adapter.notifyDataSetChanged();
                loadVods();
            }
        });
        rv_type.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        rv_type.setAdapter(areaAdapter);

        return root;
    }
    private View buildLangFilterView() {

        View root = LayoutInflater.from(context).inflate(R.layout.fg_type, null);
        RecyclerView rv_type = root.findViewById(R.id.rv_type);
        for (NewTypeTagBean tagBean1 : NewAllTypeTagBean.langTagBeans) {
            langTags.add(tagBean1);
        }
        langAdapter = new NewVideoTypeAdapter(langTags);
        langAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                NewTypeTagBean tag = langTags.get(position);
                for (NewTypeTagBean tagBean1 : langTags) {
                    tagBean1.ischecked = false;
                }
                tag.ischecked = true;
                page = 1;
                lang = tag.name;
                adapter.notifyDataSetChanged();
                loadVods();
            }
        });
        rv_type.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        rv_type.setAdapter(langAdapter);

        return root;
    }
    private View buildYearFilterView(){

        View root = LayoutInflater.from(context).inflate(R.layout.fg_type, null);
        RecyclerView rv_type = root.findViewById(R.id.rv_type);
        for (NewTypeTagBean tagBean1 : NewAllTypeTagBean.yearTagBeans) {
            yearTags.add(tagBean1);
        }
        yearAdapter = new NewVideoTypeAdapter(yearTags);
        yearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                NewTypeTagBean tag = yearTags.get(position);
                for (NewTypeTagBean tagBean1 : yearTags) {
                    tagBean1.ischecked = false;
                }
                page = 1;
                tag.ischecked = true;
                year = tag.name;
                adapter.notifyDataSetChanged();
                loadVods();
            }
        });
        rv_type.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        rv_type.setAdapter(yearAdapter);

        return root;
    }
    /**
     * Unlike the other four rows, the sort row's default value is "最新" rather than "全部".
     */
    private View buildSortFilterView() {

        View root = LayoutInflater.from(context).inflate(R.layout.fg_type, null);
        RecyclerView rv_type = root.findViewById(R.id.rv_type);
        for (NewTypeTagBean tagBean1 : NewAllTypeTagBean.sortTagBeans) {
            sortTags.add(tagBean1);
        }
        sortAdapter = new NewVideoTypeAdapter(sortTags);
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                NewTypeTagBean tag = sortTags.get(position);
                for (NewTypeTagBean tagBean1 : sortTags) {
                    tagBean1.ischecked = false;
                }
                tag.ischecked = true;
                page = 1;
                sort = tag.name;
                adapter.notifyDataSetChanged();
                loadVods();
            }
        });
        rv_type.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        rv_type.setAdapter(sortAdapter);

        return root;
    }



    /**
     * Requests page `page` of this category with every current filter. On a current, successful
     * reply, page 1 replaces vods and ends the refresh animation, while a later page appends and
     * ends the load-more animation; page then advances by one.
     */
    private void loadVods(){
        // Only the newest request's reply is used: a filter tapped while a load more is under way
        // makes the older reply stale.
        final int request = ++loadRequest;
        // page is sent as an int, and type_id as the string set by setupContent or onRefresh.
        HashMap<String,Object> param = new HashMap<>();
        param.put("area",area);
        param.put("year",year);
        param.put("type_id",typeId);
        param.put("page",page);
        param.put("lang",lang);
        param.put("class",typeClass);
        param.put("sort",sort);

        QJHttpMethod.getTypeFilterVodList(param, new IHttpCallBack<QJHttpResult<CmsTypeFilterVodList>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsTypeFilterVodList> result) {
                // A stale reply is dropped without touching vods or page; only the load-more
                // animation is ended here.
                if(request != loadRequest){
                    refreshLayout.finishLoadMore();
                    return;
                }
                if(result.isSuccessful()){
                    // Size before the reply is merged; on a later page this is the index where the
                    // new videos start.
                    int idx = vods.size();
                    if(page == 1){
                        vods.clear();
                        refreshLayout.finishRefresh();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                    // An empty reply on page 1 means no video matches the filters, so the empty
                    // view appears over a cleared grid. On a later page it only brings a toast,
                    // and page still advances below.
                    if(result.data.getRecommend_list() == null || result.data.getRecommend_list().size() == 0){
                        if(page == 1){
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            BaseApplication.showToast("数据为全部加载完成");
                        }
                    }else{
                        emptyView.setVisibility(View.GONE);
                        vods.addAll(result.data.getRecommend_list());
                    }


                    int curIdx = vods.size();
                    if(page == 1){
                        videoAdapter.notifyDataSetChanged();
                    }else{
                        // Insert positions count the header views ahead of the videos. Example:
                        // with the five filter rows, 12 videos already shown and 9 new ones, the
                        // range starts at 12 + 5 = 17 with a count of 9.
                        videoAdapter.notifyItemRangeInserted(idx + videoAdapter.getHeaderLayoutCount(), curIdx - idx);
                    }
                    page++;
                }else{
                    // A reply the server marks unsuccessful keeps page and vods unchanged, ends
                    // whichever animation is running and shows the server's message.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    BaseApplication.showToast(result.msg);
                }

            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                // Transport failures and errors only end the animations. vods and page stay as
                // they were, so the next load retries the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Builds the grid once and needs the views found by initView. NewAllTypeTagBean.initData must
     * come before the five builders, which read its static lists. The headers are added in display
     * order class, area, lang, year, sort, and their count is the offset loadVods uses for
     * inserts.
     */
    private void setupContent(){
        typeId = ""+typeList.getType_id();
        NewAllTypeTagBean.initData(typeList);
        videoAdapter = new CmsNewVideoAdapterNew(vods);
        videoAdapter.addHeaderView(buildClassFilterView());
        videoAdapter.addHeaderView(buildAreaFilterView());
        videoAdapter.addHeaderView(buildLangFilterView());
        videoAdapter.addHeaderView(buildYearFilterView());
        videoAdapter.addHeaderView(buildSortFilterView());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        // Raw pixels, not dp: every item, headers included, gets 8 px on each side, so
        // neighbouring cells sit 16 px apart.
        int space = 8;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
                outRect.top = space;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                VodBean vodBean = vods.get(position);
                PlayerActivityJavaPip.start(context,vodBean.getVod_id(),vodBean.getVodName(),false);
            }
        });
    }

    /**
     * Reloads the tag data for typeList and refills the five row lists in place, so each row
     * adapter keeps its list and only needs notifying. The initialized check keeps this from
     * reaching the row adapters before setupContent has created them.
     */
    private void refreshFilters(){
        if(initialized){
            NewAllTypeTagBean.initData(typeList);
            classTags.clear();
            areaTags.clear();
            langTags.clear();
            yearTags.clear();
            sortTags.clear();
            classTags.addAll(NewAllTypeTagBean.classTagBeans);
            areaTags.addAll(NewAllTypeTagBean.areaTagBeans);
            langTags.addAll(NewAllTypeTagBean.langTagBeans);
            yearTags.addAll(NewAllTypeTagBean.yearTagBeans);
            sortTags.addAll(NewAllTypeTagBean.sortTagBeans);
            classAdapter.notifyDataSetChanged();
            areaAdapter.notifyDataSetChanged();
            langAdapter.notifyDataSetChanged();
            yearAdapter.notifyDataSetChanged();
            sortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        super.initData();
        if(!initialized){
            initialized = true;
            setupContent();

            // Listeners are attached before autoRefresh, whose callback onRefresh fills the first
            // content.
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.cms_fragment_base, null);
        recyclerView = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.tv_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        return view;
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent msg) {

    }

    /**
     * Loads the page held in page: 2 right after a refresh, or whatever the last successful reply
     * advanced it to.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadVods();
    }

    /**
     * A pull-to-refresh sends no request. It restores the default filters, shows typeList's
     * preloaded recommend list as page one and rebuilds the filter rows. page is set to 2 so the
     * next load-more continues after that preloaded page.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        area = "全部";
        year = "全部";
        typeId = ""+typeList.getType_id();
        typeClass = "全部";
        lang = "全部";
        sort = "最新";
        page = 2;
        vods.clear();
        vods.addAll(typeList.getRecommend_list());
        if(vods.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        videoAdapter.notifyDataSetChanged();
        // Refills the rows from fresh tag data, so the checked tags match the defaults restored
        // above.
        refreshFilters();
        this.refreshLayout.finishRefresh(1000);
    }

}
