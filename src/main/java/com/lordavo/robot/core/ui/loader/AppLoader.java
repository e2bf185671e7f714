/*
 * Tracks every LoadingDialog it opens in one static list so a later stop can close them without
 * knowing the screen.
 */
package com.lordavo.robot.core.ui.loader;

import android.content.Context;

import com.lordavo.robot.core.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen-independent loading spinner: stopLoading closes every spinner opened since the last stop.
 */
public final class AppLoader {
    private static final List<LoadingDialog> LOADERS = new ArrayList<>();

    public static void showLoading(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        LOADERS.add(dialog);
        dialog.showLoading("加载中...");
    }

    public static void stopLoading() {
        for (LoadingDialog dialog : LOADERS) {
            // Already-dismissed dialogs are skipped.
            if (dialog.isLoadingShown()) {
                dialog.dismiss();
            }
        }
        // Clearing drops the references, so closed dialogs and their contexts are not kept.
        LOADERS.clear();
    }
}
