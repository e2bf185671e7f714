/*
 * Hosts a single user-info block in a vlayout RecyclerView inside a SmartRefreshLayout. initData
 * first wires the load-more listener. It then calls initLayoutManager, which creates the layout
 * manager, a shared view pool and the DelegateAdapter, and then initAdapter, which adds one
 * MyFgUserInfoLayoutAdapter to it. That order is required, because initAdapter dereferences
 * viewPool and delegateAdapter, and only initLayoutManager assigns them.
 */
package cc.fenvatec.fragement;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.MyFgUserInfoLayoutAdapter;
import cc.fenvatec.base.BaseFragment;
import cc.fenvatec.bean.MessageEvent;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.LinkedList;
import java.util.List;

public class MyFgTwo extends BaseFragment implements OnLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private RecyclerView.RecycledViewPool viewPool;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Counts view types handed to viewPool. initAdapter resets it to 0 on each run.
     */
    private int itemType;


    private void initAdapter() {
        itemType = 0;
        if (adapters == null) {
            adapters = new LinkedList<>();
        } else {
            adapters.clear();
        }

        // The post-increment caps the pool at one recycled view for type 0 and leaves itemType at
        // 1.
        viewPool.setMaxRecycledViews(itemType++, 1);

        SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
        // With a SingleLayoutHelper, the delegate lays out this adapter's content as one block.
        MyFgUserInfoLayoutAdapter menuAdapter = new MyFgUserInfoLayoutAdapter(context, linearLayoutHelper);
        delegateAdapter.addAdapter(menuAdapter);


    }


    private void initLayoutManager() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);
        viewPool = new RecyclerView.RecycledViewPool();
        // The pool is attached here so that initAdapter can size it.
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }


    @Override
    public int initView() {
        return R.layout.fg_my_two;
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
    }


    @Override
    public void initData() {
        super.initData();
        smartRefreshLayout.setOnLoadMoreListener(this);
        initLayoutManager();
        initAdapter();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
