/*
 * Collects one piece of feedback or one film request and submits it. The intent extra "type" is
 * read at setup and picks the toolbar title, the hint and which of the two submit calls onSubmit
 * makes. onSubmit trims the text, refuses empty input, shows a progress indicator and sends the
 * text under the key "content". The reply callback hides the indicator and toasts, and it closes
 * the screen only on a successful reply.
 */
package cc.fenvatec.ui;

import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cc.fenvatec.R;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;

import java.util.HashMap;

/**
 * Extra type 1: 意见反馈 (suggest); type 2: 求片 (find). Sends the text and closes on success.
 */
public class FeedbackAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Read once in initSubViews. Any value other than 2 is treated as feedback, including a
     * missing extra, which defaults to 1.
     */
    private int type;

    @Override
    protected int intView() {
        return R.layout.ac_feedback;
    }

    @Override
    protected void initSubViews() {
        type = getIntent().getIntExtra("type", 1);
        toolbar.setTitle(type == 2 ? "求片" : "意见反馈");
        et_content.setHint(type == 2 ? "请输入想看的影片名称" : "请输入您的意见或建议");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    @Override
    protected void initEvent() {
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        // Because the text is trimmed, input of only spaces counts as empty and is rejected before
        // any request is made.
        String content = et_content.getText().toString().trim();
        if (content.length() == 0) {
            toast("请输入内容");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        IHttpCallBack<QJHttpResult<Object>> callBack = new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                hideProgress();
                toast(result.isSuccessful() ? "提交成功" : "提交失败:" + result.msg);
                // The toast and the close both depend on isSuccessful, so on failure the typed
                // text stays on screen for another try.
                if (result.isSuccessful()) {
                    finish();
                }
            }
        };
        // Shown before the request; the reply callback and the two trailing handlers each hide it
        // again.
        progress("加载中...");
        if (type == 2) {
            QJHttpMethod.find(map, callBack, () -> hideProgress(), (code, msg) -> hideProgress());
        } else {
            QJHttpMethod.suggest(map, callBack, () -> hideProgress(), (code, msg) -> hideProgress());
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
