/*
 * Shows the rooms of one live category and plays a tapped room in the embedded video view. The
 * "title" extra names the toolbar, and the "id" extra is appended to a rooms URL built from the
 * live_host string. The raw reply is parsed as a JSON array of RoomInfo and replaces the empty
 * starting list. The player is paused when the screen is paused and released when the screen is
 * destroyed.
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
import cc.fenvatec.bean.response.RoomInfo;
import cc.fenvatec.net.QJHttpMethod;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Live rooms of category id (extras id, title) from the live-listing service (live_host); a tap plays
 * the room's stream in the player above the list.
 */
public class HuYaTypeInfoAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseQuickAdapter<RoomInfo, BaseViewHolder> adapter;

    @Override
    protected int intView() {
        return R.layout.ac_huya_type_info;
    }

    @Override
    protected void initSubViews() {
        toolbar.setTitle(getStringIntData("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts empty so the list exists before the request returns. A failed request leaves it
        // empty and only shows a toast.
        adapter = new BaseQuickAdapter<RoomInfo, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, RoomInfo item) {
                helper.setText(android.R.id.text1, item.title);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // Releasing first stops the current stream, so switching rooms does not keep the old
            // one running while the new URL starts.
            videoView.release();
            videoView.setUrl(adapter.getItem(position).url);
            videoView.start();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        initImmersionBar();
        // No separator is added between the parts. For id "2", the URL is the live_host text
        // followed directly by rooms/2.
        QJHttpMethod.getApi(getString(R.string.live_host) + "rooms/" + getStringIntData("id"),
                str -> adapter.setNewData(JSON.parseArray(str, RoomInfo.class)),
                () -> toast("加载失败"), (code, msg) -> toast("加载失败"));
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the screen is not in the foreground; onDestroy releases the player
        // for good.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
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
