/*
 * Receives the outcome of a withdrawal, or an error code and message.
 */
package com.privevex.ylh.callback;

public interface IWithDrawCallback {
    void onSuccess(String result);

    void onFail(int errorCode, String errorMsg);
}
