/*
 * Shows the user's collected videos and lets each be played or removed. initData requests page 1
 * of the collection list and fills the adapter from the reply's recommend list. Removing sends
 * deleteCollect with the video id. The row leaves the adapter only after the server reports
 * success, so a failed call leaves the list unchanged and shows a message.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsTypeFilterVodList;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.util.GlideHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏 (title from the extra): the collected videos from collectList; a tap plays, 删除 sends
 * deleteCollect and drops the row.
 */
public class MyCollectionAc2 extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseQuickAdapter<VodBean, BaseViewHolder> adapter;

    @Override
    protected int intView() {
        return R.layout.ac_list;
    }

    @Override
    protected void initSubViews() {
        // The title comes from the caller's "title" extra, so callers set the heading shown here.
        toolbar.setTitle(getStringIntData("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts empty; rows appear only when the collection request succeeds with a non-null
        // list.
        adapter = new BaseQuickAdapter<VodBean, BaseViewHolder>(R.layout.item_vod_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, VodBean item) {
                GlideHelper.loadHomeImage(mContext, item.getVodPic(), helper.getView(R.id.iv_pic));
                helper.setText(R.id.tv_name, item.getVodName());
                helper.setText(R.id.tv_remark, item.getVod_remarks());
                // The listener captures the bound VodBean, and deleteCollect later removes that
                // same object from the adapter's data.
                helper.getView(R.id.tv_delete).setOnClickListener(v -> deleteCollect(item));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            VodBean vod = adapter.getData().get(position);
            // Plays by vod_id, the same id that deleteCollect sends.
            PlayerActivityJavaPip.start(this, vod.getVod_id(), vod.getVodName(), false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        initImmersionBar();
        HashMap<String, Object> map = new HashMap<>();
        // Only page 1 is requested, and no later page is ever fetched.
        map.put("page", 1);
        QJHttpMethod.collectionList(map, new IHttpCallBack<QJHttpResult<CmsTypeFilterVodList>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsTypeFilterVodList> result) {
                // A successful reply without a list leaves the current rows silently. Only an
                // unsuccessful reply shows the server text.
                if (result.isSuccessful() && result.data != null && result.data.getRecommend_list() != null) {
                    adapter.setNewData(result.data.getRecommend_list());
                } else if (!result.isSuccessful()) {
                    toast("" + result.msg);
                }
            }
        }, () -> { }, (code, msg) -> { });
    }

    private void deleteCollect(VodBean vod) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vod_id", vod.getVod_id());
        QJHttpMethod.deleteCollect(map, new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                if (result.isSuccessful()) {
                    // The row is removed from the backing list and then every row is redrawn,
                    // because the adapter is not told which position changed.
                    adapter.getData().remove(vod);
                    adapter.notifyDataSetChanged();
                    toast("已取消收藏");
                } else {
                    toast("" + result.msg);
                }
            }
        }, () -> toast("网络连接失败"), (code, msg) -> toast("网络连接失败"));
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
    }
}
