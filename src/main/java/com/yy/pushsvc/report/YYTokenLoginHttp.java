/*
 * Logs the device in to the push server and gets its token, with the whole exchange blocking the
 * calling thread. registerYYPush picks the URL, fills mJsonData with device details and the
 * current tokens, then calls syncSubmitFrom. That method posts up to four times, counting an
 * attempt as successful only on HTTP 200 with a non-empty body whose resCode, if present, is 200;
 * a resCode of 401 clears the stored device info. On success it retries pending tag operations,
 * dispatches the token and calls the token callback. On every run it reports metrics and stores
 * the ctrlPolicy switch taken from the response.
 */
package com.yy.pushsvc.report;

import android.content.Context;
import android.os.Build;

import com.yy.hiidostatis.inner.util.hdid.DeviceProxy;
import com.yy.pushsvc.receiver.YYPushCallBackManager;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushHttpUtil;
import com.yy.pushsvc.util.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class YYTokenLoginHttp {
	private static final YYTokenLoginHttp instance = new YYTokenLoginHttp();
	/**
	 * A plain flag with no lock, set and cleared inside syncSubmitFrom on the caller's thread.
	 */
	private boolean isRunning = false;
	/**
	 * Kept across calls; it holds the body of the most recent HTTP 200 response, which can be
	 * null.
	 */
	private String reposeContent;
	private String mUrl;
	/**
	 * Reused by every login; setReportValue overwrites its keys each time.
	 */
	private JSONObject mJsonData = new JSONObject();

	public static YYTokenLoginHttp getinstance() {
		return instance;
	}
	private static String TAG = "YYTokenLoginHttp";
	public static String releaseLoginUrl = "https://short-push.example/push/PushLogin";
	public static String testLoginUrl = "https://%s:4080/push/PushLogin";
	private static int reportState;
	public static int REPORT_SUCCESS = 0;
	public static int REPORT_FAILED = 1;
	public static int REPORT_TIMEOUT = 2;
	public static String tag = "YYTokenLoginHttp";
	private static volatile String uploadFailReason;

	private YYTokenLoginHttp()
	{
	}

	private boolean doSubmit() {
		try {
			PushLog.inst().log(tag + ".doSubmit start to upload");
			PushHttpUtil.PushHttpResp mResult = PushHttpUtil.post(mUrl, mJsonData.toString(), !mUrl.equals(releaseLoginUrl));
			int statusCode = mResult.statusCode;
			uploadFailReason = "httpStatusCode:" + statusCode + ", reason:" + mResult.reason;
			if (statusCode != HttpURLConnection.HTTP_OK) {
				PushLog.inst().log(tag + ".doSubmit postfrom data error " + statusCode);
				return false;
			}

			reposeContent = mResult.result;
			PushLog.inst().log(tag + ".doSubmit, mResult.content = " + reposeContent);
			// 服务器未返回content
			if (reposeContent == null || reposeContent.isEmpty()) {
				uploadFailReason = "reposeContent is null or empty statusCode:" + statusCode;
				return false;
			}

			// 服务器返回的resCode不是200时视为失败，401时删除yyToken
			JSONObject jsonData = new JSONObject(reposeContent);
			// A body without resCode counts as success.
			if (jsonData.has("resCode")) {
				int errorCode = jsonData.getInt("resCode");
				if( errorCode != HttpURLConnection.HTTP_OK) {
					PushLog.inst().log(TAG + ".doSubmit post from push server resCode:" + errorCode);
					uploadFailReason = "push server return resCode:" + errorCode;
					if( errorCode == 401 ) {
						PushLog.inst().log(TAG + ".doSubmit post from data errorcode is 401, remove yyToken from db");
						// The attempt still returns false, and the remaining retries run with the
						// same payload.
						TokenStore.getInstance().removeDeviceinfo();
					}
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			uploadFailReason = e.toString();
			PushLog.inst().log(tag + ".doSubmit, post failed " + e.toString());
		}
		return false;
	}

	private void syncSubmitFrom(Context mContext)
	{
		// A call made while another is in progress returns at once and does nothing.
		if (!isRunning) {
			isRunning = true;
			uploadFailReason = "uploadInitState";
			PushReporter.getInstance().newReportReturnCodeToMetrics("YYLoginstate", "YYLoginReqByHttpCnt");
			reportState = REPORT_TIMEOUT;
			// 最多尝试4次，每次失败后的等待时间递增
			for (int remainCount = 5; --remainCount > 0;) {
				if (doSubmit()) {
					reportState = REPORT_SUCCESS;
					break;
				}
				try {
					reportState = REPORT_FAILED;
					Thread.sleep(500 * (5 - remainCount) + 5000);
				} catch (InterruptedException e) {
					uploadFailReason = e.getMessage();
					PushLog.inst().log(tag + ".run sleep exception " + e.getMessage());
					break;
				}
			}

			try {
				PushReporter.getInstance().uploadHttpResponseToHiido(reportState, "YyTokenResEventId", uploadFailReason);
				JSONObject jsonData;
				// Falls back to the request payload when no body was stored. setReportValue never
				// puts a ctrlPolicy key, so in that case the switch step only logs.
				if (reposeContent == null) {
					jsonData = mJsonData;
				} else {
					jsonData = new JSONObject(reposeContent);
				}
				if( reportState == REPORT_SUCCESS )
				{
					// Re-sends any tag set or delete that the tag classes report as previously
					// failed, now that login has succeeded.
					if (YYSetTagHttp.getInstance().getPostFailedTag() != null) {
						YYSetTagHttp.getInstance().setTag(YYSetTagHttp.getInstance().getPostFailedTag(),
								YYSetTagHttp.getInstance().getAppendValue());
					}
					if (YYDelTagHttp.getInstance().getPostFailTag() != null) {
						YYDelTagHttp.getInstance().delTag(YYDelTagHttp.getInstance().getPostFailTag());
					}

					// 上传成功后，回调
					TokenStore.getInstance().dispatchToken(mContext, "yypush", jsonData.getString("tokenID"));
					String token = jsonData.getString("tokenID");
					if (token != null && YYPushCallBackManager.getInstance().getPushTokenCallBack() != null) {
						PushLog.inst().log(tag + ".onToken , call IYYPushTokenCallback.onSuccess, token = " + token);
						YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(token);
					}

				}

				// 统计登陆成功失败次数
				uploadReturnCodeToMetrics(reportState);

				// 更新极光开关是否打开
				if (jsonData.has("ctrlPolicy")) {
					JSONObject ctrlPolicyJsonObj = jsonData.getJSONObject("ctrlPolicy");
					if (ctrlPolicyJsonObj.has("JiGuangPushSwitch")) {
						String jiGuangPushSwitch=String.valueOf(ctrlPolicyJsonObj.getBoolean("JiGuangPushSwitch"));
						PushLog.inst().log(TAG + ".syncSubmitFrom JiGuangPushSwitch:" + jiGuangPushSwitch);
						TokenStore.getInstance().saveJiGuangPushSwitchToDb(mContext, jiGuangPushSwitch);
					}else{
						PushLog.inst().log(TAG + ".syncSubmitFrom jsonData ctrlPolicy has no JiGuangPushSwitch");
					}
				}else{
					PushLog.inst().log(TAG + ".syncSubmitFrom jsonData  has no ctrlPolicy");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Flips the flag set above back to false so the next registerYYPush can run.
			isRunning = !isRunning;
		}
	}

	/**
	 * Runs the URL choice, payload build and full retry loop on the caller's thread, so it can
	 * block for the request times plus up to 25 s of waits.
	 */
	public void registerYYPush(Context context) {
		PushLog.inst().log(TAG + ".registerYYPush, begin to registerYYPush.");
		setRequestUrl();
		setReportValue(context);
		PushLog.inst().log(
				"YYPush.registerYYPush, call syncSubmitFrom, appid = " + AppPushInfo.getYYKey(context));
		syncSubmitFrom(context);
	}

	/**
	 * Uses the same precedence as the bind URL: configured IP first, then test IP, then the
	 * release URL.
	 */
	private void setRequestUrl()
	{
		String baseURL = releaseLoginUrl;
		if ( !AppPushInfo.getConfigIp().equals("")) {
			baseURL = String.format(testLoginUrl, AppPushInfo.getConfigIp());
			PushLog.inst().log(TAG + ".setRequestUrl, login to config ip, ip : " + AppPushInfo.getConfigIp());
		} else if (!AppPushInfo.getTestIP().equals("")) {
			baseURL = String.format(testLoginUrl, AppPushInfo.getTestIP());
			PushLog.inst().log(TAG + ".setRequestUrl, login to Test Environment :" + AppPushInfo.getTestIP());
		} else {
			PushLog.inst().log(TAG + ".setRequestUrl, login to Production Environment");
		}
		mUrl = baseURL;
	}

	/**
	 * Device details go into a nested deviceInfo object. The token fields are read from TokenStore
	 * at call time and sent as they are, with no validity check.
	 */
	private void setReportValue(Context context)
	{
		try {
			PushLog.inst().log("YYTokenLoginHttp.setReportValue");
			JSONObject deviceObj = new JSONObject();
			// 手机信息
			deviceObj.put("brand", Build.BRAND);
			deviceObj.put("model", Build.MODEL);
			deviceObj.put("android_sdk_ver", Build.VERSION.SDK);
			deviceObj.put("sys_ver", Build.VERSION.RELEASE);
			deviceObj.put("app_ver", AppPushInfo.getAppVersion());

			mJsonData.put("appid", AppPushInfo.getYYKey(context));
			mJsonData.put("sdkVer", AppPushInfo.getYYPushVersionNo(context));
			mJsonData.put("verify", "");
			mJsonData.put("hdid", DeviceProxy.getHdid(context));
			mJsonData.put("macAddr", AppPushInfo.getMac(context));
			mJsonData.put("cliType", 0);
			mJsonData.put("tokenID", TokenStore.getInstance().getTokenID());
			mJsonData.put("deviceID", TokenStore.getInstance().getDeviceID());
			mJsonData.put("thirdtokenSys", TokenStore.getInstance().getSysToken());
			mJsonData.put("thirdtokenNonSys", TokenStore.getInstance().getUMengToken());
			mJsonData.put("thirdtokenMask", String.valueOf(TokenStore.getInstance().getTokenMask()));
			mJsonData.put("deviceInfo", deviceObj);
		} catch (JSONException e) {
			PushLog.inst().log("YYTokenLoginHttp.setReportValue exception " + e.getMessage());
		}
	}

	/**
	 * Any state other than success or failed is counted as a timeout.
	 */
	private void uploadReturnCodeToMetrics(int state) {
		if (state == REPORT_SUCCESS) {
			PushReporter.getInstance().newReportReturnCodeToMetrics("YYLoginstate", "YYLoginResByHttpSucCnt");
		} else if (state == REPORT_FAILED) {
			PushReporter.getInstance().newReportReturnCodeToMetrics("YYLoginstate", "YYLoginResFailCnt");
		} else {
			PushReporter.getInstance().newReportReturnCodeToMetrics("YYLoginstate", "YYLoginResTimeOutCnt");
		}
	}
}
