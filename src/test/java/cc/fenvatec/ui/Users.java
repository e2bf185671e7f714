package cc.fenvatec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.qiji.http.config.AppHomeConfig;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the user-area tests share: home config, login through LoginAc, typing, tapping, popups. */
public final class Users {
    /**
     * Every controller started through start(), kept so closeAll can tear each one down.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private Users() {
    }

    /**
     * Fetches the home config only when none is set yet, and waits until it arrives.
     */
    public static void config() {
        ReplacementServer.ensureStarted();
        if (App.getHomeConfig() == null) {
            QJHttpMethod.initV119(new HashMap<>(), new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                @Override
                public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                    App.setHomeConfig(result.data);
                }
            }, null, null);
            Await.until(() -> App.homeConfig != null);
        }
    }

    public static void login(String name, String password) {
        config();
        // Clearing the user first makes the wait below end only on this login.
        App.setCmsUserInfo(null);
        LoginAc ac = start(LoginAc.class);
        type(ac, R.id.et_account, name);
        type(ac, R.id.et_password, password);
        // The captcha answer must match the uuid this LoginAc requested.
        type(ac, R.id.et_verify_code, ReplacementServer.captchaCode(ac.uuid));
        click(ac, R.id.btn_login);
        Await.until(() -> App.getCmsUserInfo() != null);
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(Robolectric.buildActivity(c));
    }

    /**
     * Records the controller before setting it up, so closeAll also reaches it.
     */
    public static <T extends Activity> T start(ActivityController<T> c) {
        STARTED.add(c);
        return c.setup().get();
    }

    /** Destroys the test's screens, so none of their listeners or loads runs on into the next test. */
    public static void closeAll() {
        for (ActivityController<?> c : STARTED) {
            // Pause and stop come before destroy, in lifecycle order.
            c.pause().stop().destroy();
        }
        STARTED.clear();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Idles after: ButterKnife drops every click until the looper has run once since the last. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the confirm button of the XPopup confirm dialog on screen. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.xpopup_confirm).performClick();
    }

    /** Waits for a toast that starts with the text. */
    public static void awaitToast(String text) {
        // String.valueOf turns "no toast yet" into "null" instead of throwing, so the wait just
        // keeps polling.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    public static String started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Null when the activity started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lays the window out so lists have their rows; runs animations (refresh) that are due. */
    public static void layout(Activity a) {
        // Two seconds of looper time run pending loads and refresh animations before the fixed
        // 480x800 layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
