// Stand-in for the unserved download library (com.lzy.okgo / okserver).
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }
}
