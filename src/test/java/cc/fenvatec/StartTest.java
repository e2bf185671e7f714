/*
 * Drives the launcher screen WelcomeAc against ReplacementServer and checks that it starts
 * MainActivity exactly once in three cases: no ad arrives, the ad is closed, or the countdown runs
 * out. RxJava's computation scheduler is replaced by a TestScheduler, so the screen's timers move
 * only when a test calls advanceTimeBy. Each advance is followed by idling the main looper, which
 * runs whatever the timer posted there.
 */
package cc.fenvatec;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import cc.fenvatec.app.App;
import cc.fenvatec.server.ReplacementServer;
import cc.fenvatec.ui.WelcomeAc;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Handed to the app through the scheduler handler; its virtual time starts at zero for each
     * test instance.
     */
    private final TestScheduler timer = new TestScheduler();

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ReplacementServer.ensureStarted();
        // Cleared so WelcomeAc fetches the home config again instead of reusing one from an
        // earlier test.
        App.homeConfig = null;
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
    }

    @After
    public void tearDown() {
        // Puts back the real schedulers and the no-ad default, because both settings are global
        // and would leak into later tests.
        RxJavaPlugins.reset();
        TTAdSdk.deliverBlankAds(false);
    }

    /** The manifest's launcher, up to the loaded config and the welcome text. */
    private WelcomeAc launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("cc.fenvatec");
        // Fails early if the manifest's launcher is not WelcomeAc.
        assertEquals(WelcomeAc.class.getName(), intent.getComponent().getClassName());
        WelcomeAc ac = Robolectric.buildActivity(WelcomeAc.class, intent).setup().get();
        TextView text = ac.findViewById(R.id.tv_msg_app);
        // The welcome text is filled in only after the config reply arrives, so this polls until
        // it is non-empty.
        Await.until(() -> text.getText().length() > 0);
        assertEquals("欢迎使用", text.getText().toString());
        assertEquals(App.getHomeConfig().getConfig().getWelcome_text(), "欢迎使用");
        return ac;
    }

    /** Exactly one start of MainActivity, now and after the rest of the 12 s. */
    private void assertMovedOnOnce(WelcomeAc ac) {
        ShadowActivity s = shadowOf(ac);
        Await.until(ac::isFinishing);
        // getNextStartedActivity consumes the intent, so the null check after the advance can only
        // see a second start.
        assertEquals(MainActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        // 12 s covers the rest of any countdown; if the timer also moved on, a second MainActivity
        // intent would show up here.
        timer.advanceTimeBy(12, TimeUnit.SECONDS);
        shadowOf(ac.getMainLooper()).idle();
        assertNull(s.getNextStartedActivity());
    }

    @Test
    public void noAdMovesOnAtTheErrorOnce() {
        assertMovedOnOnce(launch());
    }

    @Test
    public void closedAdMovesOnOnce() {
        TTAdSdk.deliverBlankAds(true);
        WelcomeAc ac = launch();
        ViewGroup splash = ac.findViewById(R.id.fl_layout);
        // With blank ads the splash container gets exactly one child view, and nothing has been
        // started before the click.
        Await.until(() -> splash.getChildCount() == 1);
        assertNull(shadowOf(ac).getNextStartedActivity());
        // Clicking the ad view closes it, and closing is what moves the screen on.
        splash.getChildAt(0).performClick();
        assertMovedOnOnce(ac);
    }

    @Test
    public void timerEndMovesOnOnceWhenTheAdStays() {
        TTAdSdk.deliverBlankAds(true);
        WelcomeAc ac = launch();
        // At 10 s the screen is still waiting and at 12 s it has moved on, so the countdown ends
        // somewhere between the two.
        timer.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(ac.getMainLooper()).idle();
        assertFalse(ac.isFinishing());
        timer.advanceTimeBy(2, TimeUnit.SECONDS);
        assertMovedOnOnce(ac);
    }
}
