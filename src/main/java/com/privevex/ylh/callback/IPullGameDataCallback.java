/*
 * Receives the game data read back from the server as a string, or an error code and message.
 */
package com.privevex.ylh.callback;

public interface IPullGameDataCallback {
    void onSuccess(String result);

    void onFail(int errorCode, String errorMsg);
}
