/*
 * Drives the casting SDK facade and the cast event dispatcher under Robolectric, and records
 * listener callbacks by name through dynamic proxies. The first test seeds the static device list,
 * asks for a browse before binding, and idles the main looper so that the bind and the deferred
 * browse both complete. It then connects, plays, stops and plays again. The second test checks
 * that two recorders on the shared dispatcher see the same calls in the same order.
 */
package cc.fenvatec.toupin;

import android.app.Application;
import android.os.Looper;

import cc.fenvatec.toupin.cast.CastEventDispatcher;

import com.hpplay.sdk.source.api.CastListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSdk;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.sdk.source.core.factory.SourceApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LelinkCastTest {

    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // Each proxied call appends the method name and returns null, which only suits void or
        // reference-typed methods; unboxing null for a primitive return type would throw.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.add(m.getName());
            return null;
        });
    }

    @Test
    public void bindsBrowsesConnectsPlaysAndStops() {
        LelinkServiceInfo tv = new LelinkServiceInfo("客厅电视");
        SourceApiFactory.devices.add(tv);
        List<LelinkServiceInfo> found = new ArrayList<>();
        List<String> cast = new ArrayList<>();
        boolean[] bound = {false};
        LelinkSourceSdk sdk = LelinkSourceSdk.getInstance();
        // setBrowseListener returns the sdk, so the cast listener lands on the same instance; each
        // browse result list is appended to found.
        sdk.setBrowseListener((code, list) -> found.addAll(list)).setCastListener(recorder(CastListener.class, cast));

        // a browse asked before the bind waits for it, then runs once bound
        sdk.startBrowse(true, false);
        sdk.bindSdk(RuntimeEnvironment.getApplication(), "appId", "appSecret", null, null, null, ok -> bound[0] = ok);
        // The bind callback and the browse both wait on the main looper, so nothing has arrived
        // yet.
        assertTrue(found.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bound[0]);
        assertEquals(Arrays.asList(tv), found);

        LelinkPlayerInfo media = new LelinkPlayerInfo();
        media.setPath("http://127.0.0.1:6554/v.m3u8");
        sdk.connectService(found.get(0));
        sdk.playMedia(media);
        LelinkManager.getInstance().stop();
        sdk.playMedia(media);
        // The play after stop shows up as onCastError, not as a second onCastStart.
        assertEquals(Arrays.asList("onCastStart", "onCastEnd", "onCastError"), cast);
    }

    @Test
    public void dispatcherHandsEventsToListeners() {
        List<String> a = new ArrayList<>(), b = new ArrayList<>();
        CastEventDispatcher d = CastEventDispatcher.getInstance();
        d.addListener(recorder(CastListener.class, a));
        d.addListener(recorder(CastListener.class, b));
        // getDispatcher returns one listener that forwards each event to every added listener.
        d.getDispatcher().onCastStart(new CastBean());
        d.getDispatcher().onCastError(new CastBean(), 1, "err");
        assertEquals(Arrays.asList("onCastStart", "onCastError"), a);
        assertEquals(a, b);
    }
}
