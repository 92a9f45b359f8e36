// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// what checkValidity() says of a rewarded video.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, SHOWED, OVERDUE, NONE_CACHE
}
