/*
 * Receives a rewarded video ad's events, from loading and caching through showing, reward and
 * close, plus errors as text.
 */
package com.privevex.ylh.callback;

public interface IVideoAdCallback {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(String error);
}
