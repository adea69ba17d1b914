/*
 * Entry point of a push SDK that picks one vendor push channel per device and wires it to shared
 * token, reporting and notification helpers. The application calls init once, which records vendor
 * keys, registers the token callback, installs activity-lifecycle tracking and then starts
 * asyncinitAllPush. That method registers the Umeng channel first, then on a worker thread sets up
 * the token store, the reporter and the server registration. It then tries Xiaomi, Huawei, OPPO,
 * Meizu and vivo in that order and falls back to GeTui. mContext is assigned only in
 * registerUmengPush, so the Huawei, Meizu, vivo, handler and notification-channel code all depend
 * on that call having run first. showNotification and the main-thread handler work as a pair to
 * deliver delayed notifications as broadcasts.
 */
package com.yy.pushsvc;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import anet.channel.util.AppLifecycle;

import cn.jiguang.api.JCoreManager;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.taobao.accs.ChannelService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.vivo.push.IPushActionListener;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.pushsvc.GTPush.GTKeepAliveActivity;
import com.yy.pushsvc.GTPush.GeTuiService;
import com.yy.pushsvc.GTPush.PushGTIntentService;
import com.yy.pushsvc.receiver.YYPushCallBackManager;
import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.receiver.YYPushToken;
import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYDelTagHttp;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.report.YYPushReportStatisticsHttp;
import com.yy.pushsvc.report.YYSetTagHttp;
import com.yy.pushsvc.report.YYTokenBindHttp;
import com.yy.pushsvc.report.YYTokenLoginHttp;
import com.yy.pushsvc.report.YYTokenUnBindHttp;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TicketInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.strange.FixTimeoutExcectionHandler;
import com.yy.pushsvc.template.TemplateManager;
import com.yy.pushsvc.thirdparty.PushOppoRegisterCallBack;
import com.yy.pushsvc.thirdparty.PushUmengNotificationHandler;
import com.yy.pushsvc.thirdparty.PushUmengPushReceiver;
import com.yy.pushsvc.thirdparty.PushUmengRegisterCallBack;
import com.yy.pushsvc.util.AppInfo;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushFileHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPush {
	/**
	 * YY Push注册接口
	 */
	public interface IYYPushTokenCallback {
		/**
		 * Implemented by the caller of init and handed to YYPushToken.register there.
		 */
		void onSuccess(String token);
		void onFailed(YYPushKitErrorCodes code);
	}
	public interface ILogger {
		/**
		 * Installed through setWriteLog, which stores it with AppPushInfo.setPushLogger.
		 */
		void log(int lvl,String msg);
    }
	private static String TAG = "YYPush";
	
	private static final int MAX_CANCLE_TIMES =3;
	/**
	 * Created lazily by getInstace; the log thread is started only when this field is first
	 * filled.
	 */
	private static YYPush mIntance;
	private Context mAppContext = null;
	private Context mContext = null;
	/**
	 * Set to true only on the main-process path of init, so the guard never blocks repeat calls
	 * made from the channel process.
	 */
	private static volatile boolean mInit = false;
	private boolean mIsMainProcess = true;
	private String mXiaomiId = "";
	private String mXiaomiKey = "";
	/**
	 * These vendor keys are static and read from AppPushInfo in init; the canUse checks treat a
	 * null key as "vendor unavailable".
	 */
	private static String mOppoAppkey;
	private static String mOppoAppSecret;
	private static String mMeizuAppId;
	private static String mMeizuAppKey;
	private static String mVivoApiKey;
	private static String mVivoAppId;
	private boolean isForground = false;
	private volatile boolean isAppCreate = false;

	/**
	 * Built only on the Huawei branch; getTokenSync reads it from the connection callbacks.
	 */
	private HuaweiApiClient client;

	/**
	 * Set by registerGeTuiPush and read right after that call to decide whether "GeTui" joins the
	 * registered-channel set.
	 */
	private boolean isRegisterGetuiPush = false;

	/**
	 * Pending delayed notifications keyed by notification uid. The map is created on the first
	 * showNotification call, and the handler ignores messages while it is still null.
	 */
	private ConcurrentHashMap<Long, JSONObject> notficationMap = null;

	/**
	 * Copied into every delayed broadcast as "notification_priority"; it stays 1 unless
	 * setUidNotificationPriority is called.
	 */
	private int uidNotificationPriority = 1;

	public PreMsgAdapter getPreMsgAdapter() {
		return preMsgAdapter;
	}

	public void setPreMsgAdapter(PreMsgAdapter preMsgAdapter) {
		this.preMsgAdapter = preMsgAdapter;
	}

	private PreMsgAdapter preMsgAdapter;
	/**
	 * Runs on the main looper and handles only message 100, which showNotification posts with the
	 * uid split across arg1 (high 32 bits) and arg2 (low 32 bits).
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (notficationMap != null) {
				switch (msg.what) {
					case 100:
						try {
							Long lv1 = (long) msg.arg1;
							Long lv2 = (long) msg.arg2;
							// The mask undoes sign extension of the low half. For uid 0x1FFFFFFFF,
							// arg1 is 1 and arg2 is -1; (long)-1 & 0xFFFFFFFF gives 0xFFFFFFFF,
							// and 1<<32 | that gives back 0x1FFFFFFFF.
							long uid = lv1 << 32 | (0xFFFFFFFFL & lv2);
							PushLog.inst().log(TAG + ".notficationMap, uid=" + uid);
							// Removing the entry here means a later showNotification for the same
							// uid schedules a fresh message, and it also guarantees one broadcast
							// per scheduled message.
							JSONObject json = notficationMap.remove(uid);
							if (json != null) {
								// The broadcast is limited to this app's own package and carries
								// the stored JSON as bytes, plus the uid as MsgID.
								Intent intent = new Intent(AppPushInfo.getPushReceiverAction(mContext));
								intent.putExtra("ChannelType", "IM");
								byte[] payload = json.toString().getBytes();
								intent.putExtra("payload", payload);
								intent.putExtra("MsgID", json.getLong("notificationUid"));
								intent.putExtra("notification_priority", uidNotificationPriority);
								intent.setPackage(mContext.getApplicationContext().getPackageName());
								mContext.sendBroadcast(intent);
							}
						} catch (Throwable e) {
							// Any JSON or broadcast failure is only printed, so the entry is
							// already gone and is not retried.
							e.printStackTrace();
						}
						break;
				}
			}
		}
	};
	/**
	 * 获取此实例对象
	 */
	public static YYPush getInstace(){
		// Lazy creation without locking; the first caller also starts the PushLog runnable on a
		// named thread.
		if (mIntance == null){
			mIntance = new YYPush();
			//Log线程启动
			Thread th = new Thread(PushLog.inst());
			th.setName("YY_PushSdk_MainLog");
			th.start();
		}
		return mIntance;
	}
	/**
	 * 初始化
	 */
	public void init(Context context,IYYPushTokenCallback callback,String xiaomiId, String xiaomiKey, String appVersion){
		// 防重入
		if(mInit){
			// Once the main-process path has completed, further calls only log and return, so
			// callback and keys from later calls are ignored.
			PushLog.inst().log("YYPush.init already mInit=" + mInit);
			return;
		}
		// In the package's ":channel" process, only the Umeng channel is registered. Keys, logging
		// and the token callback are not set up, and mInit stays false.
		if(isChannelServiceProcess(context)){
			//非主进程
			Log.i(TAG, "init isChannelServiceProcess");
			PushLog.inst().log(TAG + ".init is channel process, begin to register umeng push sdk");
			mIsMainProcess = false;
			//注册友盟推送
			registerUmengPush(context);
			return;
		}
		//初始化推送参数
		mXiaomiId = xiaomiId;
		mXiaomiKey = xiaomiKey;
		mOppoAppkey = AppPushInfo.getOpushAppkey(context);
		mOppoAppSecret = AppPushInfo.getOpushAppSecret(context);
		mMeizuAppId = AppPushInfo.getMeizuPushAppId(context);
		mMeizuAppKey = AppPushInfo.getMeizuPushAppKey(context);
		mVivoAppId = AppPushInfo.getVivoAppId(context);
		mVivoApiKey = AppPushInfo.getVivoApiKey(context);
		//存储小米推送参数
		AppPushInfo.setXiaomiId(xiaomiId);
		AppPushInfo.setXiaomiKey(xiaomiKey);
		//记录推送版本
		AppPushInfo.getYYPushVersion(context);
		AppPushInfo.setAppVersion(appVersion);
		PushLog.inst().setTag("YYPush-App");
		// File helper and log are initialised before anything that logs to or reads the log config
		// file.
		PushFileHelper.instance().init(context);
		PushLog.inst().init(context);
		// The caller's token callback is registered before any channel starts, so early token
		// results can reach it.
		YYPushToken.getInstance().register(callback);
		AppInfo.instance().setContext(context);
		// Installs foreground tracking; onAppCreate is guarded so a second call does nothing.
		onAppCreate(context);
		//初始化流程
		mIsMainProcess = true;
		mAppContext = context.getApplicationContext();
		// The flag is set before the asynchronous start, so a concurrent second init returns early
		// rather than starting the channels twice.
		mInit = true;
		PushLog.inst().log("YYPush.init.");
		//初始化所有推送
		asyncinitAllPush(context);
		// The template JSON load runs independently of the push registration thread.
		TemplateManager.getInstance().init(context).asyncInitModleJson();
	}

	public void initNotificationImg(int width,int height){
		// The size is passed straight to TemplateManager, which owns all image and badge state
		// used by these wrappers.
		TemplateManager.getInstance().initImg(width,height);
	}

	public void setDefaultShowLarge(boolean enable){
		TemplateManager.getInstance().setShowLargeImg(enable);
	}

	public void setIBadgeCountListener(boolean showLarge,IBadgeCount callback){
		TemplateManager.getInstance().setIBadgeCount(showLarge,callback);
	}

	public void addBadgeCount(Context context,int count){
		TemplateManager.getInstance().addBadgeCount(context,count);
	}

	public void reduceBadgeCount(Context context,int count){
		TemplateManager.getInstance().reduceBadgeCount(context,count);
	}

	public void clearBadgeCount(Context context){
		TemplateManager.getInstance().clearBadgeCount(context);
	}

	@Deprecated
	public void setTemplateEnable(boolean enble){
		TemplateManager.getInstance().setEnble(enble);
	}

	public void setLogDir(String dir){
		// Besides configuring PushLog, the directory is also written to the log config file so it
		// is kept outside memory.
		PushLog.inst().setupLogDir(dir);
		//把log目录也写入配置文件
		setLogPathToFile(dir);
	}

	public void setWriteLog(ILogger l){
		AppPushInfo.setPushLogger(l);
	}

	public void setIImgFailCallback(IImgFailCallback ll){
		TemplateManager.getInstance().setIImgFailCallback(ll);
	}
	private static boolean isChannelServiceProcess(Context context){
		// When the process name cannot be resolved (empty string), the check falls back to
		// comparing this pid with the pid running ChannelService. Otherwise it matches the name
		// "<package>:channel".
		String curProcName = AppPackageUtil.getCurrentProcessName(context);
		if(curProcName.equals("")) {
			return (android.os.Process.myPid() == AppPackageUtil.getServicePID(context, ChannelService.class.getName()));
		} else {
			return (context.getPackageName() + ":channel").equals(curProcName);
		}
	}

	private static boolean isGtServiceProcess(Context context){
		BufferedReader reader = null;
		try {
			// If the name lookup returns empty, the name is read from /proc/<pid>/cmdline. Any
			// failure during the read yields false, meaning "not the GeTui service process".
			String curProcName = AppPackageUtil.getCurrentProcessName(context);
			if(curProcName.equals("")) {
				File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
				reader = new BufferedReader(new FileReader(cmdlineFile));
				curProcName = reader.readLine().trim();
				reader.close();
			}
			return (context.getPackageName() + ":pushservice").equals(curProcName);
		}
		catch (Exception e) {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return false;
		}
	}

    /**
     * In the ":pushservice" process, only Umeng is registered. Everywhere else, Umeng is
     * registered synchronously and the rest runs on a new thread, where each stage has its own try
     * block so one failing SDK does not stop the later stages.
     */
    private void asyncinitAllPush(final Context context) {
    	PushLog.inst().log("YYPush.asyncinitAllPush use ThirdPartyPush, manufacturer=" + Build.MANUFACTURER);

		//个推服务进程只注册友盟推送
		if(isGtServiceProcess(context)){
			PushLog.inst().log(TAG + ".asyncinitAllPush is GTservice process, begin to register umeng push sdk");
			registerUmengPush(context);
			return;
		}
		//注册友盟推送
		registerUmengPush(context);
        new Thread(new Runnable(){
            @Override
            public void run(){
				//先初始化TokenSTore把用户信息设置一下
				try{
					// TokenStore must be initialised first because the reports below read the
					// bound account and token id from it.
					TokenStore.getInstance().init(context);
					//初始化报表
					PushReporter.getInstance().init(context);
					AppPushInfo.setTestEnv();
					YYPushDeviceInfoHttp.getInstance().doReportThiradpartyTokenTask(context);
					//上报初始化流程
					PushReporter.getInstance().newReportSucEvtToHiido(TokenStore.getInstance().getBindAccount(), "RegisterUmeng",TokenStore.getInstance().getTokenID());
					PushReporter.getInstance().reportRegisterEventToHiido("registerPushSdkState");

					// Server-side registration runs only after the store and reporter are ready.
					registerYYPush(context);
				}catch (Throwable e){
					PushLog.inst().log("YYPush.asyncinitAllPush init, erro="+e);
				}
				//初始化JiGuang
				try {
					// JPush starts only when an app key is configured and the stored switch is on;
					// otherwise its components are disabled so they stay inactive.
					if(AppPackageUtil.getJiGuangAppKey(context) != null && TokenStore.getInstance().getJiGuangPushSwitch()){
						PushLog.inst().log(TAG + ".asyncinitAllPush init JiGuang Push SDK");
						AppPackageUtil.checkJiGuangComponentIsDisable(context);
						if("2.1.13-template".toUpperCase().contains("SNAPSHOT")){
							JCoreManager.setDebugMode(true);
						}
						JPushInterface.init(context);
					}
					else{
						PushLog.inst().log(TAG + ".asyncinitAllPush do not init JiGuang Push SDK");
						AppPackageUtil.disableJiGuangPushComponent(context);
					}
				} catch (Throwable e) {
					PushLog.inst().log("YYPush.asyncinitAllPush jpush, erro="+e);
				}
				// Collects the channel names this device uses. Every branch adds "Umeng" because
				// Umeng is always registered above, and the set is passed to
				// TokenRegisterState.doStateCheck.
				Set<String> appUseConfig = new HashSet<String>();
				// The chain stops at the first vendor whose checks pass. On a qualifying Xiaomi
				// device, for example, the Huawei, OPPO, Meizu, vivo and GeTui steps are skipped.
				if(canUseXiaoMi()) {
					try {
						appUseConfig.add("Xiaomi");
						appUseConfig.add("Umeng");
						TokenRegisterState.getInstance().doStateCheck(appUseConfig);
						PushLog.inst().log("YYPush.asyncinitAllPush, register xiaomi push sdk");
						MiPushClient.registerPush(context, mXiaomiId, mXiaomiKey);
						PushReporter.getInstance().newReportSucEvtToHiido(TokenStore.getInstance().getBindAccount(), "RegisterXiaomi",TokenStore.getInstance().getTokenID());
					} catch (Throwable e) {
						PushLog.inst().log("YYPush.asyncinitAllPush xiaomi, erro="+e);
					}
				}
				else if(canUseHuaWei(context)){
					try {
						//华为注册到TokenRegisterState中
						appUseConfig.add("HUAWEI");
						appUseConfig.add("Umeng");
						TokenRegisterState.getInstance().doStateCheck(appUseConfig);
						PushLog.inst().log("YYPush.asyncinitAllPush, register huawei push sdk");
						// Uses mContext, which registerUmengPush has already set. The token
						// request is made only after a successful connection, in onConnected.
						client = new HuaweiApiClient.Builder(mContext)
								.addApi(HuaweiPush.PUSH_API)
								.addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
									@Override
									public void onConnected() {
										PushLog.inst().log(TAG + ".asyncinitAllPush HuaweiApiClient \u8fde\u63a5\u6210\u529f");
										getTokenSync();
									}

									@Override
									public void onConnectionSuspended(int cause) {
										PushLog.inst().log(TAG + ".asyncinitAllPush HuaweiApiClient \u8fde\u63a5\u65ad\u5f00");
										// Connection loss and connection failure are both reported
										// under the same event id, with the cause or error code as
										// the detail.
										PushReporter.getInstance().newReportFailEvtToHiido(TokenStore.getInstance().getBindAccount(), "HuaweiTokenResEventId", String.valueOf(cause),
												"HuaweiApiClient \u8fde\u63a5\u65ad\u5f00",TokenStore.getInstance().getTokenID());
									}
								})
								.addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
									@Override
									public void onConnectionFailed(ConnectionResult connectionResult) {
										PushLog.inst().log(TAG + ".asyncinitAllPush HuaweiApiClient\u8fde\u63a5\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + connectionResult.getErrorCode());
										PushReporter.getInstance().newReportFailEvtToHiido(TokenStore.getInstance().getBindAccount(), "HuaweiTokenResEventId", String.valueOf(connectionResult.getErrorCode()),
												"HuaweiApiClient\u8fde\u63a5\u5931\u8d25",TokenStore.getInstance().getTokenID());
									}
								})
								.build();
						client.connect();

						//上报注册华为推送
						PushReporter.getInstance().newReportSucEvtToHiido(TokenStore.getInstance().getBindAccount(), "RegisterHuawei",TokenStore.getInstance().getTokenID());
					} catch (Throwable e) {
						PushLog.inst().log("YYPush.asyncinitAllPush huawei, erro="+e);
					}
				}
				else if(canUseOppo(context)){
					try {
						//Oppo注册到TokenRegisterState中
						appUseConfig.add("OPPO");
						appUseConfig.add("Umeng");
						TokenRegisterState.getInstance().doStateCheck(appUseConfig);
						PushLog.inst().log("YYPush.asyncinitAllPush, register oppo push sdk");
						try {
							// The OPPO register call has its own try block, so a failure there
							// still lets the success report and the timeout handler run.
							com.coloros.mcssdk.PushManager.getInstance().register(context, mOppoAppkey, mOppoAppSecret, new PushOppoRegisterCallBack());
						} catch (Exception e) {
							PushLog.inst().log("YYPush.asyncinitAllPush, exception:"+e);
						}
						//上报注册oppo推送
						PushReporter.getInstance().newReportSucEvtToHiido(TokenStore.getInstance().getBindAccount(), "RegisterOppo",TokenStore.getInstance().getTokenID());

						//只在API 21-23上修复超时异常
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
							// Applied only on API 21 and 22, because the condition requires an SDK
							// level above KITKAT_WATCH (20) and below N (24). In other words,
							// 21–23.
							FixTimeoutExcectionHandler.fixed();
						}
					} catch (Throwable e) {
						PushLog.inst().log("YYPush.asyncinitAllPush oppo, erro="+e);
					}
				}
				else if(canUseMeizu(context)){
					try {
						//Meizu注册到TokenRegisterState中
						appUseConfig.add("Meizu");
						appUseConfig.add("Umeng");
						TokenRegisterState.getInstance().doStateCheck(appUseConfig);
						PushLog.inst().log("YYPush.asyncinitAllPush, register meizu push sdk");
						// Both Meizu calls use mContext rather than the thread's context argument.
						PushManager.enableCacheRequest(mContext, false);
						PushManager.register(mContext, mMeizuAppId, mMeizuAppKey);

						//上报注册meizu推送
						PushReporter.getInstance().newReportSucEvtToHiido(TokenStore.getInstance().getBindAccount(), "RegisterMeizu",TokenStore.getInstance().getTokenID());
					} catch (Throwable e) {
						PushLog.inst().log("YYPush.asyncinitAllPush oppo, erro="+e);
					}
				}
				else if(canUseVivo(context)){
					try {
						PushLog.inst().log("YYPush.asyncinitAllPush, register vivo push sdk");
						//注册 vivo 推送
						appUseConfig.add("vivo");
						appUseConfig.add("Umeng");
						TokenRegisterState.getInstance().doStateCheck(appUseConfig);
						// vivo push is initialised and switched on; the state listener only logs
						// the result.
						com.vivo.push.PushClient.getInstance(mContext).initialize();
						com.vivo.push.PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
							@Override
							public void onStateChanged(int state) {
								PushLog.inst().log(TAG + ".asyncinitAllPush register vivo push onStateChanged:"+state);
							}
						});
						//注册vivo推送， 无需等待vivo返回token，直接上报注册成功即可
						PushReporter.getInstance().newReportSucEvtToHiido(TokenStore.getInstance().getBindAccount(), "RegisterVivo",TokenStore.getInstance().getTokenID());

						//尝试获取token信息，如果能获得，就认为这次注册vivo推送是成功的
						String regId = com.vivo.push.PushClient.getInstance(mContext).getRegId();
						// A registration id that is already available is treated as a completed
						// registration. It is stored and dispatched, and then sent as
						// "vivo:<regId>" to the callback held by YYPushCallBackManager.
						if (!TextUtils.isEmpty(regId)) {
							YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("vivo", regId);
							TokenRegisterState.getInstance().addRegisterTokenState("vivo", true, "", "", "900");
							TokenStore.getInstance().dispatchToken(mContext, "vivo", regId);
							//回调success接口
							String tokenString = "vivo" + ":" + regId;
							if(YYPushCallBackManager.getInstance().getPushTokenCallBack() != null){
								YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(tokenString);
								//上报统计
								PushReporter.getInstance().newReportSucEvtToHiido(0, "VivoCallbackEvt", null);
								PushLog.inst().log(TAG + ".asyncinitAllPush, call IYYPushTokenCallback.onSuccess, token=" + tokenString);
							}
							else{
								PushLog.inst().log(TAG + ".asyncinitAllPush, IYYPushTokenCallback is null");
								// With no callback registered, the token is still stored, and a
								// failed callback event is reported.
								PushReporter.getInstance().newReportFailEvtToHiido(0, "VivoCallbackEvt", null, null, null);
							}
						}
					} catch (Throwable e) {
						PushLog.inst().log(TAG + ".asyncinitAllPush register vivo push exception:"+e);
					}
				}
				else {
					try {
						appUseConfig.add("Umeng");
						// Fallback when no vendor qualifies: "GeTui" is added only if
						// registerGeTuiPush found an app id.
						registerGeTuiPush(context);
						if(isRegisterGetuiPush){
							appUseConfig.add("GeTui");
						}
						TokenRegisterState.getInstance().doStateCheck(appUseConfig);
					} catch (Throwable e) {
						PushLog.inst().log("YYPush.asyncinitAllPush getui, erro="+e);
					}
				}
				try {
					// Statistics left unsent in the database from an earlier run are uploaded
					// here; a null result means there is nothing to send.
					JSONArray unReportedStastics = TokenStore.getInstance().getUnReportedStasticsFromDb(context);
					if (unReportedStastics != null) {
						PushLog.inst().log(TAG + ".asyncinitAllPush , db has reportStastics begin to call doReportStatisticsByHttp");
						//上一次有没上传的统计存在于DB
						YYPushReportStatisticsHttp.getInstance().doReportStatisticsByHttp(context, unReportedStastics);
					} else {
						PushLog.inst().log(TAG + ".asyncinitAllPush , db has no reportStastics");
					}
					// Shares the try block with the upload, so an upload exception skips channel
					// creation.
					createNotificationChannel();
				}
				catch(Throwable e){
					PushLog.inst().log("YYPush.asyncinitAllPush report, erro="+e);
				}
				// Runs last and outside the preceding try blocks, so the permission report is sent
				// even if the earlier stages failed.
				reportNotificationPermission();
            }
        }).start();
    }

	/**
	 * 上报通知权限
	 */
	private void reportNotificationPermission() {
		try {
			// Reads through getContext, so it depends on registerUmengPush having set mContext;
			// any exception is only logged.
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext().getApplicationContext());
			Property property = new Property();
			boolean notificationEnable = notificationManagerCompat.areNotificationsEnabled();
        	PushLog.inst().log(TAG + ".asyncinitAllPush notificationPermission:"+notificationEnable);
			property.putString("NotificationPermission",String.valueOf(notificationEnable));
			PushReporter.getInstance().reportPermissionEventToHiido("NotificationPermission",android.os.Build.BRAND,property);
		} catch (Throwable e) {
				PushLog.inst().log(TAG + ".asyncinitAllPush exception:"+e);
		}
	}

	private void registerYYPush(Context context){
		YYTokenLoginHttp.getinstance().registerYYPush(context);
	}

	private void registerGeTuiPush(Context context) {
		try {
			// A null GeTui app id means GeTui is not registered and isRegisterGetuiPush stays
			// false.
			String gtAppId = AppPushInfo.getGetuiAppId(context);
			if (gtAppId != null) {
				PushLog.inst().log("YYPush.registerGeTuiPush: register getui push sdk");
				isRegisterGetuiPush = true;
				//register push activity to pushSDK
				try {
					// registerPushActivity is called reflectively; if it is missing or fails, the
					// error is printed and initialisation continues.
					Method method = com.igexin.sdk.PushManager.class.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
					method.setAccessible(true);
					method.invoke(com.igexin.sdk.PushManager.getInstance(), context.getApplicationContext(), GTKeepAliveActivity.class);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				com.igexin.sdk.PushManager.getInstance().initialize(context, GeTuiService.class);
				com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context, PushGTIntentService.class);
			} else {
				PushLog.inst().log("YYPush.registerGeTuiPush: dont register getui push sdk");
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public Context getContext(){
		return this.mContext;
	}

	private void registerUmengPush(Context context){
		// The only place mContext is assigned. It is the context passed by the caller, not
		// necessarily the application context.
		mContext = context;
		Log.e(TAG, "registerUmengPush: register umeng sdk.");
		PushLog.inst().log("YYPush::registerUmengPush, begin to register umeng push!");
		UMConfigure.init(context, 1, null);
		UMConfigure.setLogEnabled(true);
		if("2.1.13-template".toUpperCase().contains("SHAPSHOT")){
			UMConfigure.setEncryptEnabled(false);
		}
		// Message and click handlers are attached before the background registration below, so
		// they are in place when registration completes.
		PushAgent instance = PushAgent.getInstance(context);
		instance.setDisplayNotificationNumber(0);
		//receivemessage
		PushUmengPushReceiver receiver = new PushUmengPushReceiver();
		instance.setMessageHandler(receiver);
		//click handler
		PushUmengNotificationHandler handler = new PushUmengNotificationHandler();
		instance.setNotificationClickHandler(handler);
		//初始化TokenStore并注册友盟推送
		new Thread(new Runnable(){
			@Override
			public void run(){
				AppLifecycle.onForeground();
				TokenStore.getInstance().init(context);
				PushAgent.getInstance(context).register(new PushUmengRegisterCallBack());
				if (!isChannelServiceProcess(context) && !isGtServiceProcess(context))
					PushReporter.getInstance().init(context);
			}
		}).start();
	}

	public YYPushKitErrorCodes bindAccount(String bindAccount, int bindAccountType,String accountTicket){
		// Wraps the account, its type and ticket into a TicketInfo and returns the bind request's
		// error code unchanged.
		return YYTokenBindHttp.getinstance().bindAccount(new TicketInfo(bindAccount, bindAccountType,accountTicket));
	}

	public YYPushKitErrorCodes unBindAccount(String accountID){
		return YYTokenUnBindHttp.getinstance().unBindAccount(accountID);
	}

	public YYPushKitErrorCodes setTag(JSONArray set, boolean isReplace) {
		return YYSetTagHttp.getInstance().setTag(set,isReplace);
	}

	public YYPushKitErrorCodes delTag(JSONArray set){
		return YYDelTagHttp.getInstance().delTag(set);
	}

	public void setTestEnvIp(String testIp){
		PushLog.inst().log(TAG + ".setTestEnvIp testIp:" + testIp);
		AppPushInfo.setTestEnvIp(testIp);
	}

	private boolean canUseXiaoMi() {
		if (SystemUtil.isXiaoMi()) {
			// Needs a MIUI device, non-empty Xiaomi id and key, and the Xiaomi switch. A Xiaomi
			// device that fails any of these is reported as not registered.
			if (SystemUtil.isMiUi() && mXiaomiId != null && !TextUtils.isEmpty(mXiaomiId) && mXiaomiKey != null && !TextUtils.isEmpty(mXiaomiKey)&& AppPushInfo.getUseXiaomi()) {
				return true;
			}
			PushReporter.getInstance().reportRegisterEventToHiido("XiaoMiNotRegisterXiaoMiPushSdkState");
			return false;
		}
		return false;
	}

	private boolean canUseHuaWei(Context context) {
		if (SystemUtil.isHuaWei()) {
			// HMS version is reported for every Huawei device, whether or not it then qualifies.
			PushReporter.getInstance().reportHmsVersionEventToHiido(context);
			if (SystemUtil.isSupportHms(context)&& AppPushInfo.getUseHuawei()) {
				return true;
			}
			PushReporter.getInstance().reportRegisterEventToHiido("huaWeiNotRegisterHuaWeiPushSdkState");
			return false;
		}
		return false;
	}

	private boolean canUseOppo(Context context) {
		try {
			// A permission check result of 0 equals PackageManager.PERMISSION_GRANTED. Any
			// exception from the OPPO SDK counts as "cannot use".
			return android.os.Build.BRAND.equals("OPPO") && com.coloros.mcssdk.PushManager.isSupportPush(context)
					&& context.checkCallingOrSelfPermission("com.coloros.mcs.permission.RECIEVE_MCS_MESSAGE") == 0
					&& mOppoAppkey != null && mOppoAppSecret != null&& AppPushInfo.getUseOppo();
		} catch (Exception e) {
			PushLog.inst().log(TAG + ".canUseOppo exception:"+e);
			return false;
		}
	}

	private boolean canUseMeizu(Context context) {
		// Meizu needs only the device check and both keys, without any per-app switch.
		return MzSystemUtils.isMeizu(context) && mMeizuAppId != null && mMeizuAppKey != null;
	}

	private boolean canUseVivo(Context context) {
		try{
			// The manufacturer must be exactly "vivo" (case-sensitive), the SDK must report
			// support, and both keys must be non-null.
			if(android.os.Build.MANUFACTURER.equals("vivo") && com.vivo.push.PushClient.getInstance(context).isSupport() && mVivoApiKey != null && mVivoAppId != null){
				PushLog.inst().log(TAG + ".canUseVivo is support vivo push");
				return true;
			}
			else{
				PushLog.inst().log(TAG + ".canUseVivo is not support vivo push" + " mVivoApiKey:" + mVivoApiKey + ", mVivoAppId:" + mVivoAppId + ", isSupport vivo:" + com.vivo.push.PushClient.getInstance(context).isSupport());
				return false;
			}
		}
		catch (Exception e){
			PushLog.inst().log(TAG + ".canUseVivo exception:" + e);
			return false;
		}
	}

	/**
	 * 通过写文件的方式，把log设置路径存储到文件中
	 */
	private void setLogPathToFile(String logPath) {
		try{
			// A null path is written as an empty string, both to the config file and to AppInfo.
			// Errors are logged to logcat only.
			FileWriter writer = new FileWriter(new File(PushFileHelper.instance().getPushLogConfigFilePath()));
			writer.write(logPath == null ? "" : logPath);
			writer.close();
			//存储到AppInfo中
			AppInfo.instance().setLogPath(logPath == null ? "" : logPath);
		} catch (Exception e) {
			Log.e("PushLog", "" + e.getMessage());
		}
	}

	public boolean getIsForground(){
		return isForground;
	}

	/**
	 * Number of started but not yet stopped activities, updated by the lifecycle callbacks
	 * registered in onAppCreate.
	 */
	private int appCount = 0;

	/**
	 * Reports the new state and enables templates only while the app is in the background.
	 */
	public void onForgroundChange(boolean isForground){
		Log.i("onForgroundChange", "isForground="+isForground+"/appCount="+appCount);
		if(isForground){
			PushReporter.getInstance().reportRegisterEventToHiido("report_forground_true");
		}else{
			PushReporter.getInstance().reportRegisterEventToHiido("report_forground_false");
		}
		TemplateManager.getInstance().setEnble(!isForground);
	}

	public void onAppCreate(Context context){
		// Callbacks are registered at most once. If neither the context nor its application
		// context is an Application, no tracking is installed, but the flag is still set.
		if(!isAppCreate) {
			if (!(context instanceof Application)) {
				context = context.getApplicationContext();
			}
			if (context instanceof Application) {
				appCount = 0;
				((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle bundle) {

					}

					@Override
					public void onActivityStarted(Activity activity) {
						// The first started activity moves the state from background to
						// foreground. Later starts only increase the count.
						appCount++;
						if(!isForground){
							isForground = true;
							onForgroundChange(isForground);
						}
					}

					@Override
					public void onActivityResumed(Activity activity) {
					}

					@Override
					public void onActivityPaused(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {
						// The state returns to background only when the count drops to zero; for
						// example, two started activities need two stops.
						appCount--;
						if(!isForgroundAppValue()){
							isForground = false;
							onForgroundChange(isForground);
						}
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

					}

					@Override
					public void onActivityDestroyed(Activity activity) {

					}

					private boolean isForgroundAppValue(){
						return appCount > 0;
					}

				});
			}
		}
		isAppCreate = true;
	}

	/**
	 * 设置Notification的优先级
	 */
	public void setUidNotificationPriority(int priority){
		uidNotificationPriority = priority;
	}

	/**
	 * The JSON is tagged with the uid and version. A delayed message is scheduled only when the
	 * uid is not already pending, so repeated calls within the delay replace the stored JSON, and
	 * the first call's delay governs when the latest JSON is sent.
	 */
	public void showNotification(String json,long notificationUid,String notifyVersion,int delayTime){
		try{
			JSONObject jobj = new JSONObject(json);
			jobj.put("notificationUid",notificationUid);
			jobj.put("notificationUUid",notifyVersion);
			if(notficationMap == null){
				notficationMap = new ConcurrentHashMap<>();
			}
			if(!notficationMap.containsKey(notificationUid)){
				Long currentTime = notificationUid;
				Long l1 = 0xFFFFFFFFL;
				// Splits the 64-bit uid into two ints for the message arguments; the handler
				// recombines them.
				int lv1 = (int) (currentTime >> 32);
				int lv2 = (int) (currentTime & l1);
				Message msg = mainHandler.obtainMessage(100,lv1,lv2);
				mainHandler.sendMessageDelayed(msg,delayTime);
			}
			notficationMap.put(notificationUid,jobj);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	private void getTokenSync() {
		try {
			// When not connected, this reconnects and returns; onConnected calls back into this
			// method after the reconnection succeeds.
			if (!client.isConnected()) {
				PushLog.inst().log(TAG + " \u83b7\u53d6token\u5931\u8d25\uff0c\u539f\u56e0\uff1aHuaweiApiClient\u672a\u8fde\u63a5");
				client.connect();
				return;
			}
			new Thread() {
				@Override
				public void run() {
					try {
						// await blocks, so the token request runs on its own thread. Only the
						// return code is logged here.
						TokenResult tokenResult = HuaweiPush.HuaweiPushApi.getToken(client).await();
						PushLog.inst().log(TAG + " \u540c\u6b65\u63a5\u53e3\u83b7\u53d6push token retCode:"+ tokenResult.getTokenRes().getRetCode());
					}
					catch (Exception e){
						PushLog.inst().log(TAG + ".getTokenSync getToken exception:"+e);
					}
				}
			}.start();
		} catch (Exception e) {
			PushLog.inst().log(TAG + ".getTokenSync exception:"+e);
		}
	}

	private void createNotificationChannel() {
		// Channels exist only on API 26 and later. The channel id is the app's YY key in decimal,
		// and its name and description come from string resources.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			CharSequence name = getContext().getString(R.string.channel_name);
			String description = getContext().getString(R.string.channel_description);
			int yyPushAppId = AppPushInfo.getYYKey(getContext());
			NotificationChannel yyChannel = new NotificationChannel(String.valueOf(yyPushAppId), name,NotificationManager.IMPORTANCE_DEFAULT);
			yyChannel.setDescription(description);
			NotificationManager notificationManager = getContext().getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(yyChannel);
		}
	}
}
