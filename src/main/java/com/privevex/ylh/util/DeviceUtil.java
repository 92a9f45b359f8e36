/*
 * Gives the device a random UUID the first time it's asked, stores it in the "my_sdk" preferences,
 * and returns the stored value on every later call.
 */
package com.privevex.ylh.util;

import android.content.SharedPreferences;

import com.privevex.ylh.ui.MYApplication;

import java.util.UUID;

public class DeviceUtil {
    /**
     * Made once and kept, so the same device always gives the same id.
     */
    public static synchronized String getDeviceUuid() {
        // Mode 0 is MODE_PRIVATE: only this app reads the file.
        SharedPreferences sp = MYApplication.sContext.getSharedPreferences("my_sdk", 0);
        String uuid = sp.getString("device_uuid", null);
        // The method is synchronized so two first calls can't each store a different UUID.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so a call right after reads it.
            sp.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }
}
