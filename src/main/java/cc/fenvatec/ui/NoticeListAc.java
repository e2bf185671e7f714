/*
 * Switches between public notices and the user's own messages, and each tab loads page 1 of its
 * list into one shared adapter. initData opens the user tab when someone is logged in and the
 * notice tab otherwise, by calling the same click handler the tabs use. Every tab switch marks the
 * chosen tab selected and clears the list first. Without a login, the user tab opens LoginAc
 * instead of sending a request.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心: tab 公告 lists noticeList, tab 我的消息 lists userNoticeList (the replies to the
 * user's feedback and film requests that the Me tab's red dot counts).
 */
public class NoticeListAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tab_notice)
    TextView tv_tab_notice;
    @BindView(R.id.tv_tab_user_notice)
    TextView tv_tab_user_notice;

    BaseQuickAdapter<Notice, BaseViewHolder> adapter;

    /** A notice (title, content) or one of the user's messages (content, reply_content). */
    public static class Notice {
        /**
         * Non-null for notices and null for the user's messages. convert uses this null check to
         * decide how a row is filled.
         */
        public String title;
        public String content;
        /**
         * Shown only for user messages, after the reply label.
         */
        public String reply_content;
        public String create_time;
    }

    /** Reply of noticeList and userNoticeList. */
    public static class NoticeList {
        /**
         * The replies of both endpoints are read through this one field.
         */
        public List<Notice> notice_list;
    }

    @Override
    protected int intView() {
        return R.layout.ac_notice_list;
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.item_text_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Notice item) {
                // For example, a notice {title "A", content "B"} shows A above B, while a message
                // {content "B", reply_content "C"} shows B above "回复：C".
                helper.setText(R.id.tv_title, item.title != null ? item.title : item.content);
                helper.setText(R.id.tv_content, item.title != null ? item.content : "回复：" + item.reply_content);
                helper.setText(R.id.tv_time, item.create_time);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        initImmersionBar();
        // The handler is called directly with a tab view, so the startup choice goes through the
        // same selection, clearing and request steps as a tap.
        onClick(App.getCmsUserInfo() != null ? tv_tab_user_notice : tv_tab_notice);
    }

    @Override
    protected void initEvent() {
    }

    @OnClick({R.id.tv_tab_notice, R.id.tv_tab_user_notice})
    public void onClick(View view) {
        boolean user = view.getId() == R.id.tv_tab_user_notice;
        tv_tab_notice.setSelected(!user);
        tv_tab_user_notice.setSelected(user);
        // The list is cleared before the login check, so choosing the user tab without a login
        // leaves the list empty while LoginAc opens.
        adapter.setNewData(new ArrayList<>());
        if (user && App.getCmsUserInfo() == null) {
            GoIntentNoFinish(this, LoginAc.class, null);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        IHttpCallBack<QJHttpResult<NoticeList>> callBack = new IHttpCallBack<QJHttpResult<NoticeList>>() {
            @Override
            public void onSuccess(QJHttpResult<NoticeList> result) {
                // A successful reply without a list leaves the cleared list empty. Only an
                // unsuccessful reply shows the server text.
                if (result.isSuccessful() && result.data != null && result.data.notice_list != null) {
                    adapter.setNewData(result.data.notice_list);
                } else if (!result.isSuccessful()) {
                    toast("" + result.msg);
                }
            }
        };
        // Both requests share one callback, since their replies have the same shape.
        if (user) {
            QJHttpMethod.userNoticeList(map, callBack, () -> { }, (code, msg) -> { });
        } else {
            QJHttpMethod.noticeList(map, callBack, () -> { }, (code, msg) -> { });
        }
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
