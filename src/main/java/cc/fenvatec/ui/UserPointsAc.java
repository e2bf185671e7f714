/*
 * Lists the user's points history with pull-to-refresh and shows their current points total.
 * initAdapter sets up a vertical list, registers this activity as the refresh listener and
 * triggers a refresh straight away. Both the first load and later pulls therefore call
 * apiUserPointsLogs through onRefresh. On a successful reply the total goes into the header and
 * the log entries replace the adapter's data.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.adapter.cms.CmsUserPointsAdapter;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsUserPointsLog;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserPointsAc extends BaseActivity implements OnRefreshListener {
    CmsUserPointsAdapter adapter;
    LoadingDialog dialog;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_user_points)
    TextView tv_user_points;
    /**
     * Empty list the adapter starts with; successful loads swap in the returned list through
     * setNewData rather than filling this one.
     */
    private List<CmsUserPointsLog.Ulogs> pointsLogList = new ArrayList<>();

    private void initAdapter() {
        adapter = new CmsUserPointsAdapter(pointsLogList);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // The listener is set before autoRefresh, so the automatic refresh reaches onRefresh and
        // the first request is sent.
        refreshLayout.setOnRefreshListener(UserPointsAc.this);
        refreshLayout.autoRefresh();
    }


    /**
     * Sends the points-log request with no parameters. A failed reply shows the server message as
     * a toast and keeps whatever the list already shows.
     */
    public void apiUserPointsLogs() {
        HashMap<String, Object> params = new HashMap<>();

        QJHttpMethod.userPointsLogs(params, new IHttpCallBack<QJHttpResult<CmsUserPointsLog>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserPointsLog> response) {
                // Every outcome (success, failed reply, failure, error) stops the refresh animation.
                if (response.isSuccessful()) {
                    tv_user_points.setText(response.data.getUser_points() + " 积分");
                    // The returned entries replace the shown list instead of being appended to it.
                    adapter.setNewData(response.data.getUlogs());
                    refreshLayout.finishRefresh();
                } else {
                    toast("" + response.msg);
                    refreshLayout.finishRefresh();
                }
            }

        }, new FailureListener() {
            @Override
            public void onFailure() {
                hideProgress();
                refreshLayout.finishRefresh();
            }

        }, new ErrorListener() {
            @Override
            public void onError(int stateCode, String responseString) {
                hideProgress();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {

    }

    @Override
    protected void initData() {
        initImmersionBar();
        initAdapter();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        dialog = new LoadingDialog(this);
    }

    @Override
    protected int intView() {
        return R.layout.ac_user_points;
    }

    /**
     * The up arrow finishes the activity; the item still reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called for the initial autoRefresh and for each pull, and each call issues a new request.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        apiUserPointsLogs();
    }
}
