/*
 * Abstract base for the app's activities. onCreate sets the layout from intView, records the
 * activity in App.activities, styles the navigation bar, binds ButterKnife views, registers on
 * EventBus, creates the loading dialog and then runs initSubViews, initData and initEvent in that
 * order. Each MessageEvent is delivered on the main thread and forwarded to getActivityMsgEvent,
 * and onDestroy removes the list entry and the EventBus registration. The remaining helpers start
 * activities with string or Serializable extras, size a status-bar placeholder, and show text,
 * toasts and the loading dialog.
 */
package cc.fenvatec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cc.fenvatec.R;
import cc.fenvatec.bean.MessageEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lordavo.robot.core.view.LoadingDialog;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so progress, hideProgress and isProgressShow may only be called after
     * it.
     */
    private LoadingDialog progressDialog;
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // Needs API 21; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * Returns the layout resource id passed to setContentView.
     */
    abstract protected int intView();

    abstract protected void initSubViews();

    abstract protected void initData();

    abstract protected void initEvent();

    public abstract void getActivityMsgEvent(MessageEvent event);

    public void initImmersionBar()
    {
        // Dark status-bar text is requested only where supported; both branches use R.id.toolbar
        // as the title bar.
        if (ImmersionBar.isSupportStatusBarDarkFont())
        {
            ImmersionBar.with(this)
                    .titleBar(R.id.toolbar)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        }else
        {
            ImmersionBar.with(this)
                    .titleBar(R.id.toolbar)
                    .keyboardEnable(true)
                    .init();
        }

    }





    /**
     * Views are set up before data is loaded, and listeners are attached last.
     */
    void init() {

        initSubViews();
        initData();
        initEvent();

    }


    public void hideProgress() {
        progressDialog.dismiss();
    }


    /**
     * String extras are bundled only when the map is non-empty; the calling activity is finished
     * after the new one starts.
     */
    public void GoIntent(Activity activity, Class<?> cls,
                         Map<String, String> map) {
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            intent.putExtras(bundle);
        }

        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same as GoIntent, but each value goes in as a direct extra and the caller stays open.
     */
    public void GoIntentNoFinish(Activity activity, Class<?> cls,
                                 Map<String, String> map) {
        Intent intent = new Intent(activity, cls);
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                intent.putExtra(key, value);
                System.out.println("key=" + key + " value=" + value);
            }
        }
        activity.startActivity(intent);
    }

    /**
     * Each value is cast to Serializable, so a value that isn't one throws ClassCastException; the
     * Bundle is attached even when empty.
     */
    public void GoIntentSerializable(Activity activity, Class<?> cls,
                                 Map<String, Object> map) {
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        if (map != null && map.size() > 0) {

            for (String key : map.keySet()) {
                Object value = map.get(key);
                bundle.putSerializable(key, (Serializable) value);
                System.out.println("key=" + key + " value=" + value);
            }

        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The view with this id must exist in the current layout, or findViewById returns null.
     */
    public void finshAc(int id) {
        this.findViewById(id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    /**
     * 获取status bar height
     */
    public int getStatusBarHeight() {
        // Returns 0 when the system status_bar_height dimension is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns "" when there are no extras, when the key is absent, or when its value is empty;
     * otherwise returns the stored string.
     */
    public String getStringIntData(String key) {
        if ((getIntent().getExtras() == null || (getIntent().getExtras().getString(key) == null) || "".equals(getIntent()
                .getExtras().getString(key)))) {
            return "";
        } else {
            return getIntent().getExtras().getString(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that the bound views exist.
        setContentView(intView());

        App.getInstance2().activities.add(this);
        ImmersionBar.with(this).navigationBarColor(R.color.white).init();
        ButterKnife.bind(this);
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        init();

    }

    /**
     * Declared once here, so every subclass receives MessageEvent on the main thread without
     * declaring its own subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(MessageEvent event) {
        getActivityMsgEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance2().activities.remove(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets worker threads show the loading dialog, which must be touched on the UI thread.
     */
    public void postProgress(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress(str);

            }
        });
    }

    /**
     * Treats null, "" and the literal text "null" alike, returning "".
     */
    public String isNull(String s) {
        if (s == null || "".equals(s)) {
            return "";
        } else if (s.equals("null")) {
            return "";
        }
        return s;
    }

    public boolean isProgressShow() {
        return this.progressDialog.isLoadingShown();

    }

    public void progress(String str) {
        progressDialog.showLoading(str);

    }

    public void setText(TextView tv, String text) {
        tv.setText(isNull(text));
    }

    /**
     * On KitKat and later, the placeholder is sized to the status-bar height and the status bar is
     * made translucent so content draws beneath it; LinearLayout params mean the parent must be a
     * LinearLayout. On older versions the placeholder is hidden.
     */
    protected void statusBar(TextView view) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
                view.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void toast(final String msg) {
        BaseApplication.showToast(msg);
    }


}
