// Stand-in for the NoHttp library: the HTTP methods HttpUtil uses.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
