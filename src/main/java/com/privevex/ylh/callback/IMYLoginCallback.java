/*
 * Receives the login outcome: a LoginResult on success, or an error code and message.
 */
package com.privevex.ylh.callback;

import com.privevex.ylh.model.LoginResult;

public interface IMYLoginCallback {
    void onLoginSuccess(LoginResult loginResult);

    void onLoginFail(int errorCode, String errorMsg);
}
