// Stand-in for the NoHttp library: a request's URL, method, headers and params, and its
// execution over HttpURLConnection (POST sends the params form-encoded, GET puts them in the query).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    protected abstract T parseResponse(String body);

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    public void add(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void add(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    Response<T> execute() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        boolean get = method == RequestMethod.GET;
        String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        // No connect or read timeout is set here, so the connection keeps HttpURLConnection's
        // default of zero, which waits without limit; NoHttp itself applies connect and read
        // timeouts to each request.
        try {
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = "";
            if (in != null) {
                try (InputStream stream = in) {
                    body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new Response<>(parseResponse(body), new Headers(code));
        } finally {
            connection.disconnect();
        }
    }
}
