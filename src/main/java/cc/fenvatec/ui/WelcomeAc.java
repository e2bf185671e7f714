/*
 * Splash screen that loads the home configuration, shows its welcome text and then a splash ad
 * before opening MainActivity. initData requests the configuration and calls showWelcome on every
 * outcome. While App holds no configuration, showWelcome retries initData every 3 seconds. Once a
 * configuration exists, initShowGg starts a countdown and the ad together; completion of either
 * leads to goNext, and the ad callbacks dispose the countdown.
 */
package cc.fenvatec.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Flowable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.fenvatec.MainActivity;
import cc.fenvatec.R;
import cc.fenvatec.ads.AdCallback;
import cc.fenvatec.ads.AdServiceHolder;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.qiji.http.config.AppHomeConfig;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class WelcomeAc extends BaseActivity {
    String TAG = "WelcomeAc";
    @BindView(R.id.container)
    LinearLayout container;
    /**
     * Countdown subscription, kept so the ad callbacks can cancel it.
     */
    Disposable countdownDisposable;
    @BindView(R.id.fl_layout)
    FrameLayout flLayout;
    @BindView(R.id.im_app)
    ImageView im_app;
    /**
     * Set on the first ad error, so repeated error callbacks open the next screen once.
     */
    boolean isError;
    @BindView(R.id.tv_msg_app)
    TextView tv_msg_app;

    private void goNext() {
        GoIntent(this, MainActivity.class, null);
    }

    private void initShowGg() {
        // intervalRange emits 12 ticks, the first immediately and then one each second, so
        // completion arrives about 11 seconds after the start.
        long COUNTDOWN_TIME = 12;

        // Fallback timer: move on once the countdown completes even if the ad never closes
        countdownDisposable = Flowable.intervalRange(0, COUNTDOWN_TIME, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                goNext();
            }
        }).subscribe();


        // The ad is drawn into flLayout; closing it, or the first error, cancels the countdown and
        // moves on at once.
        AdServiceHolder.getInstance().showSplash(WelcomeAc.this, flLayout, new AdCallback() {
            @Override
            public void onAdClose() {

                Log.e(TAG, "onAdClose");
                countdownDisposable.dispose();
                goNext();
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError");
                if (!isError) {
                    isError = true;
                    Log.e(TAG, "onError onError");
                    countdownDisposable.dispose();
                    goNext();
                }
            }
        });
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {

    }

    @Override
    protected void initData() {
        // 先取首页配置；失败时用缓存的配置，没有缓存则 3 秒后重试
        QJHttpMethod.initV119(new HashMap<>(), new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
            @Override
            public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                // An unsuccessful reply keeps any configuration App already holds; showWelcome
                // runs after success, failure and error alike.
                if (result.isSuccessful()) {
                    App.setHomeConfig(result.getData());
                }
                showWelcome();
            }
        }, () -> showWelcome(), (code, msg) -> showWelcome());
    }

    private void showWelcome() {
        if (App.getHomeConfig() == null) {
            // Posting on the text view delays the retry by 3000 ms on the main thread, and the
            // loop repeats until a configuration is stored.
            tv_msg_app.postDelayed(this::initData, 3000);
            return;
        }
        tv_msg_app.setText(App.getHomeConfig().getConfig().getWelcome_text());
        im_app.setImageResource(R.mipmap.icon_qw);
        initShowGg();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initSubViews() {

    }

    @Override
    protected int intView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields, so tv_msg_app, im_app and flLayout can be used by
        // showWelcome and initShowGg.
        ButterKnife.bind(this);
    }

    // The back key is swallowed while the splash screen is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of Back is consumed; its release and every other key go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
