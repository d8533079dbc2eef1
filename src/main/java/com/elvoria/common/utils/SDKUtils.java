/*
 * UI helpers: a short toast and an exit confirmation dialog.
 */
package com.elvoria.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class SDKUtils {
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks whether to exit and finishes the activity on yes.
     */
    public static void exitDialog(final Activity activity) {
        // A null or already finishing activity gets no dialog; the negative button has no
        // listener, so it only dismisses.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .setNegativeButton("取消", null)
                .show();
    }
}
