// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// an error's code and message.
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
