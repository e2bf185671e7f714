/*
 * Checks the device-picker popup against a real cling service bound through Robolectric. A device
 * added before the popup opens only appears after the first refresh two seconds later. Devices
 * added afterwards, including a null one, show up as rows straight away. Clicking a row that has
 * no cling device does nothing visible. Clicking a real device selects it in ClingManager, posts
 * one MessageEvent on the default EventBus and closes the popup. Closing unbinds the service.
 */
package cc.fenvatec.toupin.dlan;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cc.fenvatec.R;
import cc.fenvatec.bean.MessageEvent;

import com.lxj.xpopup.XPopup;
import com.nesp.android.cling.service.ClingUpnpService;
import com.nesp.android.cling.service.manager.ClingManager;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlanListPopBackTest {
    /**
     * Collects every MessageEvent posted on the default bus while it is registered, so the test
     * must register it before the click and unregister it at the end.
     */
    public static class Events {
        final List<MessageEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            got.add(e);
        }
    }

    @Test
    public void listsRenderersRefreshesAndPicksOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClingUpnpService service = Robolectric.setupService(ClingUpnpService.class);
        // Makes bindService for this component return this service's binder, so the popup binds to
        // the same instance whose registry the test fills.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, ClingUpnpService.class), service.onBind(new Intent()));
        Events events = new Events();
        EventBus.getDefault().register(events);
        // on the network before the popup opens: only the refresh finds it
        service.getRegistry().addDevice(new Device(new DeviceDetails("卧室电视")));

        DlanListPopBack pop = new DlanListPopBack(activity);
        new XPopup.Builder(activity).asCustom(pop).show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = pop.findViewById(R.id.device_list);
        // The popup has shown but has not refreshed yet, so the earlier device is still missing.
        assertEquals(0, list.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.getCount());

        Device tv = new Device(new DeviceDetails("客厅电视"));
        service.getRegistry().addDevice(tv);
        service.getRegistry().addDevice(null);
        // The count is 3: the refreshed device, tv and the null entry each give a row.
        assertEquals(3, list.getCount());
        // Row 1 is tv, because it was added second; getView builds the row without layout.
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.listview_item_line_one);
        assertEquals("客厅电视", name.getText().toString());

        // a row without a cling device is selected but neither closes the popup nor posts
        list.performItemClick(null, 2, 2);
        assertTrue(pop.isShown());
        assertTrue(events.got.isEmpty());
        // the ten-second refresh keeps the rows the registry reports
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The periodic refresh keeps the null row, so the count stays 3.
        assertEquals(3, list.getCount());

        list.performItemClick(null, 1, 1);
        assertSame(tv, ClingManager.getInstance().getSelectedDevice().getDevice());
        assertEquals(1, events.got.size());
        // The selection is posted as message 9004 with Boolean.TRUE as its object.
        assertEquals(9004, events.got.get(0).message);
        assertEquals(Boolean.TRUE, events.got.get(0).object);
        // Idling runs the dismissal that the click scheduled, and the teardown checks below depend
        // on it.
        shadowOf(Looper.getMainLooper()).idle();
        // closing tore the popup down: the service is unbound and released
        assertNull(ClingManager.getInstance().getRegistry());
        assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().size() == 1);
        EventBus.getDefault().unregister(events);
    }
}
