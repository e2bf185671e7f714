/*
 * Checks the user-area screens against the replacement server: feedback and messages, favourites,
 * local watch history, and the settings screen. Most tests log in through Users.login, and every
 * started screen is destroyed afterwards. The history test needs no login, because its rows come
 * from the local database through DaoManager. Row taps use tapRow, which lays the window out
 * before looking up view holders.
 */
package cc.fenvatec.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @After
    public void tearDown() {
        Users.closeAll();
    }

    /**
     * Lays out first, because view holders exist only after layout, then clicks a child view of
     * the row rather than the row itself.
     */
    private static void tapRow(Activity a, int position, int childId) {
        Users.layout(a);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    @Test
    public void feedbackShowsUpInMyMessagesBesideTheNotices() {
        Users.login("vipuser01", "pass456");
        FeedbackAc fb = Users.start(Robolectric.buildActivity(FeedbackAc.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackAc.class).putExtra("type", 2)));
        // The type extra 2 gives the "求片" title.
        assertEquals("求片", ((Toolbar) fb.findViewById(R.id.toolbar)).getTitle().toString());
        Users.click(fb, R.id.btn_submit);
        // The empty form is refused by a toast before any request is sent.
        Users.awaitToast("请输入内容");
        Users.type(fb, R.id.et_content, "想看长安小事第二季");
        Users.click(fb, R.id.btn_submit);
        Await.until(fb::isFinishing);

        NoticeListAc ac = Users.start(NoticeListAc.class);
        // The default tab lists the user's own messages, so the new feedback is the only row.
        Await.until(() -> ac.adapter.getData().size() == 1);
        assertEquals("想看长安小事第二季", ac.adapter.getData().get(0).content);
        Users.click(ac, R.id.tv_tab_notice);
        // Switching to the notice tab reloads the list, and the notice shows two rows with the
        // announcement first.
        Await.until(() -> ac.adapter.getData().size() == 2);
        assertEquals("公告", ac.adapter.getData().get(0).title);
    }

    @Test
    public void collectionPlaysAndDeletes() {
        Users.login("vipuser01", "pass456");
        HashMap<String, Object> map = new HashMap<>();
        map.put("vod_id", 2);
        boolean[] done = {false};
        // Adds vod 2 to the favourites through the API, so the collection screen has exactly one
        // row; the two nulls leave the other callbacks unset.
        QJHttpMethod.collect(map, new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                done[0] = result.isSuccessful();
            }
        }, null, null);
        Await.until(() -> done[0]);

        MyCollectionAc2 ac = Users.start(Robolectric.buildActivity(MyCollectionAc2.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionAc2.class).putExtra("title", "我的收藏")));
        assertEquals("我的收藏", ((Toolbar) ac.findViewById(R.id.toolbar)).getTitle().toString());
        Await.until(() -> ac.adapter.getData().size() == 1);
        // Taps the name first, then delete, and waits because the row disappears only after the
        // delete request completes.
        tapRow(ac, 0, R.id.tv_name);
        tapRow(ac, 0, R.id.tv_delete);
        Await.until(() -> ac.adapter.getData().isEmpty());

        // Started without extras it has no title; GoIntent hands on each entry of its map.
        MyCollectionAc2 plain = Users.start(MyCollectionAc2.class);
        // Without a title extra, the toolbar title is the empty string.
        assertEquals("", ((Toolbar) plain.findViewById(R.id.toolbar)).getTitle().toString());
        // GoIntent puts each map entry on the intent as a string extra, as the started intent's
        // title shows.
        plain.GoIntent(plain, MyCollectionAc2.class, Collections.singletonMap("title", "我的收藏"));
        assertEquals("我的收藏", shadowOf(plain).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void historyPlaysAndDeletesLocalRows() {
        // Only loads the home config; the history rows come from the local DAO, not the server.
        Users.config();
        CmsVodInfo vod = new CmsVodInfo();
        vod.setVodId(5L);
        vod.setVodName("午夜列车");
        DaoManager.HistoryDao.save(vod);
        HistoryAc ac = Users.start(HistoryAc.class);
        Users.layout(ac);
        ((RecyclerView) ac.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a history row opens the picture-in-picture player.
        assertEquals(PlayerActivityJavaPip.class.getName(), Users.started(ac));
        tapRow(ac, 0, R.id.tv_delete);
        assertEquals(0, ac.adapter.getItemCount());
        // Delete removes the row from the adapter and the record from the DAO at the same time.
        assertNull(DaoManager.HistoryDao.queryByVideoId(5L));
    }

    @Test
    public void settingsChangeNickPasswordAvatarThenLogOut() throws Exception {
        Users.login("vipuser01", "pass456");
        SettingAc ac = Users.start(SettingAc.class);
        Users.type(ac, R.id.et_nick_name, "");
        Users.click(ac, R.id.btn_nick_name);
        // An empty nickname is refused by a toast.
        Users.awaitToast("请输入昵称");
        Users.type(ac, R.id.et_nick_name, "会员一号");
        Users.click(ac, R.id.btn_nick_name);
        // The nickname is updated through the server, so the test polls the cached user info.
        Await.until(() -> "会员一号".equals(App.getCmsUserInfo().user.getUser_nick_name()));

        Users.type(ac, R.id.et_old_password, "pass456");
        Users.type(ac, R.id.et_password, "pass456");
        Users.type(ac, R.id.et_password_2, "pass457");
        Users.click(ac, R.id.btn_password);
        // The two new-password fields must match; "pass457" against "pass456" is refused.
        Users.awaitToast("两次密码不一样");
        Users.type(ac, R.id.et_password_2, "pass456");
        Users.click(ac, R.id.btn_password);
        Users.awaitToast("修改成功");

        File png = File.createTempFile("avatar", ".png");
        // Writes a four-byte file that begins like a PNG header to stand for the picked image.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Users.click(ac, R.id.iv_user_pic);
        // Answers the image-picker request with the file URI, as if the user had picked it.
        shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload finishes asynchronously, and the avatar path then contains "avatar_".
        Await.until(() -> App.getCmsUserInfo().user.getUser_avatar().contains("avatar_"));

        Users.click(ac, R.id.btn_logout);
        // The click idles the looper, so the logout has already cleared the cached user.
        assertNull(App.getCmsUserInfo());
    }
}
