/*
 * Lists the user's invite records with pull-to-refresh and shows how many people they invited.
 * initAdapter attaches a vertical adapter, registers the activity as the refresh listener and
 * starts a refresh at once. The first load and every later pull therefore both go through
 * onRefresh to apiUserPointsLogs. That method requests the invite logs and, on a successful reply,
 * writes the invite count into the header and hands the log list to the adapter.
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
import cc.fenvatec.adapter.cms.CmsUserInviteLogAdapter;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsUserInviteLogs;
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

public class UserInviteLogsAc extends BaseActivity implements OnRefreshListener {
    CmsUserInviteLogAdapter adapter;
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
     * Starting data for the adapter, empty until the first reply; each successful load swaps in
     * the server's list through setNewData.
     */
    private List<CmsUserInviteLogs.CmsUserInviteLog> inviteLogList = new ArrayList<>();

    private void initAdapter() {
        adapter = new CmsUserInviteLogAdapter(inviteLogList);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // The listener is registered before autoRefresh, so the automatic refresh reaches
        // onRefresh and sends the first request.
        refreshLayout.setOnRefreshListener(UserInviteLogsAc.this);
        refreshLayout.autoRefresh();
    }


    /**
     * Requests the invite logs with no parameters. A failed reply shows the server message as a
     * toast and leaves the current list as it is.
     */
    public void apiUserPointsLogs() {
        HashMap<String, Object> params = new HashMap<>();

        QJHttpMethod.inviteLogs(params, new IHttpCallBack<QJHttpResult<CmsUserInviteLogs>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInviteLogs> response) {
                // Every outcome (success, failed reply, failure, error) stops the refresh animation.
                if (response.isSuccessful()) {
                    tv_user_points.setText("邀请 " + response.data.getInvite_count() + " 人");
                    // setNewData replaces the whole list rather than appending, so each refresh
                    // shows only the latest reply.
                    adapter.setNewData(response.data.getInvite_logs());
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
        return R.layout.ac_user_invite_logs;
    }

    /**
     * The up arrow closes the screen; the item still goes on to the superclass.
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
     * Runs for the initial autoRefresh and for each user pull, and each call sends a new request.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        apiUserPointsLogs();
    }
}
