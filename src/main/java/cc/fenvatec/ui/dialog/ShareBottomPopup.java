/*
 * Joins title and url into one share text in the constructor and shows it. Either action copies
 * that text to the clipboard or sends it as plain text through the system chooser, and both close
 * the sheet afterwards.
 */
package cc.fenvatec.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.fenvatec.R;
import cc.fenvatec.app.BaseApplication;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * Share sheet of the player: shows the title and link, copies it or hands it to the system share
 * chooser.
 */
public class ShareBottomPopup extends BottomPopupView {
    private String content;

    public ShareBottomPopup(@NonNull Context context, String title, String url) {
        super(context);
        // A null url shares the title alone: "Movie" and null give "Movie", while "Movie" and "u"
        // give "Movie u".
        this.content = url == null ? title : title + " " + url;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.share_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_share_content)).setText(content);
        findViewById(R.id.tv_share_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Plain text under the label "share"; it replaces whatever the clipboard held.
            clipboard.setPrimaryClip(ClipData.newPlainText("share", content));
            BaseApplication.showToast("复制成功");
            dismiss();
        });
        findViewById(R.id.tv_share_more).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
            // The chooser lets the user pick the target app each time.
            getContext().startActivity(Intent.createChooser(intent, "分享到"));
            dismiss();
        });
    }
}
