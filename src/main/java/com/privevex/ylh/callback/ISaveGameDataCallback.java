/*
 * Receives the outcome of saving game data, or an error code and message.
 */
package com.privevex.ylh.callback;

public interface ISaveGameDataCallback {
    void onSuccess(String result);

    void onFail(int errorCode, String errorMsg);
}
