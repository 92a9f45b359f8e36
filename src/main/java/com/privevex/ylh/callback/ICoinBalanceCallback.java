/*
 * Receives the coin balance as a string, or an error code and message.
 */
package com.privevex.ylh.callback;

public interface ICoinBalanceCallback {
    void onSuccess(String result);

    void onFail(int errorCode, String errorMsg);
}
