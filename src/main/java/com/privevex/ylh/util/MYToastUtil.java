/*
 * Shows short toasts on the application context; the two-argument form shows one only when its
 * flag is true, so callers can pass a switch straight through.
 */
package com.privevex.ylh.util;

import android.widget.Toast;

import com.privevex.ylh.ui.MYApplication;

public class MYToastUtil {
    public static void showNormalToast(String msg) {
        Toast.makeText(MYApplication.sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalToast(String msg, boolean show) {
        if (show) {
            showNormalToast(msg);
        }
    }
}
