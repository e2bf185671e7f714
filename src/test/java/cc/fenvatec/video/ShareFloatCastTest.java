/*
 * Checks the share, download, casting and floating-window actions of the player page for video 3.
 * Casting is driven by posting event 9004 on the default EventBus, first with no device selected
 * in ClingManager and then with one. The result is read back from the toast and from
 * ClingPlayControl.lastUrl. The floating-window part toggles the overlay permission through
 * ShadowSettings and follows the "pip" VideoView as it moves into a FloatView and outlives the
 * page.
 */
package cc.fenvatec.video;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.ui.pip.FloatVideoManager;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.server.ReplacementServer;
import cc.fenvatec.ui.video.ui.wig.FloatView;
import cc.fenvatec.ui.video.ui.wig.controller.FloatController;

import com.nesp.android.cling.control.ClingPlayControl;
import com.nesp.android.cling.entity.ClingDevice;
import com.nesp.android.cling.service.manager.ClingManager;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayerShadow.class)
public class ShareFloatCastTest {
    @After
    public void close() {
        VideoTests.closeAll();
    }

    /**
     * Searches the view tree depth-first and returns the first FloatController in child order, or
     * null when there is none.
     */
    private static View floatController(View view) {
        if (view instanceof FloatController) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = floatController(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareDownloadCastAndTheFloatingWindow() {
        PlayerActivityJavaPip a = VideoTests.open(3, "深海行动").get();
        VideoTests.awaitPlayed("media/3-1.mp4");

        a.findViewById(R.id.im_video_gx).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The config has no share link: the title alone.
        String content = "深海行动 第1集";
        assertEquals(content, ((TextView) share.findViewById(R.id.tv_share_content)).getText().toString());
        share.findViewById(R.id.tv_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the same text on the clipboard as its first clip item.
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The download sheet lists the episodes of the source playing.
        a.findViewById(R.id.tv_download).performClick();
        RecyclerView episodes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pop_video_list_expand);
        // Video 3 has one episode in the source playing, so the sheet shows one row.
        assertEquals(1, episodes.getAdapter().getItemCount());

        // Event 9004 (a device picked in the DLNA list) sends the address playing to it.
        ClingManager.getInstance().setSelectedDevice(null);
        EventBus.getDefault().post(new MessageEvent(9004, true));
        // With no device picked, the cast fails at once and shows the failure toast.
        assertEquals("投放失败", ShadowToast.getTextOfLatestToast());
        ClingManager.getInstance().setSelectedDevice(new ClingDevice(new Device(new DeviceDetails("客厅电视"))));
        EventBus.getDefault().post(new MessageEvent(9004, true));
        assertEquals("正在投放", ShadowToast.getTextOfLatestToast());
        // The address handed to the device is the server host plus the media path of episode 1.
        assertEquals(ReplacementServer.HOST + "media/3-1.mp4", ClingPlayControl.lastUrl);

        // The player moves into the floating window and keeps playing after the page closes.
        VideoView video = VideoViewManager.instance().get("pip");
        // Without the overlay permission the user is sent to grant it first.
        ShadowSettings.setCanDrawOverlays(false);
        a.findViewById(R.id.iv_player_pip).performClick();
        // The click only starts the permission screen; the page stays open.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.isFinishing());
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.iv_player_pip).performClick();
        // With the permission, the page finishes and the view is re-parented into the floating
        // window.
        assertTrue(a.isFinishing());
        assertTrue(FloatVideoManager.getInstance().isFloating());
        assertTrue(video.getParent() instanceof FloatView);
        VideoTests.closeAll();
        // It is still playing after every page is closed, because the floating window now holds
        // the player.
        assertTrue(video.isPlaying());
        // A tap on it closes the window and stops the player.
        floatController(video).performClick();
        assertFalse(FloatVideoManager.getInstance().isFloating());
        assertFalse(video.isPlaying());
    }
}
