// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// the data detector, which logs the events it gets.
package com.qq.e.comm.datadetect;

import android.util.Log;

public class GDTDataDetector {
    private static final GDTDataDetector INSTANCE = new GDTDataDetector();

    public static GDTDataDetector getInstance() {
        return INSTANCE;
    }

    public void report(GDTDetectEvent event) {
        Log.i("GDTDataDetector", String.valueOf(event));
    }
}
