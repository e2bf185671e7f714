/*
 * Checks the danmu bar of the player page and the two ways to send a danmu: from the page and from
 * the settings sheet. stored fetches the danmu list of video 1, position 0, straight from the API
 * and blocks until the callback fills it. It returns the first entry with the given text, or null,
 * so what the server kept can be compared with what was picked.
 */
package cc.fenvatec.video;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.CmsDanmuInfo;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayerShadow.class)
public class DanmuTest {
    @After
    public void close() {
        VideoTests.closeAll();
    }

    /** The episode's danmu with this text, as the server now lists it. */
    private static CmsDanmuInfo.CmsDanmuInfoBean stored(String text) {
        AtomicReference<CmsDanmuInfo> got = new AtomicReference<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("vod_id", 1);
        params.put("url_position", 0);
        QJHttpMethod.getDanmuList(params, new IHttpCallBack<QJHttpResult<CmsDanmuInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsDanmuInfo> result) {
                got.set(result.getData());
            }
        }, null, null);
        // getDanmuList reports asynchronously, so this poll holds the caller until the success
        // callback has set the reference.
        VideoTests.awaitPlaying(() -> got.get() != null);
        for (CmsDanmuInfo.CmsDanmuInfoBean danmu : got.get().getDanmu_list()) {
            if (danmu.getText().equals(text)) {
                return danmu;
            }
        }
        return null;
    }

    @Test
    public void episodeDanmuAndSendingNeedsLogin() {
        PlayerActivityJavaPip a = VideoTests.open(1, "星际迷航记").get();
        VideoTests.awaitPlayed("media/1-1.mp4");
        TextView shown = a.findViewById(R.id.tv_danmu_show);
        // 前方高能 comes from the danmu already stored for this episode.
        VideoTests.awaitPlaying(() -> shown.getText().toString().contains("前方高能"));

        String text = "弹幕" + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_danmu_input)).setText(text);
        a.findViewById(R.id.tv_send_danmu).performClick();
        // The send is refused before any request, so the toast is there at once and needs no wait.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        VideoTests.login();
        a.findViewById(R.id.ll_danmu_color_2).performClick();
        // The refused send did not clear the input, so this click sends the same text.
        a.findViewById(R.id.tv_send_danmu).performClick();
        VideoTests.awaitPlaying(() -> shown.getText().toString().contains(text));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Colour 2 on the page ends up stored as #FF0000.
        assertEquals("#FF0000", stored(text).getColor());

        // The danmu sheet of the setting panel sends with its own colour and position.
        a.findViewById(R.id.im_video_dm_setting).performClick();
        a.findViewById(R.id.tv_send_dm).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_danmu_color_3).performClick();
        sheet.findViewById(R.id.ll_danmu_position_2).performClick();
        ((EditText) sheet.findViewById(R.id.et_danmu_input)).setText(text + "b");
        sheet.findViewById(R.id.tv_send_danmu).performClick();
        VideoTests.awaitPlaying(() -> shown.getText().toString().contains(text + "b"));
        CmsDanmuInfo.CmsDanmuInfoBean danmu = stored(text + "b");
        // Colour 3 and position 2 of the sheet are stored as #FFFF00 and 5, and the sheet closes
        // after it sends.
        assertEquals("#FFFF00", danmu.getColor());
        assertEquals(5, danmu.getPosition());
        assertTrue(!sheet.isShowing());
    }
}
