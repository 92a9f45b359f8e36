// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// its error log.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void e(String msg) {
        Log.e("GDTLogger", msg);
    }
}
