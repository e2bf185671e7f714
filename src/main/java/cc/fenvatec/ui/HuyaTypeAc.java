/*
 * Lists the live categories and opens the room list of the tapped one. initData requests the
 * "types" path under the live_host string and parses the raw reply as a JSON array of LiveType.
 * The result is swapped into the adapter; a failed request only shows a toast and leaves the list
 * empty. A tap passes the category's id and title as string extras, which the room screen uses for
 * its request URL and toolbar.
 */
package cc.fenvatec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.net.QJHttpMethod;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 直播分类 (更多 in the drawer): the categories of the live-listing service (live_host); a tap opens
 * HuYaTypeInfoAc with the category's id and title.
 */
public class HuyaTypeAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseQuickAdapter<LiveType, BaseViewHolder> adapter;

    /** A live category. */
    public static class LiveType {
        /**
         * Filled by fastjson from the matching key of each reply element. The room screen appends
         * it to its rooms URL.
         */
        public String id;
        /**
         * Used both as the row text and as the room screen's toolbar title.
         */
        public String title;
    }

    @Override
    protected int intView() {
        return R.layout.ac_huya_type;
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Uses the platform's one-line list item, so each row shows only the title.
        adapter = new BaseQuickAdapter<LiveType, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, LiveType item) {
                helper.setText(android.R.id.text1, item.title);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // Read from the adapter at tap time, so the row's current category is the one sent.
            LiveType type = adapter.getItem(position);
            Intent intent = new Intent(this, HuYaTypeInfoAc.class);
            // The keys "id" and "title" match the extras that HuYaTypeInfoAc reads with
            // getStringIntData.
            Bundle bundle = new Bundle();
            bundle.putString("id", type.id);
            bundle.putString("title", type.title);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        initImmersionBar();
        // As on the room screen, "types" is appended to live_host with no separator added.
        QJHttpMethod.getApi(getString(R.string.live_host) + "types",
                str -> adapter.setNewData(JSON.parseArray(str, LiveType.class)),
                () -> toast("加载失败"), (code, msg) -> toast("加载失败"));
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
