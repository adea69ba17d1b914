/*
 * Builds the JSON record for each log upload. Device and app fields are collected once in the
 * constructor into a shared map. formatLog copies that map into a new JSONObject on every call and
 * adds the fields that change per record: network type, a device-zone timestamp, a UTC+8
 * timestamp, the uid and the message.
 */
package com.dorvarex.datinglive.framework.log.aliyun;

import android.annotation.SuppressLint;
import android.os.Build;

import com.dorvarex.datinglive.framework.log.ILogConfig;
import com.dorvarex.datinglive.framework.util.AppVersionProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import tv.athena.klog.api.KLog;
import tv.athena.util.AppContext;
import tv.athena.util.DeviceUtils;
import tv.athena.util.NetworkUtil;

/**
 * 阿里云日志上报参数的通用配置
 */
public class YunLogConfig implements ILogConfig {
    /**
     * Both formatters use the same pattern, but only beijingDateFormat gets a fixed zone, so this
     * one follows the device's default zone. LogUploadService parses the time field with this same
     * pattern to judge a record's age.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat beijingDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private Map<String, Object> commonParams = new HashMap<>();

    /**
     * Package-private, so instances are created inside this package, as AliYunLogImpl does. Device
     * id and app version are read from the app context here, so the context must exist at
     * construction.
     */
    YunLogConfig() {

        beijingDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        commonParams.put("scode", "YOUR_SCODE");
        commonParams.put("app", "hamo-android");                    // 业务名称
        commonParams.put("devId", getDeviceId());                                // 终端设备id
        commonParams.put("model", Build.MODEL);                             // 设备型号
        commonParams.put("plat", "android");                                // 平台类型
        commonParams.put("datatype", "0");
        commonParams.put("ver", getAppVersion());                           // app版本号
        commonParams.put("osVer", Build.VERSION.RELEASE);                          // 操作系统版本信息
    }

    @Override
    public String formatLog(String uid, String info) {
        // Copying commonParams leaves the shared map unchanged between calls. If a put throws, the
        // error is logged and the fields added so far are still returned.
        JSONObject jsonObject = new JSONObject(commonParams);
        try {
            jsonObject.put("net", getNetworkType());
            jsonObject.put("time", getTime());
            jsonObject.put("beijinTime", getBeijingTime());
            jsonObject.put("uid", uid);
            jsonObject.put("info", info);
        } catch (Throwable ee) {
            KLog.error("YunLogConfig", "formatLog error e=" + ee.toString());

        }
        return jsonObject.toString();
    }

    private Object getAppVersion() {
        return AppVersionProvider.getVersionName(AppContext.getContext());
    }

    private String getDeviceId() {
        return DeviceUtils.getDeviceId(AppContext.getContext());
    }

    private String getTime() {
        return dateFormat.format(new Date());
    }

    private String getBeijingTime() {
        return beijingDateFormat.format(new Date());
    }


    /**
     * Maps the utility's integer network codes to labels. For example, code 3 yields 3g, and any
     * code outside 1 to 4 yields unknow.
     */
    private String getNetworkType() {
        String iRet;
        switch (NetworkUtil.getNetworkType(AppContext.getContext())) {
            case 1:
                iRet = "wifi";
                break;
            case 2:
                iRet = "2g";
                break;
            case 3:
                iRet = "3g";
                break;
            case 4:
                iRet = "4g";
                break;
            default:
                iRet = "unknow";
                break;
        }
        return iRet;
    }
}
