// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): its debug log.
package com.qq.e.comm.plugin.util;

import android.util.Log;

public class DebugLog {
    public static void log(String format, Object... args) {
        Log.d("DebugLog", args.length == 0 ? format : String.format(format, args));
    }
}
