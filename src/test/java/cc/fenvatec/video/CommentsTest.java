/*
 * Drives the comments tab of PlayerActivityJavaPip through its UI against the test server.
 * VideoTests opens pages, logs in and polls, and closeAll tears the pages down after each test.
 * One test posts ten comments through QJHttpMethod before the page opens, then checks paging, the
 * reload after sending, and load-more after a network failure. The other test finds a fixture
 * comment, opens its replies popup, replies to it and reports the reply twice. A lookup by adapter
 * position works only once that row is laid out, so each read is preceded by a wait for a non-null
 * view holder.
 */
package cc.fenvatec.video;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter.VodDetail.CommentItem;
import cc.fenvatec.adapter.cms.ReviewnfoChildAdapter;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayerShadow.class)
public class CommentsTest {
    @After
    public void close() {
        VideoTests.closeAll();
    }

    /** The comments tab of the page: opens it and returns its list (row 0 is the "评论" title). */
    private static RecyclerView commentsTab(PlayerActivityJavaPip a) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        return a.findViewById(R.id.ll_root).findViewById(R.id.rv_video_infor_detail);
    }

    private static String text(RecyclerView list, int position) {
        // Gives null for a row that is not bound, so callers wait for the holder before reading
        // its text.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_reviewnfoti_content)).getText().toString();
    }

    /** Writes in the open comment sheet and sends. */
    private static void send(String comment) {
        // Takes whichever dialog opened last; callers open the comment sheet just before calling.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText(comment);
        sheet.findViewById(R.id.tv_send_comment).performClick();
    }

    @Test
    public void listPagesAndSendingReloadsIt() {
        VideoTests.login();
        AtomicInteger sent = new AtomicInteger();
        // Tags every comment of this run, so a match cannot come from comments that earlier runs
        // posted to the same server.
        long run = System.nanoTime();
        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("vod_id", 7);
            params.put("comment", "c" + run + "-" + i);
            // Posted straight through the API before the page opens; each success bumps the
            // counter, and the other two callbacks are null.
            QJHttpMethod.sendComment(params, s -> sent.incrementAndGet(), null, null);
        }
        VideoTests.awaitPlaying(() -> sent.get() == 10);
        PlayerActivityJavaPip a = VideoTests.open(7, "笑林外传").get();
        VideoTests.awaitPlayed("media/7-1.mp4");
        RecyclerView list = commentsTab(a);
        // 11 rows are the title row plus one page of 10 comments.
        VideoTests.awaitPlaying(() -> list.getAdapter().getItemCount() == 11);

        a.findViewById(R.id.ll_review).performClick();
        send("new " + run);
        VideoTests.awaitPlaying(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // 8014 reloads page 1, newest first; more loads the next page below it.
        VideoTests.awaitPlaying(() -> list.findViewHolderForAdapterPosition(1) != null && text(list, 1).equals("new " + run));
        // The count is still 11 after sending: page 1 is replaced rather than extended, so the new
        // comment takes row 1 and the list length holds.
        assertEquals(11, list.getAdapter().getItemCount());
        // A load more without a network ends its spinner; the next one still asks for page 2.
        SmartRefreshLayout refresh = a.findViewById(R.id.ll_root).findViewById(R.id.refreshLayout);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original network can be restored after the offline attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        refresh.autoLoadMore();
        VideoTests.awaitPlaying(() -> "检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None);
        shadowOf(cm).setActiveNetworkInfo(network);
        refresh.autoLoadMore();
        // Growing past 11 shows that the failed attempt did not advance the page counter, so this
        // load fetched page 2 below page 1.
        VideoTests.awaitPlaying(() -> list.getAdapter().getItemCount() > 11);
    }

    @Test
    public void repliesReplyAndReport() {
        VideoTests.login();
        PlayerActivityJavaPip a = VideoTests.open(1, "星际迷航记").get();
        VideoTests.awaitPlayed("media/1-1.mp4");
        RecyclerView list = commentsTab(a);
        VideoTests.awaitPlaying(() -> list.findViewHolderForAdapterPosition(1) != null);
        int first = -1;
        // Leaves first at the last matching row, or at -1 when no row holds the fixture text.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            if (text(list, i).equals("特效很棒！")) {
                first = i;
            }
        }
        View row = list.findViewHolderForAdapterPosition(first).itemView;

        // The replies of a comment open below the page.
        row.findViewById(R.id.cv_child_user).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView replies = popup.findViewById(R.id.recyclerView);
        VideoTests.awaitPlaying(() -> replies.getAdapter().getItemCount() > 0);
        assertEquals("同意，结尾也好。", ((ReviewnfoChildAdapter) replies.getAdapter()).getData().get(0).getComment_content());

        // A reply goes to that comment.
        row.findViewById(R.id.ll_reviewnfoti_info).performClick();
        // The sheet's hint names the author of the tapped comment, which shows where the reply
        // goes.
        assertEquals("回复 " + ((TextView) row.findViewById(R.id.tv_reviewnfoti_user_name)).getText(),
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).getHint().toString());
        String reply = "reply " + System.nanoTime();
        send(reply);
        VideoTests.awaitPlaying(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        AtomicInteger index = new AtomicInteger(-1);
        // Each poll scans the popup's data for the reply. When the reply is absent, it pulls the
        // popup list to refresh and returns false so the next poll tries again. When it is found,
        // the poll records its index and also waits for that row to be bound.
        VideoTests.awaitPlaying(() -> {
            int i = 0;
            for (CommentItem item : ((ReviewnfoChildAdapter) replies.getAdapter()).getData()) {
                if (reply.equals(item.getComment_content())) {
                    index.set(i);
                    return replies.findViewHolderForAdapterPosition(i) != null;
                }
                i++;
            }
            ((SmartRefreshLayout) popup.findViewById(R.id.refreshLayout)).autoRefresh();
            return false;
        });

        // Reporting asks first; a second report of the same comment is refused.
        View replyRow = replies.findViewHolderForAdapterPosition(index.get()).itemView;
        // The same steps run twice: the first round expects the success toast, the second the
        // refusal for a comment already reported.
        for (String answer : new String[]{"举报成功", "您已举报过该评论"}) {
            replyRow.findViewById(R.id.iv_jb).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // The confirm text is "确定举报", the user name, a colon, the content and a full-width
            // question mark.
            assertEquals("确定举报" + ((TextView) replyRow.findViewById(R.id.tv_reviewnfoti_user_name)).getText() + ":"
                    + ((TextView) replyRow.findViewById(R.id.tv_reviewnfoti_content)).getText() + "？",
                    ((TextView) confirm.findViewById(R.id.xpopup_content)).getText().toString());
            confirm.findViewById(R.id.xpopup_confirm).performClick();
            VideoTests.awaitPlaying(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
