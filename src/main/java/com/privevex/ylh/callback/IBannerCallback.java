/*
 * Receives a banner ad's events, from delivery and exposure through clicks, overlays and closing,
 * plus the no-ad error with its code.
 */
package com.privevex.ylh.callback;

public interface IBannerCallback {
    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onNoAD(int errorCode, String errorMsg);

    void onADOpenOverlay();

    void onADCloseOverlay();
}
