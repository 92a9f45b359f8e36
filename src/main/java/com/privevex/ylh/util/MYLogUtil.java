/*
 * Thin wrappers over android.util.Log: debug and error messages go under the "MYSDK" tag unless a
 * tag is given, and the tests find logged results by that tag.
 */
package com.privevex.ylh.util;

import android.util.Log;

public class MYLogUtil {
    private static final String TAG = "MYSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
