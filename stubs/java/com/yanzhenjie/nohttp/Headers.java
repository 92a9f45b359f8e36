// Stand-in for the NoHttp library: the answer's status.
package com.yanzhenjie.nohttp;

public class Headers {
    private final int responseCode;

    public Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
