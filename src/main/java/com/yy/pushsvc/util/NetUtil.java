/*
 * Reports the device's connectivity through the Android ConnectivityManager, either as a coarse
 * state (mobile, Wi-Fi or disabled) or as a yes/no availability check. It can also run the shell
 * ping command against a list of addresses, stopping at the first that answers. Each check reads
 * the system service on every call and keeps no state between calls.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class NetUtil {
	/**
	 * Values for getNetworkState; the shown code returns NET_DISABLE, WIFI or MOBILE and never
	 * ERROR.
	 */
	public enum ENetworkState {
		NET_DISABLE,
		WIFI,
		MOBILE,
		ERROR,
	}
	
	/**
	 * Decides in a fixed order. A null context or no active network gives NET_DISABLE. Otherwise a
	 * connected mobile network wins over a connected Wi-Fi one, so a device with both connected
	 * reports MOBILE. An active network of any other type also falls through to NET_DISABLE.
	 */
	public static ENetworkState getNetworkState(Context context) {
		if (context == null) {
			PushLog.inst().log("NetUtil.getNetworkState context is null");
			return ENetworkState.NET_DISABLE;
		}

		final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			return ENetworkState.NET_DISABLE;
		}
		final NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		final NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobNetInfo != null) && (mobNetInfo.isConnected())) {
			return ENetworkState.MOBILE;
		} else if ((wifiNetInfo != null) && (wifiNetInfo.isConnected())) {
			return ENetworkState.WIFI;
		} else {
			PushLog.inst().log("NetUtil.getNetworkState net state is neither mobile nor wifi");
			return ENetworkState.NET_DISABLE;
		}
	}
	
	/**
	 * Returns true only when an active network exists and is both connected and available. Any
	 * Throwable, including a NullPointerException from a null context, is logged and turns into
	 * false, so callers never see an exception.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing ConnectivityManager leaves activeNetwork null, which the check below maps
			// to false.
			NetworkInfo activeNetwork = (null != connectMgr)?connectMgr.getActiveNetworkInfo():null;

			result = ((null == activeNetwork) 
					|| (!activeNetwork.isConnected()) 
					|| (!activeNetwork.isAvailable()))?false:true;
		} catch (Throwable e) {
			Log.e("NetUtil", "isNetworkAvailable exception:" + e);
			result = false;
		}

		return result;
	}
	
	public enum ENetworkAccess {
		ACCESS,
		REJECT,
		UNKNOWN,
	}
	
	/**
	 * Tries the addresses in list order and returns true at the first one that ping reaches. A
	 * null list, or a list where no address answers, returns false after logging the elapsed
	 * milliseconds.
	 */
	private static boolean pingInternet(ArrayList<String> ips){
		if (ips == null) {
			PushLog.inst().log("NetUtil.pingInternet no ips");
			return false;
		}
		long startTime = System.currentTimeMillis();
		for(String ip : ips){
			if (ping(ip)){
				PushLog.inst().log("NetUtil.pingInternet "+ ip + " succeed, time cost=" + (System.currentTimeMillis() - startTime));
				return true;
			}
			else {
				PushLog.inst().log("NetUtil.pingInternet "+ ip + " end, failed");
			}
		}
		long endtime = System.currentTimeMillis();
		
		PushLog.inst().log("NetUtil.pingInternet end fail, time cost=" + (endtime - startTime));
		return false;
	}
	
	/**
	 * Blocks until the ping process exits and treats exit status 0 as reachable. Every other
	 * outcome, including exceptions, is logged and returns false.
	 */
	private static boolean ping(String ip){
		String result = null;  
		try {  
		    Process p = Runtime.getRuntime().exec("ping -c 3 "+ ip);//ping3次   
		    int status = p.waitFor();   
		    if (status == 0) {   
		        result = "successful, ip=" + ip;  
		        return true;  
		    } else {   
		        result = "failed, cannot reach the IP="+ ip;  
		    }  
		} catch (IOException e) {   
		        result = "failed, IOException: " + StringUtil.exception2String(e); 
		} catch (InterruptedException e) {   
		       result = "failed, InterruptedException: " + StringUtil.exception2String(e); 
		} catch (Exception e) {   
		       result = "failed, InterruptedException: " + StringUtil.exception2String(e); 
		}
		 finally {  
			PushLog.inst().log("NetUtil.result=" + result); 
		}  
		  
		return false;  
	}
}
