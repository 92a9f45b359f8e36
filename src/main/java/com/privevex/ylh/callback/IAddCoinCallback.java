/*
 * Receives the outcome of adding coins: a result string on success, or an error code and message.
 */
package com.privevex.ylh.callback;

public interface IAddCoinCallback {
    void onSuccess(String result);

    void onFail(int errorCode, String errorMsg);
}
