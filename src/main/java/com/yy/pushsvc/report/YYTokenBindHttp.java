/*
 * Registers the user's account with the push server over HTTP, on a background thread. bindAccount
 * checks the ticket and, under the singleton's lock, refuses with ON_PENDING while a bind is in
 * flight. Otherwise it picks the URL, fills the shared mJsonData payload, builds an account record
 * and hands both to a ReportTask thread. That thread saves the record, posts up to four times, and
 * keeps the ticket of a failed bind for getBindFailedAccount. It then reports metrics, dispatches
 * the result code through TokenStore and finally clears isRunning so the next bind can start.
 */
package com.yy.pushsvc.report;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.PushDBHelper;
import com.yy.pushsvc.simplify.TicketInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushHttpUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class YYTokenBindHttp {
	/**
	 * The single instance's monitor guards isRunning, both in bindAccount and asyncSubmitFrom and
	 * in the worker's final reset.
	 */
	private static final YYTokenBindHttp instance = new YYTokenBindHttp();
	/**
	 * True from the moment a ReportTask is started until its run() finishes. While it is set,
	 * bindAccount returns ON_PENDING and asyncSubmitFrom starts no thread.
	 */
	private Boolean isRunning = false;
	/**
	 * One payload shared across binds: setReportValue overwrites its keys, isTokenValid backfills
	 * token fields between attempts, and run reads account and ticket fields back after the
	 * retries.
	 */
	private JSONObject mJsonData =  new JSONObject();
	/**
	 * Static target URL, rewritten by setRequestUrl before every bind.
	 */
	private static String m_url;
	public static String tag = "YYTokenBindHttp";

	public static YYTokenBindHttp getinstance()
	{
		return instance;
	}

	public static String releaseBindUrl = "https://short-push.example/push/RegPushApp";
	public static String testBindUrl = "https://%s:4080/push/RegPushApp";
	/**
	 * Outcome of the latest run, one of the REPORT_* values, used for both the response report and
	 * the metrics counter.
	 */
	private static int reportState;
	public static int REPORT_SUCCESS = 0;
	public static int REPORT_FAILED = 1;
	public static int REPORT_TIMEOUT = 2;
	/**
	 * Text of the most recent failure cause, overwritten at each failing step and sent with the
	 * HTTP response report.
	 */
	private static volatile String uploadFailReason;

	/**
	 * Ticket of the last bind that did not succeed; a successful run sets it back to null.
	 */
	private TicketInfo failedTicketInfo;

	private YYTokenBindHttp()
	{
	}

	private class ReportTask implements Runnable {
		private Context mContext;
		private String reposeContent;
		private JSONObject responseJsonObject;
		/**
		 * Stays -1 until a post returns a response, and is the code dispatched whenever no JSON
		 * resCode is available.
		 */
		private int statusCode = -1;
		private PushDBHelper.PushAccountInfo mAccountInfo;

		public ReportTask(Context ctx, PushDBHelper.PushAccountInfo accountInfo) {
			super();
			this.mContext = ctx;
			this.mAccountInfo = accountInfo;
			// Resets the shared failure text so the report describes this task rather than an
			// earlier bind.
			uploadFailReason = "uploadInitState";
		}

		@Override
		public void run() {
			// The account record is persisted before any network attempt, so it is saved even if
			// every post fails.
			TokenStore.getInstance().saveBindInfo(mAccountInfo);
			PushReporter.getInstance().newReportReturnCodeToMetrics("AppBindByHttpState", "appBindReqByHttpCnt");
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
				if ( reportState != REPORT_SUCCESS ) {
					saveBindFailedAccount(mJsonData.optString("account"), mJsonData.optString("appTicketType"),
							mJsonData.optString("appTicket"));
				}
				PushReporter.getInstance().uploadHttpResponseToHiido(reportState, "AppBindResByHttpEventId", uploadFailReason);
				uploadReturnCodeToMetrics(reportState);
				if (reportState == REPORT_SUCCESS) {
					// Only a successful run parses the body. After a failure responseJsonObject
					// stays null, so the dispatched code is statusCode, for example 500 from the
					// last post or -1 if isTokenValid failed every time. A non-JSON body throws
					// here and skips the dispatch.
					responseJsonObject = new JSONObject(reposeContent);
					failedTicketInfo = null ;
				}
				int resCode = responseJsonObject != null && responseJsonObject.has("resCode") ?
								responseJsonObject.getInt("resCode") : statusCode ;
				TokenStore.getInstance().dispatchBindRes(mContext, mJsonData.getInt("appID"),
						mJsonData.getString("account"), resCode);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Kept outside the try so the flag is cleared even when reporting or dispatch throws.
			synchronized (instance) {
				isRunning = false;
			}
		}


		private boolean doSubmit() {
			try {
				// Checked before every attempt, so tokens that arrive during the waits are added
				// to the payload before the next post.
				if (!isTokenValid()) {
					return false;
				}
				PushLog.inst().log(tag + ".doSubmit start to upload");
				// The third argument is true whenever the URL was built from a configured or test
				// IP.
				PushHttpUtil.PushHttpResp mResult = PushHttpUtil.post(m_url, mJsonData.toString(),
						!m_url.equals(releaseBindUrl));
				statusCode = mResult.statusCode;
				uploadFailReason = "httpStatusCode:" + statusCode + ", reason:" + mResult.reason;
				// Only the HTTP status decides here; a resCode in the body is not checked until
				// run dispatches it.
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
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				uploadFailReason = e.toString();
				PushLog.inst().log(tag + ".doSubmit, post failed " + e.toString());
			}
			return false;
		}
	}

	/**
	 * Test-and-set under the lock, so at most one ReportTask thread exists at a time.
	 */
	private void asyncSubmitFrom(Context context, PushDBHelper.PushAccountInfo accountInfo)
	{
		boolean startThread = false;
		synchronized (instance) {
			if (!isRunning) {
				isRunning = true;
				startThread = true;
			}
		}

		if (startThread) {
			ReportTask task = new ReportTask(context, accountInfo);
			Thread thread = new Thread(task);
			thread.start();
		}
	}

	/**
	 * Returns PARAM_ERROR for a null ticket or an empty uid or appTicket, ON_PENDING while a bind
	 * runs, and SUCCESS once a worker has been started. The bind's real result arrives later
	 * through TokenStore.dispatchBindRes.
	 */
	public YYPushKitErrorCodes bindAccount(TicketInfo ticketInfo) {
        if (ticketInfo == null) {
            PushLog.inst().log("YYPush.bindAccountByHttp, can't bind null ticketInfo");
            return YYPushKitErrorCodes.PARAM_ERROR;
        }
        if (StringUtil.isNullOrEmpty(ticketInfo.uid) || StringUtil.isNullOrEmpty(ticketInfo.appTicket)) {
            PushLog.inst().log("YYPush.bindAccountByHttp, can't error ticketInfo!!" + ticketInfo);
            return YYPushKitErrorCodes.PARAM_ERROR;
        }
        synchronized (instance) {
            if (isRunning) {
                return YYPushKitErrorCodes.ON_PENDING;
            }

            // Inside the lock, so the URL and payload are only rewritten when no worker is reading
            // them.
            String sysToken = TokenStore.getInstance().getSysToken();
            String umengToken = TokenStore.getInstance().getUMengToken();
            Context context = YYPush.getInstace().getContext();

            setRequestUrl();
            setReportValue(context, ticketInfo, sysToken, umengToken);
            asyncSubmitFrom(context, getBindInfo(context, sysToken, umengToken));
            PushLog.inst().log(
                    "YYPush.bindAccount, call asyncSubmitFrom, appid = " + AppPushInfo.getYYKey(context) + ", ticketInfo = "
                            + ticketInfo);
        }

        return YYPushKitErrorCodes.SUCCESS;
    }

	/**
	 * A configured IP takes precedence over a test IP, and each is substituted into testBindUrl's
	 * %s. With both empty the release URL is used.
	 */
	private void setRequestUrl() {
		String url = releaseBindUrl;
		if (!AppPushInfo.getConfigIp().equals("")) {
			url = String.format(testBindUrl, AppPushInfo.getConfigIp());
			PushLog.inst().log(tag + ".setRequestUrl, use config ip, ip : " + AppPushInfo.getConfigIp());
		} else if (!AppPushInfo.getTestIP().equals("")) {
			url = String.format(testBindUrl, AppPushInfo.getTestIP());
			PushLog.inst().log(tag + ".setRequestUrl, connect to Test Environment :" + AppPushInfo.getTestIP());
		} else {
			PushLog.inst().log(tag + ".setRequestUrl, connect to Production Environment");
		}
		m_url = url;
	}

	/**
	 * Every call overwrites the same keys; if a put throws, the keys after it keep the values from
	 * the previous bind. appTicketType is stored as a string and parsed back to an int by
	 * saveBindFailedAccount.
	 */
	private void setReportValue(Context context, TicketInfo ticketInfo, String sysToken, String umengToken) {
		try {
			PushLog.inst().log("YYTokenBindHttp.setReportValue ticket:" + ticketInfo);
			mJsonData.put("appID", AppPushInfo.getYYKey(context));
			mJsonData.put("account", ticketInfo.uid);
			mJsonData.put("ticket", AppPushInfo.getYYAuthTicket(context));
			mJsonData.put("sdkVer", String.valueOf(AppPushInfo.getYYPushVersionNo(context)));
			mJsonData.put("appVer", AppPushInfo.getAppVersion());
			mJsonData.put("term", "1");
			mJsonData.put("multiBind", false);
			mJsonData.put("tokenID", TokenStore.getInstance().getTokenID());
			mJsonData.put("deviceID", TokenStore.getInstance().getDeviceID());
			mJsonData.put("thirdtokenSys", sysToken);
			mJsonData.put("thirdtokenNonSys", umengToken);
			mJsonData.put("thirdtokenMask", String.valueOf(TokenStore.getInstance().getTokenMask()));
			mJsonData.put("appTicket", ticketInfo.appTicket);
			mJsonData.put("appTicketType", String.valueOf(ticketInfo.tickType));
        } catch (JSONException e) {
            PushLog.inst().log("YYTokenBindHttp.setReportValue exception " + e.getMessage());
        }
    }

	/**
	 * This is the record that run saves through TokenStore.saveBindInfo. The ticket and tokens are
	 * turned into bytes with the platform default charset.
	 */
	private PushDBHelper.PushAccountInfo getBindInfo(Context context, String sysToken, String umengToken) {
		PushDBHelper.PushAccountInfo pushAccountInfo = new PushDBHelper.PushAccountInfo();
		pushAccountInfo.mAppID = AppPushInfo.getYYKey(context);
		pushAccountInfo.mAppver = AppPushInfo.getAppVersion();
		pushAccountInfo.mTicket = AppPushInfo.getYYAuthTicket(context).getBytes();
		pushAccountInfo.mMulti = false;
		pushAccountInfo.mSysToken = sysToken.getBytes();
		pushAccountInfo.mThirdToken = umengToken.getBytes();
		return pushAccountInfo;
	}

	/**
	 * Any state other than success or failed is counted as a timeout.
	 */
	private void uploadReturnCodeToMetrics(int state) {
		if (state == REPORT_SUCCESS) {
			PushReporter.getInstance().newReportReturnCodeToMetrics("AppBindByHttpState", "appBindResByHttpSucCnt");
		} else if (state == REPORT_FAILED) {
			PushReporter.getInstance().newReportReturnCodeToMetrics("AppBindByHttpState", "appBindsResByHttpFailCnt");
		} else {
			PushReporter.getInstance().newReportReturnCodeToMetrics("AppBindByHttpState", "appBindResByHttpTimeoutCnt");
		}
	}

	/**
	 * Requires a non-empty token ID. It then prefers the non-system third-party token over the
	 * system one, writing whichever is chosen into the payload if the payload's copy is empty. If
	 * an exception is thrown, it returns false without updating uploadFailReason.
	 */
	private boolean isTokenValid() {
		try {
			if (TokenStore.getInstance().getTokenID() == null
			 || TokenStore.getInstance().getTokenID().equals("")) {
				PushLog.inst().log(tag + ".isTokenValid yyToken is null");
				uploadFailReason = "yyToken is null";
				return false;
			}

			if (mJsonData.optString("tokenID").equals("")) {
				mJsonData.put("tokenID",TokenStore.getInstance().getTokenID());
			}
			PushLog.inst().log(tag + ".isTokenValid yyToken is not null");

			if (!TokenStore.getInstance().getUMengToken().equals("")) {
				if (mJsonData.getString("thirdtokenNonSys").equals("")) {
					mJsonData.put("thirdtokenNonSys", TokenStore.getInstance().getUMengToken());
				}
				PushLog.inst().log(tag + ".isTokenValid umengToken is not empty");
				return true;
			} else if (!TokenStore.getInstance().getSysToken().equals("")) {
				if (mJsonData.getString("thirdtokenSys").equals("")) {
					mJsonData.put("thirdtokenSys", TokenStore.getInstance().getSysToken());
				}
				PushLog.inst().log(tag + ".isTokenValid umengToken is empty and sysToken is not empty");
				return true;
			} else {
				PushLog.inst().log(tag + ".isTokenValid umengToken and sysToken are empty");
				uploadFailReason = "sysToken and umengToken are empty";
				return false;
			}
		} catch (Exception e) {
			PushLog.inst().log(tag + ".isTokenValid exception:" + e.toString());
		}
		return false;
	}

	/**
	 * Integer.valueOf throws on a non-numeric type string; in that case the failure is only logged
	 * and failedTicketInfo keeps its previous value.
	 */
	private void saveBindFailedAccount(String uid,  String ticketType, String ticket) {
		try {
			failedTicketInfo = new TicketInfo(uid, Integer.valueOf(ticketType), ticket);
		} catch (Throwable e) {
			PushLog.inst().log("saveBindFailedAccount failed!!" + Log.getStackTraceString(e));
		}
	}

	/**
	 * Returns null before any failure and after a later successful bind.
	 */
	public TicketInfo getBindFailedAccount() {
		return failedTicketInfo;
	}
}
