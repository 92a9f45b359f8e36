// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// the action log, which logs what it gets.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void logAction(String actionType) {
        Log.i("GDTAction", actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i("GDTAction", actionType + " " + actionParam);
    }
}
