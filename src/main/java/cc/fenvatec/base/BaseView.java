/*
 * Base for a view holder, not a fragment, that builds its root view in the constructor through the
 * subclass's initView, owns a LoadingDialog, and receives MessageEvent objects from the default
 * EventBus on the main thread. initView runs inside this constructor, before any subclass field
 * initializers or constructor body, so it must not read fields that the subclass constructor sets.
 */
package cc.fenvatec.base;

import android.content.Context;
import android.view.View;

import cc.fenvatec.bean.MessageEvent;

import com.lzy.okgo.utils.HttpUtils;
import com.lordavo.robot.core.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseView {
    public final Context context;
    private LoadingDialog progressDialog;
    public View rootView;
    public BaseView(Context context) {
        // Registration happens before initView runs, so a subclass can receive events as soon as
        // it is constructed; the hosting screen unregisters it when destroyed.
        EventBus.getDefault().register(this);
        this.context = context;
        this.rootView = initView();
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
    }

    /**
     * hideProgress, isProgressShow and both progress methods all use the one dialog created in the
     * constructor.
     */
    public void hideProgress() {
        progressDialog.dismiss();
    }

    public boolean isProgressShow(){
        return progressDialog.isLoadingShown();
    }

    public void initData() {
    }

    public abstract View initView();


    /**
     * 用EventBus传递消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(MessageEvent event) {
        getActivityMsgEvent(event);
    }

    protected abstract void getActivityMsgEvent(MessageEvent event);

    public void postProgress(String message) {

        // Callers may be on any thread, because the dialog is shown from the UI thread.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress(message);
            }
        });

    }

    public void progress(String message) {
        progressDialog.showLoading(message);
    }

    public void progress() {
        progress("加载中...");
    }
}
