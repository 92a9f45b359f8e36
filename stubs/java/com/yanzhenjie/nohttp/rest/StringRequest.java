// Stand-in for the NoHttp library: a request whose answer is the body as a String.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(String body) {
        return body;
    }
}
