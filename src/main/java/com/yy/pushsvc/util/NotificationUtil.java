/*
 * Static helpers that cancel a posted notification by its id and collapse the expanded status bar,
 * the latter by calling a hidden "statusbar" service method through reflection.
 */
package com.yy.pushsvc.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class NotificationUtil {
	public static void cancleNotification(Context context, int notificationID) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);   
		notificationManager.cancel(notificationID);   
	}
	
	public static void collapseStatusBar(Context context) {
	    Method collapse; 
	    try { 
	        Object statusBarManager = context.getSystemService("statusbar"); 
	        // Jelly Bean and older expose "collapse"; later versions expose "collapsePanels".
	        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) { 
	            collapse = statusBarManager.getClass().getMethod("collapse"); 
	        } else { 
	            collapse = statusBarManager.getClass().getMethod("collapsePanels"); 
	        } 
	        collapse.invoke(statusBarManager); 
	    } catch (Exception e) { 
	        e.printStackTrace(); 
	    } 
	}
}
