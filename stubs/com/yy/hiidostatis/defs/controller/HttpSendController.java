// Stand-in for the Hiido metrics sender (a vendor analytics SDK with no registry): holds where it
// would send and cache; it sends nothing.
package com.yy.hiidostatis.defs.controller;

import com.yy.hiidostatis.inner.util.http.MetricsHttpEncryptUtil;

import java.io.File;

public class HttpSendController {
    private final MetricsHttpEncryptUtil http;
    private final File cacheDir;

    public HttpSendController(MetricsHttpEncryptUtil http, File cacheDir, int maxCache, int retry) {
        this.http = http;
        this.cacheDir = cacheDir;
    }
}
