/*
 * Receives the server's time as a timestamp string and a date string, or an error code and
 * message.
 */
package com.privevex.ylh.callback;

public interface ITimestampCallback {
    void onSuccess(String timestamp, String date);

    void onFail(int errorCode, String errorMsg);
}
