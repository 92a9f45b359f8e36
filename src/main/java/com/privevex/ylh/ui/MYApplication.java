/*
 * Keeps the application context in a static field that the SDK's helpers read, and starts the ad
 * manager with AD_APP_ID when the app starts.
 */
package com.privevex.ylh.ui;

import android.app.Application;
import android.content.Context;

import com.privevex.ylh.common.MYConstants;
import com.qq.e.comm.managers.GDTADManager;

public class MYApplication extends Application {
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since DeviceUtil, MYUtils, MYToastUtil and WxLogin all read sContext and need
        // it non-null.
        sContext = this;
        GDTADManager.getInstance().initWith(this, MYConstants.AD_APP_ID);
    }
}
