/*
 * Builds a screen whose recycler view is driven by vlayout's VirtualLayoutManager, with one
 * points-sign section adapter placed inside a DelegateAdapter. initData sets up the immersive bar
 * and then calls initLayoutManager before initLocalhostAdapter. That order is required, because
 * the second method uses the view pool and delegate adapter that the first one creates. The
 * refresh callback and the message-event handler do nothing.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.CmsPointsSignLayoutAdapter;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PointsAc extends BaseActivity  implements OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private int itemType;

    private List<DelegateAdapter.Adapter> adapters;
    private RecyclerView.RecycledViewPool viewPool;
    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager layoutManager;

    @Override
    protected int intView() {
        return R.layout.ac_points;
    }

    @Override
    protected void initData() {
        initImmersionBar();


        initLayoutManager();
        initLocalhostAdapter();
    }

    private void initLayoutManager() {
        layoutManager = new VirtualLayoutManager(this);
        // Passes 300 to vlayout's recycle offset, which tunes how far views may sit outside the
        // visible area before they are recycled.
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);
        // A dedicated pool is attached so that recycling limits can be set per view type in
        // initLocalhostAdapter.
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // With false, the delegate hands out view types by itself instead of using the
        // sub-adapters' own types, which is why initLocalhostAdapter numbers them from 0.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 将下面的adapter，添加到delegateAdapter里面去
     */
    private void initLocalhostAdapter() {
        // itemType counts view types in the order adapters are added, so it restarts at 0 before
        // the first section.
        itemType = 0;

        LinearLayoutHelper cfixLayoutHelper = new LinearLayoutHelper();
        // Post-increment caps type 0 at one recycled view and leaves itemType at 1, ready for any
        // further section.
        viewPool.setMaxRecycledViews(itemType++, 1);
        CmsPointsSignLayoutAdapter cfixLayoutAdapter = new CmsPointsSignLayoutAdapter(this, cfixLayoutHelper);
        delegateAdapter.addAdapter(cfixLayoutAdapter);
    }

    @Override
    protected void initEvent() {

    }
    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void getActivityMsgEvent(MessageEvent event) {
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

}
