/*
 * Lists the watch history held in the local database. It is read when the screen is built and read
 * again whenever a message event with code 8013 arrives. Each row's delete link removes the entry
 * by video id through the DAO session and then posts 8013 instead of editing the adapter. The
 * visible list therefore changes only through that event reload. Tapping a row opens the player
 * with the stored video id and name.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.util.GlideHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 观看历史 from the local database: a tap plays, 删除 removes the row and posts 8013, on which
 * this list and the Me tab's history row reload.
 */
public class HistoryAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseQuickAdapter<CmsVodInfo, BaseViewHolder> adapter;

    @Override
    protected int intView() {
        return R.layout.ac_list;
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list is read from the database during setup. The reload below passes the same
        // arguments (1, 100), so both show the same slice.
        adapter = new BaseQuickAdapter<CmsVodInfo, BaseViewHolder>(R.layout.item_vod_row, DaoManager.HistoryDao.getHistoryList(1, 100)) {
            @Override
            protected void convert(BaseViewHolder helper, CmsVodInfo item) {
                GlideHelper.loadHomeImage(mContext, item.getVodPic(), helper.getView(R.id.iv_pic));
                helper.setText(R.id.tv_name, item.getVodName());
                helper.setText(R.id.tv_remark, "观看至【" + item.getRemark() + "】");
                // The listener is set again on each bind, so it always captures the item this row
                // currently shows.
                helper.getView(R.id.tv_delete).setOnClickListener(v -> {
                    App.getInstance2().getDaoSession().getCmsVodInfoDao().deleteByKey(item.getVodId());
                    // Posting the event instead of removing the row keeps this list, and any other
                    // screen handling 8013, in step with the database.
                    EventBus.getDefault().post(new MessageEvent(8013, null));
                });
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // Reads from the adapter's current data at tap time, so after a reload a tap plays
            // whichever entry is now at that position.
            CmsVodInfo vod = adapter.getData().get(position);
            PlayerActivityJavaPip.start(this, vod.getVodId(), vod.getVodName(), false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        initImmersionBar();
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
        if (event.message == 8013) {
            // Replaces the whole list; any other event code is ignored.
            adapter.setNewData(DaoManager.HistoryDao.getHistoryList(1, 100));
        }
    }
}
