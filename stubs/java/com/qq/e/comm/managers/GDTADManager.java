// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// the SDK's start: the app context it was started with, and the screen's orientation.
package com.qq.e.comm.managers;

import android.content.Context;
import android.content.res.Configuration;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context appContext;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appContext = context.getApplicationContext();
        return true;
    }

    public Context getAppContext() {
        return appContext;
    }

    public DeviceStatus getDeviceStatus() {
        return new DeviceStatus();
    }

    public class DeviceStatus {
        // "l" when the app's configuration is landscape, else "p".
        public String getScreenOrientation() {
            return appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
        }
    }
}
