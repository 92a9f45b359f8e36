/*
 * Reads the app's own package name and an MD5 hex fingerprint of its first signing certificate,
 * both through MYApplication.sContext.
 */
package com.privevex.ylh.util;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.privevex.ylh.ui.MYApplication;

import sdk.base.core.util.SignUtil;

public class MYUtils {
    public static String getPackageName() {
        return MYApplication.sContext.getPackageName();
    }

    /**
     * MD5 of the app's first signing certificate, "" when it has none.
     */
    public static String getSign() {
        try {
            // GET_SIGNATURES fills the signatures field with the signing certificates; only the
            // first is fingerprinted.
            Signature[] signatures = MYApplication.sContext.getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // SignUtil.digest gives 32 lowercase hex characters for the certificate's bytes.
            return SignUtil.digest(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found gives the same empty answer as having no signature.
            return "";
        }
    }
}
