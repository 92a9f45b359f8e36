// Stand-in for the NoHttp library: an answer's result and status (no result after an I/O error).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final T result;
    private final Headers headers;

    Response(T result, Headers headers) {
        this.result = result;
        this.headers = headers;
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }
}
