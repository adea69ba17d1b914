/*
 * Builds a map of common request headers covering app version, device id, model, OS version,
 * country, language and network type, and attaches it to outgoing requests. getCommonHeader fills
 * a shared static map on its first call and returns that same map afterwards. As a result,
 * registerHeaders and the interceptor from installHeaderInterceptor both send the values captured
 * at that first call. Device text goes through encodeIfNeeded, which URL-encodes it only when it
 * holds control or non-ASCII characters. getCommonRouteArgs keeps a separate cached map holding
 * only the country.
 */
package com.dorvarex.datinglive.network;

import android.text.TextUtils;

import com.dorvarex.datinglive.framework.common.AppConfig2;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.service.ServiceChannel2;
import com.dorvarex.datinglive.framework.util.AppVersionProvider;
import com.dorvarex.datinglive.hiido.api.IHiido;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tv.athena.http.api.IHttpService;
import tv.athena.http.api.IRequest;
import tv.athena.http.api.IRequestInterceptor;
import tv.athena.util.AppContext;
import tv.athena.util.DeviceUtils;
import tv.athena.util.NetworkUtil;

public class ServiceCommonHeaderHelper {
    /**
     * Cache for getCommonHeader; once filled it is never rebuilt, so a later change of network or
     * locale is not reflected in it.
     */
    private static Map<String, String> headerMap = new HashMap<>();
    private static Map<String, String> selectorHeaders = new HashMap<>();
    /**
     * Not reassigned anywhere in this class, so the mem header is always "0".
     */
    private static String memValue = String.valueOf(0);

    public static void registerHeaders(){
        ServiceChannel2.addClientHeaders(getCommonHeader());
    }

    /**
     * 注册请求拦截器，为每个请求添加公共请求头
     */
    public static void installHeaderInterceptor() {
        tv.athena.core.axis.AxisCenter.Companion.getService(IHttpService.class)
                .config()
                .addRequestInterceptor(new IRequestInterceptor() {
                    @Override
                    public boolean intercept(IRequest<?> request) throws IOException {
                        // Adds the same cached map to every request, so after the first call no
                        // header values are recomputed.
                        request.addHeaders(ServiceCommonHeaderHelper.getCommonHeader());
                        return true;
                    }
                });
    }

    public static Map<String, String> getCommonHeader() {
        if (headerMap.isEmpty()) {
            AppVersionProvider.VersionInfo versionInfo = AppVersionProvider.getVersionInfo(AppConfig2.getAppContext());
            headerMap.put("compAppid", "com.dorvarex.datinglive");
            headerMap.put("stype", "1");
            headerMap.put("version", versionInfo.getVersionName());
            headerMap.put("hdid", getDeviceId());
            headerMap.put("machine", encodeIfNeeded(DeviceUtils.getMachine()));
            headerMap.put("osVersion", encodeIfNeeded(DeviceUtils.getOsVersion()));
            headerMap.put("X-AuthType", "1");
            headerMap.put("country", encodeIfNeeded(DeviceUtils.getCountry()));
            headerMap.put("nt", getNetworkType());
            headerMap.put("mem", String.valueOf(memValue));
            headerMap.put("language", encodeIfNeeded(DeviceUtils.getLanguage()));
        }

        return headerMap;
    }

    // 含有控制字符或非 ASCII 字符时进行 URL 编码
    private static String encodeIfNeeded(String in) {
        if (!TextUtils.isEmpty(in)) {
            for (int i = 0; i < in.length(); i++) {
                char ch = in.charAt(i);
                // Tab is kept, but other codes up to 0x1f and any from 0x7f trigger encoding of
                // the whole string, e.g. "São Paulo" becomes "S%C3%A3o+Paulo"; the result is
                // printable ASCII, so the loop finds no second match.
                if ((ch <= 0x1f && ch != 0x09) || ch >= 0x7f) {
                    try {
                        in = URLEncoder.encode(in, "UTF-8");
                        DatingLogger.info("ServiceCommonHeaderHelper", "out = " + in);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return in;
    }


    public static Map<String, String> getCommonRouteArgs() {
        if (selectorHeaders.isEmpty()) {
            // The country goes in raw here, unlike the URL-encoded country header.
            selectorHeaders.put("setselector", DeviceUtils.getCountry());
        }

        return selectorHeaders;
    }

    private static String getDeviceId() {
        return tv.athena.core.axis.AxisCenter.Companion.getService(IHiido.class).getHdid();
    }

    private static String getNetworkType() {
        String netWork;
        // Codes 1 to 4 map to wifi, 2g, 3g and 4g; any other code, such as 0, gives "unknow".
        switch (NetworkUtil.getNetworkType(AppContext.getContext())) {
            case 1:
                netWork = "wifi";
                break;
            case 2:
                netWork = "2g";
                break;
            case 3:
                netWork = "3g";
                break;
            case 4:
                netWork = "4g";
                break;
            default:
                netWork = "unknow";
        }

        return netWork;
    }
}
