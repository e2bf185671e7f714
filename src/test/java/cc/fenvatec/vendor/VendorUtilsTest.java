/*
 * Exercises the app.* helpers in one Robolectric test: HTTP tasks against a local JDK HTTP server,
 * a worker task, device identity and the casting player. The HTTP part starts a loopback server
 * with a single /ping context and runs two HttpTask instances. Each task's callback appends its
 * parameter to a shared list, and the test waits on that list before reading the request and
 * result fields. The identity checks tie getUniqueId to the value it leaves in PreferenceStore.
 * The player part counts listener events across a play, a repeated play and a stop.
 */
package cc.fenvatec.vendor;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import app.belrolor.PreferenceStore;
import app.device.DeviceIdentity;
import app.http.HttpParameter;
import app.http.HttpTask;
import app.http.RunnableTask;
import app.player.control.DramaPlayer;
import app.player.control.Player;

import cc.fenvatec.Await;

import com.hpplay.sdk.source.bean.g_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The vendor utilities under app.* (http tasks, device identity, casting player). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorUtilsTest {

    @Test
    public void httpTasksDeviceIdentityAndPlayerRun() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back through getAddress().getPort()
        // when both URLs are built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", ex -> {
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("pong".getBytes());
            ex.close();
        });
        server.start();
        List<HttpParameter> done = new ArrayList<>();
        HttpParameter ok = new HttpParameter("http://127.0.0.1:" + server.getAddress().getPort() + "/ping", null, 0);
        // No context matches /none, so the JDK server answers it with 404; the test expects result
        // state 1 for it, and state 0 with the body for /ping.
        HttpParameter bad = new HttpParameter("http://127.0.0.1:" + server.getAddress().getPort() + "/none", "");
        new HttpTask(ok, done::add).execute();
        new HttpTask(bad, done::add).execute();
        // Both tasks complete asynchronously, so the size of the list is the only sign that each
        // callback has run.
        Await.until(() -> done.size() == 2);
        server.stop(0);
        assertEquals(3, ok.request.tryCount);
        assertEquals(0, ok.result.state);
        assertEquals("pong", ok.result.data);
        assertEquals(1, bad.result.state);

        int[] status = {-1};
        // The body throws, yet the status callback is expected to receive 0; the wait below ends
        // only once it does.
        new RunnableTask(() -> {
            throw new IllegalStateException("boom");
        }, s -> status[0] = s).execute();
        Await.until(() -> status[0] == 0);

        Context ctx = RuntimeEnvironment.getApplication();
        String id = DeviceIdentity.getUniqueId(ctx);
        assertFalse(id.isEmpty());
        // The id is kept Base64-encoded under key_lb_ai, and a second call returns the same value.
        assertEquals(id, new String(Base64.decode(PreferenceStore.getInstance().getString("key_lb_ai"), Base64.DEFAULT)));
        assertEquals(id, DeviceIdentity.getUniqueId(ctx));
        assertEquals(-1, DeviceIdentity.getHashInt(null));
        assertEquals(DeviceIdentity.getHashLong(ctx), DeviceIdentity.getHashLong(ctx));
        assertTrue(DeviceIdentity.getDeviceTag(ctx).startsWith("0"));

        List<String> events = new ArrayList<>();
        DramaPlayer player = new DramaPlayer(ctx, new g_2());
        player.setOnPreparedListener(p -> events.add("prepared"));
        player.setOnStopListener((Player p, com.hpplay.sdk.source.bean.q info) -> events.add("stopped"));
        assertTrue(player.play("http://127.0.0.1:6554/a.m3u8"));
        assertTrue(player.play("http://127.0.0.1:6554/a.m3u8"));
        player.stop();
        assertFalse(player.play("http://127.0.0.1:6554/a.m3u8"));
        // The list holds exactly two events with the stop second, so only one event comes before
        // the stop and the refused third play adds none.
        assertEquals(2, events.size());
        assertEquals("stopped", events.get(1));
    }
}
