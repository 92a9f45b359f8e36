// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// an event's type and parameters.
package com.qq.e.comm.adevent;

public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type) {
        this(type, null);
    }

    public ADEvent(int type, Object[] paras) {
        this.type = type;
        this.paras = paras == null ? new Object[0] : paras;
    }

    public int getType() {
        return type;
    }

    public Object[] getParas() {
        return paras;
    }
}
