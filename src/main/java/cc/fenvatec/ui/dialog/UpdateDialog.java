/*
 * Offers a new version in main_dialog with an upgrade button and a browser button, whose actions
 * callers attach, plus a cancel button for optional updates. isForce hides the cancel button.
 * download hands the package to the system DownloadManager and then locks the upgrade button.
 */
package cc.fenvatec.ui.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.fenvatec.R;

/**
 * 版本升级弹窗：强制升级时不能关闭
 */
public class UpdateDialog extends Dialog {
    private final TextView tvDescription;
    private final Button btnUpgrade;
    private final Button btnBrowser;

    public UpdateDialog(Context context, boolean isForce) {
        super(context);
        setContentView(R.layout.main_dialog);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("发现新版本");
        tvDescription = findViewById(R.id.tv_dialog_content);
        btnUpgrade = findViewById(R.id.btn_dialog_ok);
        btnUpgrade.setText("立即升级");
        btnBrowser = findViewById(R.id.btn_dialog_other);
        btnBrowser.setText("浏览器下载");
        btnBrowser.setVisibility(View.VISIBLE);
        Button btnCancel = findViewById(R.id.btn_dialog_cancel);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the row.
        btnCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        btnCancel.setOnClickListener(v -> dismiss());
        // With isForce true, neither the back key nor a tap outside closes the dialog.
        setCancelable(!isForce);
    }

    public void setDescription(String description) {
        tvDescription.setText(description);
    }

    public void setOnUpGredeCLick(View.OnClickListener listener) {
        btnUpgrade.setOnClickListener(listener);
    }

    public void setOnBrowserDownloadCLick(View.OnClickListener listener) {
        btnBrowser.setOnClickListener(listener);
    }

    /**
     * 系统下载器下载安装包，完成后点通知栏安装
     */
    public void download(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The mime type marks the file as an Android package for whatever opens it from the
        // notification.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The button is disabled and relabelled after enqueue, so it cannot start a second
        // download; nothing in this class enables it again.
        btnUpgrade.setEnabled(false);
        btnUpgrade.setText("正在下载");
    }
}
