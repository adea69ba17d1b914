/*
 * Static device checks that decide which vendor push channel applies. Some compare the
 * manufacturer string, one probes the system build.prop, and others ask a vendor SDK and also
 * require app credentials read through AppPushInfo. Context-taking checks log exceptions through
 * PushLog and return false. isMiUi instead falls back to the manufacturer name, and isSupportOppo
 * and isSupportHms let exceptions propagate.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.yy.pushsvc.simplify.AppPushInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class SystemUtil {
	
	/**
	 * Case-insensitive; a null manufacturer gives false.
	 */
	public static boolean isXiaoMi() {
		if (null != Build.MANUFACTURER &&
				Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
			return true;
		else 
			return false;
	}
	
	/**
	 * True if any of three system properties exists in build.prop under the system root directory.
	 */
	public static boolean isMiUi() {//是否是miui系统
		InputStream inputStream = null;
		try {

			Properties prop = new Properties();
			inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			prop.load(inputStream);

			if (prop.getProperty("ro.miui.ui.version.code", null) != null
					|| prop.getProperty("ro.miui.ui.version.name", null) != null
					|| prop.getProperty("ro.miui.internal.storage", null) != null ) {
                return true;
			} else {
                return false;
			}

		} catch (Exception e) {
			// When build.prop can't be read, the manufacturer name decides and the exception is
			// logged.
			if (null != Build.MANUFACTURER &&
					Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				PushLog.inst().log("SystemUtil.isMiUi xiaomiphone exception:" + e);
				return true;
			}
			else {
				PushLog.inst().log("SystemUtil.isMiUi not xioamiphone exception:" + e);
                return false;
			}
		} finally {
			// Close errors go only to logcat and don't change the result.
			try {
				if (null != inputStream)
					inputStream.close();
			}catch (Throwable throwable) {
				Log.e("SystemUtil", "isMiUi exception:" + throwable);
			}
		}
	}
	
	/**
	 * Either of two manufacturer names matches, ignoring case.
	 */
	public static boolean isHuaWei() {
		if (null != Build.MANUFACTURER &&
				(Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.MANUFACTURER.equalsIgnoreCase("honor")) )
			return true;
		else
			return false;
	}

	/**
	 * No exception handling here, unlike isOppo.
	 */
	public static boolean isSupportOppo(Context context) {
    	return com.coloros.mcssdk.PushManager.isSupportPush(context);
	}

	public static boolean isOppo(Context context) {

		boolean isOppoPush = false;
		try {
			// Manufacturer or brand may match, ignoring case; the SDK is queried only after that
			// test passes.
			if (null != Build.MANUFACTURER &&
					(Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO"))) {
				com.coloros.mcssdk.PushManager.getInstance();
				if(com.coloros.mcssdk.PushManager.isSupportPush(context)
						&& null != AppPushInfo.getOpushAppkey(context)
						&& null != AppPushInfo.getOpushAppkey(context)) {
					isOppoPush = true;
				}
			}
		} catch (Exception e) {
			PushLog.inst().log("AppPushInfo.isOppo exception:" + e);
		}

		return isOppoPush;
	}

	public static boolean isVivo(Context context) {
		boolean isVivoPush = false;
		try {
			// Exact-case comparison, so "VIVO" fails. Short-circuiting means the SDK and
			// credentials are consulted only on a name match.
			if (null != Build.MANUFACTURER &&
					Build.MANUFACTURER.equals("vivo") &&
					com.vivo.push.PushClient.getInstance(context).isSupport()
					&& null != AppPushInfo.getVivoAppId(context)
					&& null != AppPushInfo.getVivoApiKey(context)) {

				isVivoPush = true;
			}
		} catch (Exception e){
			PushLog.inst().log("AppPushInfo.isVivo exception:" + e);
		}

		return isVivoPush;
	}

	public static boolean isMeizu(Context context) {
    	boolean isMeizu = false;
    	try {
    		// Device detection is delegated to the vendor SDK; both the app id and the app key
    		// must be present.
    		if(MzSystemUtils.isMeizu(context)
					&& AppPushInfo.getMeizuPushAppId(context) != null
					&& AppPushInfo.getMeizuPushAppKey(context) != null){
    			isMeizu = true;
			}
		} catch (Exception e) {
    		PushLog.inst().log("AppPushInfo.isMeizu exception:" + e);
		}

		return isMeizu;
	}

	public static boolean isSupportHms(Context context){
		// Only ConnectionResult.SUCCESS counts; every other status code gives false.
		if(HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS){
			return true;
		}

		return false;
	}
}
