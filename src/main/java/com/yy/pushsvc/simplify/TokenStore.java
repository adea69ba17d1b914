/*
 * Keeps one process-wide store of push tokens, keyed by channel name, and uses it to route
 * incoming push messages and notification events to the host app. Tokens arrive through
 * dispatchToken/addToken: they are cached in mTokens, and most kinds are also written through
 * PushDBHelper, so init can restore them after a restart. getTokenMask and getSysToken read that
 * state to say which vendor channels are live. The dispatch methods drop duplicate messages,
 * record them, broadcast an Intent to the app's own package, and log delivery statistics both in
 * the database and over HTTP. init should run first: before it, mDbHelper is null and most
 * database work is skipped, though the statistics paths fetch the helper themselves.
 */
package com.yy.pushsvc.simplify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.pushsvc.PreMsgAdapter;
import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.report.YYPushReportStatisticsHttp;
import com.yy.pushsvc.report.YYTokenBindHttp;
import com.yy.pushsvc.report.YYTokenUnBindHttp;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenStore {


	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static TokenStore mInstance = new TokenStore();
	/**
	 * Null until init, or until a statistics or switch method fetches it. Methods that check for
	 * null quietly skip database work while it is unset.
	 */
	private volatile PushDBHelper mDbHelper = null;
	/**
	 * Makes init run once; later calls return at once, even with a different Context.
	 */
	private volatile boolean mIsInit = false;
	/**
	 * Starts as an empty object so that addToken can hold a "yypush" token before init; init then
	 * replaces it with the stored copy. The synchronized blocks lock whichever object this field
	 * holds at that moment.
	 */
	private volatile PushDBHelper.PushDeviceInfo mDeviceInfo = new PushDBHelper.PushDeviceInfo();
	/**
	 * Holds the bound account. saveBindInfo swaps the whole object, and removeBindInfo only clears
	 * mAccount.
	 */
	private volatile PushDBHelper.PushAccountInfo mBindInfo = new PushDBHelper.PushAccountInfo();

	/**
	 * Maps a channel category such as "yypush", "Xiaomi" or "Umeng" to the newest token seen in
	 * this process. It is not reloaded at startup, so it is empty until tokens are dispatched
	 * again.
	 */
	private ConcurrentHashMap<String, String> mTokens = new ConcurrentHashMap<>();
	/**
	 * Restored from the database in init. It stands in for vendor tokens while mTokens has none.
	 * One key is shared by all five vendor channels, so the last vendor to write it wins.
	 */
	private volatile String mThirdPartyToken = "";

	/**
	 * Same role as mThirdPartyToken, but for the Umeng channel and under its own database key.
	 */
	private volatile String mUmengToken = "";

	public static TokenStore getInstance() {
		return mInstance;
	}

	private TokenStore() {}

	/**
	 * Loads the stored device record. A record that is missing, or a field that is empty, is
	 * filled from AppPushInfo, and a null token becomes "", so getDeviceID and getTokenID have
	 * values to read. Being synchronized, two threads cannot both run the load.
	 */
	public synchronized void init(Context ctx) {
		if ( mIsInit )
			return ;

		mDbHelper = PushDBHelper.getInstance(ctx);
		mDeviceInfo = mDbHelper.getPushDeviceInfo();
		if ( mDeviceInfo == null ) {
			mDeviceInfo = new PushDBHelper.PushDeviceInfo();
			mDeviceInfo.mDeviceID = AppPushInfo.getDeviceID(ctx).getBytes();
			mDeviceInfo.mMac = AppPushInfo.getMac(ctx).getBytes();
			mDeviceInfo.mToken = "";
		} else {
			if ( mDeviceInfo.mDeviceID == null || mDeviceInfo.mDeviceID.length == 0 )
				mDeviceInfo.mDeviceID = AppPushInfo.getDeviceID(ctx).getBytes();
			if ( mDeviceInfo.mMac == null || mDeviceInfo.mMac.length == 0 )
				mDeviceInfo.mMac = AppPushInfo.getMac(ctx).getBytes();
			if ( mDeviceInfo.mToken == null )
				mDeviceInfo.mToken = "";
		}

		// Restores the persisted vendor and Umeng tokens, so getTokenMask and getSysToken work
		// before any vendor hands over a fresh token.
		if (mDbHelper.hasStrKey("DBKeyThirdPartyToken"))
			mThirdPartyToken = mDbHelper.getStrVal("DBKeyThirdPartyToken");

		if (mDbHelper.hasStrKey("DBKeyUmengToken"))
			mUmengToken = mDbHelper.getStrVal("DBKeyUmengToken");

		mIsInit = true;
	}

	/**
	 * Builds the string from the stored bytes with the platform default charset. If anything
	 * throws, such as a null byte array before init, it returns "".
	 */
	public String getDeviceID() {
		try {
			synchronized(mDeviceInfo) {
				return new String(mDeviceInfo.mDeviceID);
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the "yypush" token, which init sets to "" when none is stored.
	 */
	public String getTokenID() {
		try {
			synchronized(mDeviceInfo) {
				return mDeviceInfo.mToken;
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Always caches the token in memory first. "yypush" goes into the device record. The five
	 * vendor channels share the DBKeyThirdPartyToken key, and Umeng has its own key. Any other
	 * category, such as "GeTui", is kept only in memory.
	 */
	public void addToken(String category, String token) {
		synchronized(mTokens) {
			PushLog.inst().log("TokenStore.addToken, type = " + category + ",token = " + token);
			mTokens.put(category, token);
		}

		if ( mDbHelper != null ) {
			synchronized(mDbHelper) {
				if ( category.equals("yypush") ) {
					synchronized(mDeviceInfo) {
						// In effect, writes only when the stored token differs from the new one,
						// so delivering the same token again costs no database write.
						if (mDeviceInfo.mToken == null || mDeviceInfo.mToken.equals("")
								|| !mDeviceInfo.mToken.equals(token)) {
							mDeviceInfo.mToken = token;
							mDbHelper.savePushDeviceInfo(mDeviceInfo);
						}
					}
				} else {
					if (category.equals("Xiaomi") || category.equals("HUAWEI") || category.equals("OPPO") || category.equals("Meizu") || category.equals("vivo")) {
						mDbHelper.addOrUpdateStrKey2StrVal("DBKeyThirdPartyToken", token);
					}
					if (category.equals("Umeng")) {
						mDbHelper.addOrUpdateStrKey2StrVal("DBKeyUmengToken", token);
					}
				}
			}
		} else {
			// Before init there is no database, so the "yypush" token is only set on the in-memory
			// record and nothing is saved.
			if ( category.equals("yypush")) {
				//this case;addtoken but before getdb
				mDeviceInfo.mToken = token;
			}
		}
		// Each new token triggers a retry of any bind or unbind that failed earlier. A pending
		// unbind is marked by a non-empty account string, a pending bind by a non-null account.
		if (YYTokenBindHttp.getinstance().getBindFailedAccount() != null) {
			YYTokenBindHttp.getinstance().bindAccount(YYTokenBindHttp.getinstance().getBindFailedAccount());
		}
		if (!YYTokenUnBindHttp.getinstance().getUnBindFailedAccount().equals("")) {
			YYTokenUnBindHttp.getinstance().unBindAccount(YYTokenUnBindHttp.getinstance().getUnBindFailedAccount());
		}
	}

	/**
	 * Returns the channel bits: Xiaomi 1, HUAWEI 2, Meizu 16, OPPO 32, vivo 64, plus 4 when an
	 * Umeng token is known. These are the same numbers convertChannelType uses. Vendors are tried
	 * in a fixed order and the first match wins. A stored token counts for a vendor only when the
	 * device maker or brand matches, because the shared key does not record which vendor wrote it.
	 * Example: a "honor" device with a stored vendor token and an Umeng token gives 2 + 4 = 6.
	 */
	public int getTokenMask() {
		synchronized(mTokens) {
			if ( mTokens.containsKey("Xiaomi")|| (!TextUtils.isEmpty(mThirdPartyToken) && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")))
			{
				return !mTokens.containsKey("Umeng") && TextUtils.isEmpty(mUmengToken) ? 1 : 5;
			} else if(mTokens.containsKey("HUAWEI") || (!TextUtils.isEmpty(mThirdPartyToken)
					&& (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.MANUFACTURER.equalsIgnoreCase("honor")))){
				return !mTokens.containsKey("Umeng")&& TextUtils.isEmpty(mUmengToken) ? 2 : 6;
			} else if(mTokens.containsKey("OPPO") || (!TextUtils.isEmpty(mThirdPartyToken) && Build.BRAND.equals("OPPO"))){
				return !mTokens.containsKey("Umeng")&& TextUtils.isEmpty(mUmengToken) ? 32 : 36;
			} else if(mTokens.containsKey("Meizu") || (!TextUtils.isEmpty(mThirdPartyToken) && Build.BRAND.equalsIgnoreCase("Meizu"))){
				return !mTokens.containsKey("Umeng")&& TextUtils.isEmpty(mUmengToken) ? 16 : 20;
			} else if(mTokens.containsKey("vivo") || (!TextUtils.isEmpty(mThirdPartyToken) && Build.MANUFACTURER.equals("vivo"))){
				return !mTokens.containsKey("Umeng")&& TextUtils.isEmpty(mUmengToken) ? 64 : 68;
			} else if ( mTokens.containsKey("Umeng") || !TextUtils.isEmpty(mUmengToken)  )
				return 4;
			return 0;
		}
	}

	/**
	 * Picks the first vendor present in memory, in the same order as getTokenMask, and otherwise
	 * falls back to the stored vendor token, which may be "". Unlike getTokenMask, the fallback
	 * does not check the device maker.
	 */
	public String getSysToken() {
		String token = "";
		try {
			synchronized(mTokens) {

				if ( mTokens.containsKey("Xiaomi") ) {
					token = mTokens.get("Xiaomi");
				} else if(mTokens.containsKey("HUAWEI")) {
					token = mTokens.get("HUAWEI");
				} else if(mTokens.containsKey("OPPO")) {
					token = mTokens.get("OPPO");
				} else if(mTokens.containsKey("Meizu")) {
					token = mTokens.get("Meizu");
				} else if(mTokens.containsKey("vivo")) {
					token = mTokens.get("vivo");
				} else {
					token = mThirdPartyToken;
				}
			}
		} catch (Exception e) {
			PushLog.inst().log("TokenStore.getSysToken:  exception" + e.toString());
			return token;
		}
		PushLog.inst().log("TokenStore.getSysToken:  " + token);
		return token;
	}

	/**
	 * Prefers the Umeng token cached in this process over the one restored from the database.
	 */
	public String getUMengToken() {
		String token = "";
		try {
			synchronized (mTokens) {
				if ( mTokens.containsKey("Umeng")) {
					token = mTokens.get("Umeng");
				} else {
					token = mUmengToken;
				}
			}
		} catch(Exception e) {
			PushLog.inst().log("TokenStore.getUMengToken, exception : " + e.toString());
			return token;
		}
		PushLog.inst().log("TokenStore.getUMengToken: " + token);
		return token;
	}

	/**
	 * Parses the bound account as a number. An empty account gives 0, and so does anything that
	 * throws, such as a non-numeric value or a null mAccount. Example: "12345" gives 12345 and
	 * "abc" gives 0.
	 */
	public long getBindAccount() {
		long account = 0;
		synchronized (mBindInfo) {
			try {
				if ( !mBindInfo.mAccount.equals("")) {
					account = Long.parseLong(mBindInfo.mAccount);
				}
			}  catch (Exception e) {
				account = 0;
			}

		}
		return account;
	}

	/**
	 * Only swaps the in-memory account object, and only once a database helper exists. Nothing is
	 * written to the database here.
	 */
	public void saveBindInfo(PushDBHelper.PushAccountInfo info) {
		if ( mDbHelper != null ) {
			synchronized(mDbHelper) {
				synchronized(mBindInfo) {
					mBindInfo = info;
				}
			}
		}

	}

	/**
	 * Clears the account so that getBindAccount returns 0. Before init this does nothing.
	 */
	public void removeBindInfo() {
		if ( mDbHelper != null ) {
			synchronized(mDbHelper) {
				synchronized(mBindInfo) {
					mBindInfo.mAccount = "";
				}
			}
		}
	}

	/**
	 * The duplicate check and the insert run under the same mDbHelper lock, so two threads with
	 * the same message id cannot both pass the check. isDuplicateMsg takes that lock again, which
	 * is fine because the lock is reentrant.
	 */
	public void saveRecvMsg(PushDBHelper.PushRecvMsg msg) {
		if ( mDbHelper != null ) {
			synchronized(mDbHelper) {
				if ( !isDuplicateMsg(msg.mMsgID) )
					mDbHelper.saveRecvMsg(msg);
			}
		}
	}

	/**
	 * With no database helper, this always says "not a duplicate", so nothing is filtered before
	 * init.
	 */
	public boolean isDuplicateMsg(long msgid) {
		if ( mDbHelper != null ) {
			synchronized(mDbHelper) {
				return mDbHelper.isDuplicateMsg(msgid);
			}
		} else
			return false;
	}

	/**
	 * Deletes only the stored device record; the in-memory mDeviceInfo stays as it is.
	 */
	public void removeDeviceinfo(){
		if ( mDbHelper != null ) {
			synchronized(mDbHelper) {
				if (mDbHelper != null) {
					mDbHelper.removePushDeviceInfo();
				}
			}
		}
	}

	/**
	 * A null or empty token is ignored: it is neither stored nor broadcast. The token is stored
	 * before the broadcast, so a receiver that reads TokenStore already sees it. The Intent goes
	 * only to the app's own package, with the token encoded as bytes in the default charset.
	 */
	public void dispatchToken(Context ctx, String category, String token) {
		PushLog.inst().log("TokenStore.dispatcherToken, token from: " + category + ",value:" + token);
		if (TextUtils.isEmpty(token)) {
			return ;
		}
		addToken(category, token);
		String action = AppPushInfo.getPushReceiverAction(ctx);
		Intent intent = new Intent(action);
		final Context appContext = ctx.getApplicationContext();
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("token_key_v1", token.getBytes());
		intent.putExtra("RealTokenType", category);
		ctx.sendBroadcast(intent);
	}

	/**
	 * The result code is passed through unchanged. appId is only logged, and the same holds for
	 * the delete-tag, bind and unbind result methods below.
	 */
	public void dispatchSetTagRes(Context ctx, int appId, int result) {
		PushLog.inst().log("TokenStore.dispatchSetTagRes, appID/rescode = " + appId + "/" + result);
		String action = AppPushInfo.getPushReceiverAction(ctx);
		Intent intent = new Intent(action);
		final Context appContext = ctx.getApplicationContext();
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("setTagRes", result);
		ctx.sendBroadcast(intent);
	}

	public void dispatchDelTagRes(Context ctx, int appId, int result) {
		PushLog.inst().log("TokenStore.dispatchDelTagRes, appID/rescode = " + appId + "/" + result);
		String action = AppPushInfo.getPushReceiverAction(ctx);
		Intent intent = new Intent(action);
		final Context appContext = ctx.getApplicationContext();
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("delTagRes", result);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Sends the account along with the result, so the receiver can tell which bind the code
	 * belongs to.
	 */
	public void dispatchBindRes(Context ctx, int appId, String account, int result) {
		PushLog.inst().log("TokenStore.dispatchBindRes, appId/account/rescode = " + appId + "/" + account + "/" + result);
		String action = AppPushInfo.getPushReceiverAction(ctx);
		Intent intent = new Intent(action);
		final Context appContext = ctx.getApplicationContext();
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("RegPushAppRes", result);
		intent.putExtra("account", account);
		ctx.sendBroadcast(intent);
	}

	public void dispatchUnBindRes(Context ctx, int appId, String account, int result) {
		PushLog.inst().log("TokenStore.dispatchUnBindRes, appId/account/rescode = " + appId + "/" + account + "/" + result);
		String action = AppPushInfo.getPushReceiverAction(ctx);
		Intent intent = new Intent(action);
		final Context appContext = ctx.getApplicationContext();
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("UnregPushAppRes", result);
		intent.putExtra("account", account);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Malformed JSON returns false without broadcasting anything or recording statistics.
	 */
	public boolean dispacthMsg(Context ctx, String channelType, String msgStr) {
		try {

			JSONObject msg = new JSONObject(msgStr);
			return dispacthMsg(ctx, channelType, msg);
		} catch (JSONException e) {
			PushLog.inst().log("TokenStore.dispatcher msg (" + msgStr + ") error: " + StringUtil.exception2String(e));
			return false;
		}
	}

	/**
	 * Steps, in order: read msgid (0 if absent), stop with false on a duplicate, save a received
	 * record, read the payload and pushid, let a PreMsgAdapter rewrite the payload, broadcast,
	 * record statistics for known channels, send the arrival event, and return true. Any exception
	 * along the way is logged and returns false.
	 */
	public boolean dispacthMsg(Context ctx, String channelType, JSONObject msg) {
		try {
			String payload = "";
			long msgid = 0;
			long pushid = 0;
			msgid = getLongFromJsonObject(msg, "msgid");
			if ( isDuplicateMsg(msgid) ) {
				PushLog.inst().log("TokenStore.dispactherMsg from json msgid=" + msgid + ", db has same msgid and fiter the pushmsg.");
				return false;
			}

			//save current recv message to database
			PushDBHelper.PushRecvMsg recvMsg = new PushDBHelper.PushRecvMsg(msgid, String.valueOf(getBindAccount()), channelType, mTokens.get(channelType));
			saveRecvMsg(recvMsg);
			payload = getStringFromJsonObject(msg, "payload");
			pushid = getLongFromJsonObject(msg, "pushid");

			// If the adapter fails, for example because the payload is not JSON, the error is
			// caught and the original payload is kept.
			try {
				PreMsgAdapter preMsgAdapter = YYPush.getInstace().getPreMsgAdapter();
				if (null != preMsgAdapter) {
					payload = preMsgAdapter.getPayload(new JSONObject(payload)).toString();
				}
			} catch (Throwable e) {
				PushLog.inst().log("TokenStore.dispactherMsg PreMsgAdapter/erro= " + e);
			}
			PushLog.inst().log("TokenStore.dispactherMsg from json msgid=" + msgid + ", channeltype = " + channelType);
			String action = AppPushInfo.getPushReceiverAction(ctx);
			Intent intent = new Intent(action);
			intent.putExtra("ChannelType", channelType);
			intent.putExtra("payload", payload.getBytes());
			intent.putExtra("MsgID", msgid);
			intent.putExtra("PushID", pushid);
			final Context appContext = ctx.getApplicationContext();
			intent.setPackage(appContext.getPackageName());
			ctx.sendBroadcast(intent);

			// Only channels known to convertChannelType are reported, so "yypush" is not. Umeng
			// reports its own token; every other channel reports getSysToken. Stat 2 marks an
			// arrival.
			if(convertChannelType(channelType) != -1){
				String thirdPartyToken = "";
				if (convertChannelType(channelType) != 4){
					thirdPartyToken = getSysToken();
				} else {
					thirdPartyToken = getUMengToken();
				}
				JSONObject reportObject = new JSONObject();
				reportObject.put("type", convertChannelType(channelType));
				reportObject.put("msgID", msgid);
				reportObject.put("pushID", pushid);
				reportObject.put("stat", 2);
				reportObject.put("thirdToken", thirdPartyToken);

				JSONArray reportArray = new JSONArray();
				reportArray.put(reportObject);
				// Fetches the helper itself when init has not run, so the statistic is still
				// recorded before the HTTP upload.
				if(mDbHelper != null){
					mDbHelper.recordReportStatistics(channelType, msgid, pushid, 2, thirdPartyToken);
				} else {
					mDbHelper = PushDBHelper.getInstance(ctx);
					mDbHelper.recordReportStatistics(channelType, msgid, pushid, 2, thirdPartyToken);
				}
				//redundency enforce to report, not only update db info
				YYPushReportStatisticsHttp.getInstance().doReportStatisticsByHttp(ctx.getApplicationContext(), reportArray);
			}

			// Property values are strings, so the numbers and the result of the notification
			// permission check are converted to text.
			Property prop = new Property();
			prop.putString("msgid", String.valueOf(msgid));
			prop.putString("pushid", String.valueOf(pushid));
			prop.putString("unread", String.valueOf(false));
			prop.putString("NotificationPermission", String.valueOf(NotificationManagerCompat.from(ctx.getApplicationContext()).areNotificationsEnabled()));

			PushReporter.getInstance().reportNotificationEventToHiido(getBindAccount(), "PushMessageArrived", channelType, prop);
			return true;
		} catch (Exception e) {
			PushLog.inst().log("TokenStore.dispatcher msg (" + msg.toString() + ") error: " + StringUtil.exception2String(e));
			return false;
		}
	}

	/**
	 * If the string cannot be parsed, the failure is logged and nothing is broadcast or reported.
	 */
	public void dispatchNotification(Context ctx, String broadcastType, String channelType, String msgStr) {
		try {
			JSONObject msg = new JSONObject(msgStr);
			dispatchNotification(ctx, broadcastType, channelType, msg);
		} catch (JSONException e) {
			PushLog.inst().log("TokenStore.dispatcher notification (" + msgStr + ") error: " + StringUtil.exception2String(e));
			return ;
		}
	}

	/**
	 * Any Throwable is logged and swallowed, including the NullPointerException a null payload
	 * would cause, so callers never see a failure.
	 */
	public void sendBroadcast(Context ctx, String broadartype, String channeltype,long msgid, String payload, long pushid){
		try {
			String action = AppPushInfo.getPushReceiverAction(ctx);
			Intent intent = new Intent(action);
			intent.putExtra("PushBroadcastType", broadartype);
			intent.putExtra("NotificationPayload", payload.getBytes());
			intent.putExtra("MsgID", msgid);
			intent.putExtra("PushID", pushid);
			intent.putExtra("ChannelType", channeltype);
			final Context appContext = ctx.getApplicationContext();
			intent.setPackage(appContext.getPackageName());
			ctx.sendBroadcast(intent);
		} catch (Throwable e) {
			PushLog.inst().log("TokenStore.sendBroadcast msg (" + payload + ") error: " + e);
			return ;
		}
	}

	/**
	 * Unlike dispacthMsg, there is no duplicate check up front, so repeated events are still
	 * broadcast and reported. A received record is saved only when this channel has a token in
	 * memory, and saveRecvMsg still skips ids it already holds.
	 */
	public void dispatchNotification(Context ctx, String broadcastType, String channelType, JSONObject msg) {
		try {
			String payload = "";
			long msgid = 0;
			long pushid = 0;
			msgid = getLongFromJsonObject(msg, "msgid");
			payload = getStringFromJsonObject(msg, "payload");
			pushid = getLongFromJsonObject(msg, "pushid");

			//save current recv message to database
			if(mTokens.containsKey(channelType)){
				PushDBHelper.PushRecvMsg recvMsg = new PushDBHelper.PushRecvMsg(msgid, String.valueOf(getBindAccount()), channelType, mTokens.get(channelType));
				saveRecvMsg(recvMsg);
			}

			PushLog.inst().log("TokenStore.dispatcherNotification from json msgid=" + msgid + " broadcast type = " + broadcastType + ", msgtype = " + channelType);
			sendBroadcast(ctx, broadcastType, channelType, msgid, payload, pushid);

			String eventName = "";
			int stat = 0;
			// Every broadcastType other than "NotificationArrived" is treated as a click, with
			// stat 4.
			if (broadcastType.equals("NotificationArrived")) {
				eventName = "PushNotificationArrived";
				stat = 2;
			} else {
				eventName = "PushNotificationClicked";
				stat = 4;
			}

			if(convertChannelType(channelType) != -1){
				String thirdPartyToken = "";
				if (convertChannelType(channelType) != 4){
					thirdPartyToken = getSysToken();
				} else {
					thirdPartyToken = getUMengToken();
				}
				JSONObject reportObject = new JSONObject();
				reportObject.put("type", convertChannelType(channelType));
				reportObject.put("msgID", msgid);
				reportObject.put("pushID", pushid);
				reportObject.put("stat", stat);
				reportObject.put("thirdToken", thirdPartyToken);

				JSONArray reportArray = new JSONArray();
				reportArray.put(reportObject);
				if(mDbHelper != null){
					mDbHelper.recordReportStatistics(channelType, msgid, pushid, stat, thirdPartyToken);
				} else {
					mDbHelper = PushDBHelper.getInstance(ctx);
					mDbHelper.recordReportStatistics(channelType, msgid, pushid, stat, thirdPartyToken);
				}
				//redundency enforce to report, not only update db info
				YYPushReportStatisticsHttp.getInstance().doReportStatisticsByHttp(ctx.getApplicationContext(), reportArray);
			}

			Property prop = new Property();
			prop.putString("msgid", String.valueOf(msgid));
			prop.putString("pushid", String.valueOf(pushid));
			prop.putString("unread", String.valueOf(false));
			prop.putString("NotificationPermission", String.valueOf(NotificationManagerCompat.from(ctx.getApplicationContext()).areNotificationsEnabled()));

			PushReporter.getInstance().reportNotificationEventToHiido(getBindAccount(), eventName, channelType, prop);
		} catch (Exception e) {
			PushLog.inst().log("TokenStore.dispatchNotification msg (" + msg.toString() + ") error: " + StringUtil.exception2String(e));
			return ;
		}
	}

	/**
	 * Missing keys default to 0 or "". A non-numeric msgid or pushid throws NumberFormatException,
	 * which the catch turns into no broadcast and no report. This Intent carries no PushID, and
	 * the event properties leave out unread and NotificationPermission.
	 */
	public void dispatchNotification(Context ctx, String broadcastType, String channelType, Map<String,String> map) {
		long msgid = 0;
		long pushid = 0;
		String payload = "";
		try {
			if (map.containsKey("msgid"))
				msgid = Long.parseLong(map.get("msgid"));
			if (map.containsKey("pushid"))
				pushid = Long.parseLong(map.get("pushid"));
			if (map.containsKey("payload"))
				payload = map.get("payload");

			//save current recv message to database
			if(mTokens.containsKey(channelType)){
				PushDBHelper.PushRecvMsg recvMsg = new PushDBHelper.PushRecvMsg(msgid, String.valueOf(getBindAccount()), channelType, mTokens.get(channelType));
				saveRecvMsg(recvMsg);
			}

			PushLog.inst().log("TokenStore.dispatcherNotification from Map msgid=" + msgid + " broadcast type = " + broadcastType + ", msgtype = " + channelType);
			String action = AppPushInfo.getPushReceiverAction(ctx);
			Intent intent = new Intent(action);
			intent.putExtra("PushBroadcastType", broadcastType);
			intent.putExtra("NotificationPayload", payload.getBytes());
			intent.putExtra("MsgID", msgid);
			intent.putExtra("ChannelType", channelType);
			final Context appContext = ctx.getApplicationContext();
			intent.setPackage(appContext.getPackageName());
			ctx.sendBroadcast(intent);

			String eventName = "";
			int stat = 0;
			if (broadcastType.equals("NotificationArrived")) {
				eventName = "PushNotificationArrived";
				stat = 2;
			} else {
				eventName = "PushNotificationClicked";
				stat = 4;
			}

			if(convertChannelType(channelType) != -1){
				String thirdPartyToken = "";
				if (convertChannelType(channelType) != 4){
					thirdPartyToken = getSysToken();
				} else {
					thirdPartyToken = getUMengToken();
				}
				JSONObject reportObject = new JSONObject();
				reportObject.put("type", convertChannelType(channelType));
				reportObject.put("msgID", msgid);
				reportObject.put("pushID", pushid);
				reportObject.put("stat", stat);
				reportObject.put("thirdToken", thirdPartyToken);

				JSONArray reportArray = new JSONArray();
				reportArray.put(reportObject);
				if(mDbHelper != null){
					mDbHelper.recordReportStatistics(channelType, msgid, pushid, stat, thirdPartyToken);
				} else {
					mDbHelper = PushDBHelper.getInstance(ctx);
					mDbHelper.recordReportStatistics(channelType, msgid, pushid, stat, thirdPartyToken);
				}
				//redundency enforce to report, not only update db info
				YYPushReportStatisticsHttp.getInstance().doReportStatisticsByHttp(ctx.getApplicationContext(), reportArray);
			}

			Property prop = new Property();
			prop.putString("msgid", String.valueOf(msgid));
			prop.putString("pushid", String.valueOf(pushid));
			PushReporter.getInstance().reportNotificationEventToHiido(getBindAccount(), eventName, channelType, prop);
		} catch(Exception e) {
			Log.e("TokenStore", "dispatchNotification exception:" + e);
			return ;
		}
	}

	/**
	 * Returns "" when the key is missing or getString fails, so callers can call
	 * payload.getBytes() without a null check.
	 */
	private String getStringFromJsonObject(JSONObject msg, String key) {
		String value="";
		if(msg.has(key)) {
			try {
				value=msg.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Returns 0 when the key is missing or its value cannot be read as a long.
	 */
	private long getLongFromJsonObject(JSONObject msg, String key) {
		long value=0;
		if(msg.has(key)) {
			try {
				value=msg.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Matching is case-sensitive and covers only the seven listed names; anything else, such as
	 * "yypush", gives -1, which callers read as "no statistics". A null name throws
	 * NullPointerException from the string switch.
	 */
	private int convertChannelType(String chanenlType){
		int retCode = -1;
		switch(chanenlType){
			case "Xiaomi":
				retCode = 1;
				break;
			case "HUAWEI":
				retCode = 2;
				break;
			case "Umeng":
				retCode = 4;
				break;
			case "GeTui":
				retCode = 8;
				break;
			case "Meizu":
				retCode = 16;
				break;
			case "OPPO":
				retCode = 32;
				break;
			case "vivo":
				retCode = 64;
				break;
		}
		return retCode;
	}

	/**
	 * Deletes the stored statistic for this msgid and stat, fetching the helper if needed. It is
	 * synchronized on the store, like getUnReportedStasticsFromDb.
	 */
	public synchronized void removeReportedStatistics(Context ctx, long msgid, int stat){
		if(mDbHelper != null){
			mDbHelper.clearReportStatistics(msgid, stat);
		} else {
			mDbHelper = PushDBHelper.getInstance(ctx);
			mDbHelper.clearReportStatistics(msgid, stat);
		}
	}

	/**
	 * Returns null instead of an empty array when nothing is pending, so callers must check for
	 * null.
	 */
	public synchronized JSONArray getUnReportedStasticsFromDb(Context ctx){
		JSONArray unReportedStatics;
		PushLog.inst().log("TokenStore.getUnReportedStasticsFromDb");
		if(mDbHelper != null){
			unReportedStatics = mDbHelper.getUnReportedStatistics();
			if(unReportedStatics.length() != 0) {
				return unReportedStatics;
			} else {
				return null;
			}
		} else {
			mDbHelper = PushDBHelper.getInstance(ctx);
			unReportedStatics = mDbHelper.getUnReportedStatistics();
			if(unReportedStatics.length() != 0) {
				return unReportedStatics;
			} else {
				return null;
			}
		}
	}


	/**
	 * get JiGuang switch
	 * @return false -close  true open
	 */
	public boolean getJiGuangPushSwitch() {
		// Defaults to on when there is no helper or no stored value; once a value is stored, only
		// the exact text "true" counts as on.
		if (null != mDbHelper) {

			if (mDbHelper.hasStrKey("DBKeyJiGuangPushSwitch")) {
				if (mDbHelper.getStrVal("DBKeyJiGuangPushSwitch").equals("true")) {
					PushLog.inst().log("TokenStore.getJiGuangPushSwitch JiGuangSwitch is on");
					return true;
				}
				PushLog.inst().log("TokenStore.getJiGuangPushSwitch JiGuangSwitch is off");
				return false;
			}
			PushLog.inst().log("TokenStore.getJiGuangPushSwitch db has no JiGuangSwitch");
			return true;
		}
		PushLog.inst().log("TokenStore.getJiGuangPushSwitch mDbHelper is null");
		return true;
	}

	/**
	 * save jiguang switch to db on a background thread
	 * @param switchPermission switch value to store
	 */
	public void saveJiGuangPushSwitchToDb(final Context context, final String switchPermission) {
		// The write runs on a new thread so the caller does not wait on the database. A
		// getJiGuangPushSwitch call made right after may therefore still see the old value.
		try {
			Thread dbThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (null != mDbHelper){
						PushLog.inst().log("TokenStore.saveJiGuangPushSwitchToDb mDbHelper is not null, call addOrUpdateStrKey2StrVal");
						mDbHelper.addOrUpdateStrKey2StrVal("DBKeyJiGuangPushSwitch", switchPermission);
					} else {
						PushLog.inst().log("TokenStore.saveJiGuangPushSwitchToDb mDbHelper is null, call PushDBHelper first and then call addOrUpdateStrKey2StrVal");
						mDbHelper = PushDBHelper.getInstance(context);
						mDbHelper.addOrUpdateStrKey2StrVal("DBKeyJiGuangPushSwitch", switchPermission);
					}
				}
			});
			dbThread.start();
		} catch (Exception e) {
			PushLog.inst().log("TokenStore.saveJiGuangPushSwitchToDb exception:" + e);
		}
	}
}
