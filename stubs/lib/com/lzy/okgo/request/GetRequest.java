// Stand-in for the unserved download library (com.lzy.okgo / okserver).
package com.lzy.okgo.request;

import java.util.*;
import okhttp3.*;

public class GetRequest<T> {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String[]> params = new ArrayList<>();
    public GetRequest(String url) { this.url = url; }
    public GetRequest<T> headers(String key, String value) { headers.set(key, value); return this; }
    /**
     * Repeated keys add values here; OkGo's params() replaces the earlier value by default.
     */
    public GetRequest<T> params(String key, String value) { params.add(new String[]{key, value}); return this; }
    public String url() {
        HttpUrl u = HttpUrl.parse(url);
        if (u == null) return url;
        var b = u.newBuilder();
        for (String[] p : params) b.addQueryParameter(p[0], p[1]);
        return b.build().toString();
    }
    public Request build() { return new Request.Builder().url(url()).headers(headers.build()).build(); }
}
