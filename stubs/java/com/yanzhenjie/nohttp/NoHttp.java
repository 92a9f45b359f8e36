// Stand-in for the NoHttp library (not served by any registry): real HTTP over HttpURLConnection,
// with only what HttpUtil calls.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }
}
