// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered): the show reports, which log what they get.
package com.qq.e.comm.plugin.util;

import android.util.Log;

import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.tracking.AdTrackingParams;

public class AdReporter {
    private static final String TAG = "AdReporter";

    public static void reportShowCalled(AdProductType type, boolean express, AdTrackingParams params) {
        Log.d(TAG, "show called " + type + " " + params);
    }

    public static void reportShowChecked(AdTrackingParams params) {
        Log.d(TAG, "show checked " + params);
    }

    public static void reportShowSuccess(AdTrackingParams params) {
        Log.d(TAG, "show success " + params);
    }

    public static void reportShowFailed(AdProductType type, boolean express, int errorCode, AdTrackingParams params) {
        Log.d(TAG, "show failed " + type + " " + errorCode + " " + params);
    }
}
