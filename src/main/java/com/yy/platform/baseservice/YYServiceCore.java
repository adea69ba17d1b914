/*
 * Loads a native networking library, builds one shared channel object and keeps it alive across
 * repeated init calls, while tracking device connectivity and answering DNS, storage and logging
 * calls on the singleton instance. The init, initWithGSLB and nativeInit entry points each bump a
 * reference count; only the call that finds no channel sets up the task pool, DNS store, logging
 * choice and the channel, and deInit tears these down once the count falls back to zero.
 * NetworkMonitor caches the active network type, refreshes it on connectivity broadcasts and
 * forwards changes to the channel. All shared state is static, and the init, deInit and setter
 * entry points are synchronized on the class.
 */
package com.yy.platform.baseservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.yy.gslbsdk.DnsResult;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.platform.baseservice.IChannelListener.IChannelStatusNotify;
import com.yy.platform.baseservice.profile.DefaultServiceProfileFactory;
import com.yy.platform.baseservice.profile.LogProfile.ILog;
import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.profile.log.DefaultLog;
import com.yy.platform.baseservice.statis.RoomMemberDialog;
import com.yy.platform.baseservice.store.DnsStore;
import com.yy.platform.baseservice.task.TaskPool;
import com.yy.platform.baseservice.utils.LoadLibraryUtils;

public class YYServiceCore {
	/**
	 * Caches the last probed network type and state for the SDK and counts type changes; it needs
	 * setContext before any probe or registration.
	 */
	public static class NetworkMonitor extends BroadcastReceiver {
		/**
		 * -100 means never probed, which getNetworkType uses to trigger the first refresh; -1
		 * means the last probe found no connected network or failed.
		 */
		private int networkType = -100;
		/**
		 * Seconds since the epoch, set only when checkNetworkChange sees the type differ.
		 */
		private long lastChangeTime = 0;
		private int changeCount = 0;
		/**
		 * Ordinal of NetworkInfo.State from the last probe, or -1 when the probe failed or the
		 * network was not connected.
		 */
		private int networkState = -100;
		private Context context = null;

		/**
		 * Only a CONNECTED active network reaches an early return that keeps the new type. A
		 * missing service, no active network, any other state or an exception falls through to the
		 * end, which sets both fields to -1.
		 */
		private void refreshNetworkState(Context context) {

			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					if (networkInfo != null) {
						if (networkInfo.getState() != null) {
							NetworkInfo.State state = networkInfo.getState();
							networkState = state.ordinal();
							YYServiceCore.log("Network value is "
									+ networkInfo.getType() + ",state="
									+ state);

							// The wifi and mobile branches differ from the general case only in
							// what they log. Each stores the type and returns, so the invalidation
							// below is skipped.
							if (state == NetworkInfo.State.CONNECTED) {
								if (networkType == networkInfo.getType()) {

									YYServiceCore
											.log("Network type not changed:"
													+ networkType);

									return;
								}

								if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
									YYServiceCore.log("Network is TYPE_WIFI");

									networkType = ConnectivityManager.TYPE_WIFI;
									return;
								}

								if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
									YYServiceCore.log("Network is TYPE_MOBILE");

									networkType = ConnectivityManager.TYPE_MOBILE;
									return;
								}

								networkType = networkInfo.getType();
								YYServiceCore.log("Network is :" + networkType);

								return;
							}

						}
					}
				}

			} catch (Throwable tr) {
				YYServiceCore.log("Network ex:" + tr.getMessage());

			}

			// Overwrites the ordinal set above, so a DISCONNECTED network also ends with
			// networkState -1.
			networkState = -1;
			networkType = -1;
			YYServiceCore.log("Network is invalidate");
		}

		// Code passed to the native library: 1 = wifi, 2 = mobile, 0 = other
		private int getNetworkCode() {
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				return 1;
			}

			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				return 2;
			}

			return 0;
		}

		/**
		 * The notify codes differ from getNetworkCode: any non-negative non-wifi type sends 2. For
		 * example, a change from wifi to ethernet sends 2 here, yet getNetworkCode would give 0. A
		 * lost network (-1) sends 0.
		 */
		private void checkNetworkChange() {
			int previousType = networkType;
			refreshNetworkState(context);

			try {
				if (previousType != networkType) {
					++changeCount;
					lastChangeTime = System.currentTimeMillis() / 1000;

					YYServiceCore.log("Network type changed,previous status:"
							+ previousType);

					// The channel is null before init and after release. Changes are still counted
					// then, but not forwarded.
					if (YYServiceCore.channel != null) {
						if (networkType == ConnectivityManager.TYPE_WIFI) {
							YYServiceCore.channel
									.onNetworkChange(1);
						} else if (networkType >= 0) {
							YYServiceCore.channel
									.onNetworkChange(2);
						} else {
							YYServiceCore.channel
									.onNetworkChange(0);
						}
					}
				}
			} catch (Throwable tr) {
				YYServiceCore.log("Network checkNotifyNetworkChange ex:"
						+ tr.getMessage());
			}
		}

		/**
		 * Probes lazily on the first call. With no context set, getSystemService throws inside the
		 * refresh, the catch handles it and the type becomes -1.
		 */
		public int getNetworkType() {
			if (networkType == -100) {
				YYServiceCore.log("init to check Network");
				refreshNetworkState(context);

			}

			return networkType;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		// Reads the current network type without updating the cached one
		public int queryNetworkType() {
			int previousType = networkType;

			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {

					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					if (networkInfo != null) {
						if (networkInfo.getState() != null) {
							NetworkInfo.State state = networkInfo.getState();
							// networkState is still updated here, so getNetworkState reflects this
							// query. The returned type is not checked for CONNECTED.
							networkState = state.ordinal();

							int currentType = networkInfo.getType();

							if (currentType != networkType) {
								YYServiceCore
										.log("Network state type changed,previous status:"
												+ networkType
												+ ",now status:" + currentType);
							}

							return currentType;
						}
					}
				}
			} catch (Throwable tr) {
				YYServiceCore.log("Network state ex:" + tr.getMessage());

			}

			networkState = -1;

			YYServiceCore.log("Network state is invalidate,last type:"
					+ previousType);

			// May return -100 if the monitor was never probed.
			return previousType;
		}

		public int getNetworkState() {
			return networkState;
		}

		public long getLastChangeTime() {
			return lastChangeTime;
		}

		public int getChangeCount() {
			return changeCount;
		}

		/**
		 * Uses the stored context, so setContext must come first or this throws.
		 */
		protected void registerReceiver() {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			YYServiceCore.log("receive Network broadcast");

			checkNetworkChange();
		}
	};

	/**
	 * Stays registered with the channel while the real listener is swapped through setNotify. A
	 * throwing listener is logged and never reaches the caller.
	 */
	private static class StatusNotifyProxy implements
			IChannelListener.IChannelStatusNotify {
		private IChannelListener.IChannelStatusNotify notify;

		public void setNotify(IChannelListener.IChannelStatusNotify notify) {
			this.notify = notify;
		}

		@Override
		public void onStatus(int channelId) {
			try {
				if (notify != null) {
					notify.onStatus(channelId);
				}
			} catch (Throwable t) {
				Log.e(TAG,
						"init from native to notify status ex:"
								+ t.getMessage());
				YYServiceCore.log("init from native to notify status ex:"
						+ t.getMessage());
			}
		}
	}

	public static String TAG = "";
	private static Context appContext;
	private static Channel channel;
	/**
	 * Returned by getInstance when there is no live channel. It is assigned only in
	 * releaseChannel, so before the first teardown getInstance can return null.
	 */
	private static Channel fallbackChannel;
	private static ServiceProfileFactory profileFactory;
	/**
	 * -1 means not initialized, 0 means Java-side setup has begun, 1 means settings are gathered,
	 * and 2 means the native library initialized. deInit requires at least 1 and calls the native
	 * deinit only at 2.
	 */
	private static int initState = -1;
	private static Handler handler;
	/**
	 * Reference count across all init variants. It is incremented even when a channel already
	 * exists, and deInit only tears down when it reaches 0.
	 */
	private static int initCount = 0;
	private static ILog logger = new DefaultLog();
	private static HttpDnsService httpDnsService;
	private static DnsResult dnsInfo;
	/**
	 * The sole instance, passed as the host object to the native init and deinit calls.
	 */
	private static YYServiceCore instance = new YYServiceCore();
	private static boolean useTrans = true;
	private static int abTest = 0;
	private NetworkMonitor networkMonitor = null;
	private StatusNotifyProxy statusNotify = null;

	/**
	 * A disabled channel is never registered with the native side. An enabled one is registered
	 * through newChannel with the current network code.
	 */
	private static Channel createChannel(long appId, int netCode, ILog logger,
			boolean isEnabled) {

		Channel cnl = new Channel(handler, logger, isEnabled);

		if (isEnabled) {
			newChannel(cnl, netCode);
		}

		return cnl;
	}

	/**
	 * Order matters: the context must be stored before the monitor gets it, TaskPool must be
	 * initialized before its handler is read, and the network must be probed before netCode is
	 * taken. Native init is attempted only if the library loads. Connecting and receiver
	 * registration happen only if native init succeeds.
	 */
	private static synchronized IChannel initChannel(boolean isNativeInited,
			Context context, long configId, String pkeyStr,
			ServiceProfileFactory profile, IChannelStatusNotify notify) {

		if (channel == null) {
			initState = 0;

			appContext = context;
			instance.networkMonitor.setContext(appContext);

			TaskPool.init();
			handler = TaskPool.getHandler();

			DnsStore.INSTANCE.init(appContext, configId);

			RoomMemberDialog.getInstance().init(abTest, instance.networkMonitor);

			httpDnsService = HttpDnsService.getInstance();

			initDnsService();

			if (profile == null) {
				profileFactory = new DefaultServiceProfileFactory(appContext);
			} else {
				profileFactory = profile;
			}

			// 3 selects the default path under the files dir, 1 a custom ILog and 2 the profile's
			// log path. For example, a profile with no ILog and path "/x/log" gives logType 2 and
			// logPath "/x/log".
			int logType = 3;
			ILog log = null;
			String logPath = "";
			boolean logCat = false;

			if (profileFactory.logProfile() != null) {

				logCat = profileFactory.logProfile().isLogCat();

				if (profileFactory.logProfile().getLog() != null) {
					log = profileFactory.logProfile().getLog();
					logType = 1;
				} else if (profileFactory.logProfile().logPath() != null
						&& !profileFactory.logProfile().logPath().isEmpty()) {
					logType = 2;
					logPath = profileFactory.logProfile().logPath();
				}
			}

			if (logType == 3) {
				logPath = appContext.getFilesDir().getAbsolutePath()
						+ DefaultServiceProfileFactory.LOG_PATH;
			}

			String ip = "";
			int port = 0;

			if (profileFactory.channelProfile() != null
					&& profileFactory.channelProfile().ipAddress() != null) {
				ip = profileFactory.channelProfile().ipAddress();

			}

			if (profileFactory.channelProfile() != null) {
				port = profileFactory.channelProfile().ipPort();
			}

			// A custom ILog from the profile replaces the static logger, so later log() calls go
			// to it.
			if (log != null) {
				logger = log;
			}

			byte[] appName = getAppName(appContext).getBytes();
			byte[] appVerName = getAppVersionName(appContext).getBytes();
			byte[] sdkVerName = version().getBytes();

			byte[] pkey;

			if (pkeyStr == null) {
				pkey = "".getBytes();
			} else {
				pkey = pkeyStr.getBytes();
			}

			initState = 1;

			// init and initWithGSLB load the library early only when a custom ILog is given, so
			// this covers the other case.
			if (!isNativeInited) {
				isNativeInited = loadNativeLibrary(context);

			}

			if (!isNativeInited) {
				channel = createChannel(configId, 0, log, false);

			} else {

				try {
					// Probes first so networkMonitor holds a real type; otherwise it is still -100
					// and the code would be 0.
					instance.networkMonitor.getNetworkType();
					int netCode = instance.networkMonitor.getNetworkCode();

					// With a custom ILog the native side gets no log path; otherwise it gets the
					// chosen file path.
					if (log != null) {
						initLibraryLogger(instance, appName, appVerName,
								sdkVerName, configId, pkey, netCode, logCat,
								useTrans, abTest);
					} else {
						initLibrary(instance, appName, appVerName, sdkVerName,
								configId, pkey, netCode, logPath.getBytes(),
								logCat, useTrans, abTest);
					}

					initState = 2;

					channel = createChannel(configId, netCode, logger, true);

				} catch (Throwable t) {
					Log.e(TAG, "init yyservicesdk failed");
					log("init yyservicesdk failed");

					channel = createChannel(configId, 0, logger, false);

					isNativeInited = false;

				}
			}

			// Runs for both enabled and disabled channels.
			channel.initReport(configId, new String(appName), new String(
					appVerName), new String(sdkVerName));

			if (isNativeInited) {
				channel.startConnect(ip, port, notify);
				instance.networkMonitor.registerReceiver();
			}
		} else {

			// statusNotify is created only by nativeInit, so for a channel built here the new
			// listener is not applied.
			if (instance.statusNotify != null) {
				instance.statusNotify.setNotify(notify);
			}
		}

		return channel;
	}

	private static boolean loadNativeLibrary(Context context) {
		if (!LoadLibraryUtils.loadLibrary(context, "yyservicesdk")) {
			Log.e(TAG, "load yyservicesdk failed");
			log("load yyservicesdk failed");

			return false;
		}

		return true;
	}

	/**
	 * Any exception, such as an unresolvable label resource, yields an empty name.
	 */
	private static String getAppName(Context context) {
		try {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			int labelRes = applicationInfo.labelRes;

			String appName = context.getResources().getString(labelRes);
			if (appName == null) {
				appName = "";
			}

			return appName;

		} catch (Throwable tr) {

		}

		return "";
	}

	/**
	 * A null versionName becomes empty; a lookup failure also yields an empty string.
	 */
	private static String getAppVersionName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);

			if (packageInfo.versionName == null) {
				packageInfo.versionName = "";
			}

			return packageInfo.versionName;

		} catch (Throwable tr) {

		}

		return "";
	}

	/**
	 * Fills the cache so the first dnsResolve can return IPs without a blocking lookup.
	 */
	private static void initDnsService() {
		dnsInfo = httpDnsService.resolveSecondary(new String("aplbs.service.yy.com"));
	}

	/**
	 * Returns -1 when there is nothing to release. Otherwise it leaves a fresh Channel, built from
	 * the same handler and logger, as the fallback, so getInstance keeps returning an object after
	 * teardown.
	 */
	private static int releaseChannel() {
		if (channel == null) {
			return -1;
		}

		channel.release();

		channel = null;

		fallbackChannel = new Channel(handler, logger);

		return 0;
	}

	/**
	 * Returns -2 if init never got past state 0, the remaining count while other users remain, 0
	 * after full teardown, and -3 if teardown throws. For example, after two init calls the first
	 * deInit returns 1 and the second returns 0.
	 */
	public synchronized static int deInit() {

		try {
			Log.i(TAG, "deInit yyservicesdk current state:" + initState);

			if (initState < 1) {
				return -2;
			}

			--initCount;

			Log.i(TAG, "deInit after yyservicesdk times:" + initCount);

			if (initCount > 0) {
				return initCount;
			}

			if (initState == 2) {
				deInitLibrary(instance);
			}

			releaseChannel();

			RoomMemberDialog.getInstance().release();

			TaskPool.deInit();

			Log.i(TAG, "deInit yyservicesdk success");

			initState = -1;

			return 0;

		} catch (Throwable t) {
			Log.i(TAG, "" + t.getMessage());
		}

		return -3;
	}

	private static native int deInitLibrary(Object hostObj);

	/**
	 * Before any init and teardown this may return null, since fallbackChannel is unset until
	 * then.
	 */
	public synchronized static IChannel getInstance() {
		if (channel == null) {
			return fallbackChannel;
		}

		return channel;
	}

	protected static native long increaseId();

	/**
	 * When the profile supplies an ILog, it replaces only the default logger, and the library is
	 * loaded with JNI logging enabled before initChannel. initChannel then skips its own load.
	 */
	public static synchronized IChannel init(Context context, long configId,
			String pkeyStr, ServiceProfileFactory profile,
			IChannelStatusNotify notify) {

		++initCount;
		Log.i(TAG, "init yyservicesdk times:" + initCount);

		boolean isNativeInid = false;

		if (profile != null && profile.logProfile() != null
				&& profile.logProfile().getLog() != null) {
			if (logger != null && logger instanceof DefaultLog) {
				logger = profile.logProfile().getLog();
			}

			isNativeInid = loadNativeLibrary(context);
			if (isNativeInid) {
				enableJNILog();
			}
		}

		return initChannel(isNativeInid, context, configId, pkeyStr, profile,
				notify);
	}

	private static native int initLibrary(Object hostObj, byte[] appName,
			byte[] appVerName, byte[] sdkVerName, long configId, byte[] pkey,
			int netCode, byte[] logPath, boolean logCat, boolean useTrans,
			int abTest);

	private static native int initLibraryFromNative(Object hostObj,
			byte[] appName, byte[] appVerName, byte[] sdkVerName, long configId,
			byte[] pkey, int netCode, boolean useTrans, int abTest);

	private static native int initLibraryLogger(Object hostObj, byte[] appName,
			byte[] appVerName, byte[] sdkVerName, long configId, byte[] pkey,
			int netCode, boolean logCat, boolean useTrans, int abTest);

	/**
	 * Differs from init only in creating the HTTP DNS service when none exists, before the first
	 * channel is built. Later calls only forward the listener, as initChannel would.
	 */
	public static synchronized IChannel initWithGSLB(Context context,
			long configId, String pkeyStr, ServiceProfileFactory profile,
			IChannelStatusNotify notify) {

		++initCount;
		Log.i(TAG, "init WithGSLB yyservicesdk times:" + initCount);

		boolean isNativeInid = false;

		if (profile != null && profile.logProfile() != null
				&& profile.logProfile().getLog() != null) {
			if (logger != null && logger instanceof DefaultLog) {
				logger = profile.logProfile().getLog();
			}

			isNativeInid = loadNativeLibrary(context);
			if (isNativeInid) {
				enableJNILog();
			}
		}

		if (channel == null) {

			if (HttpDnsService.getInstance() == null) {
				HttpDnsService.init(context, "servicesdk", null, "", "");
			}

			return initChannel(isNativeInid, context, configId, pkeyStr,
					profile, notify);
		} else {

			if (instance.statusNotify != null) {
				instance.statusNotify.setNotify(notify);
			}
		}

		return channel;

	}

	/**
	 * Stores the context that nativeInit reads, since nativeInit takes none, so this must run
	 * first.
	 */
	public synchronized static void loadLib(Context context) {
		appContext = context;
		loadNativeLibrary(context);
	}

	/**
	 * Writes asynchronously on the task pool. A throwing logger is reported to logcat instead of
	 * to the caller.
	 */
	public static void log(final String logstr) {
		TaskPool.run(new Runnable() {

			@Override
			public void run() {
				try {
					logger.outputLog(logstr);

				} catch (Throwable tr) {
					Log.w(TAG, "" + tr.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * Returns true only when it builds the channel. If one exists, it returns false, yet the count
	 * was still incremented. It always uses a DefaultLog(false) logger and a listener-less proxy,
	 * so status events are dropped until a later init call passes a listener.
	 */
	public synchronized static boolean nativeInit(long configId, String pkeyStr,
			String ipStr, int port, boolean useTrans) {
		YYServiceCore.setUseTrans(useTrans);
		++initCount;
		Log.i(TAG, "init nativeInit yyservicesdk times:" + initCount);

		if (channel == null) {
			// Unlike initChannel, this skips state 0 and starts at 1.
			initState = 1;
			instance.networkMonitor.setContext(appContext);

			TaskPool.init();
			handler = TaskPool.getHandler();

			DnsStore.INSTANCE.init(appContext, configId);

			RoomMemberDialog.getInstance().init(abTest, instance.networkMonitor);

			httpDnsService = HttpDnsService.getInstance();

			initDnsService();

			logger = new DefaultLog(false);

			String appNameStr = getAppName(appContext);
			byte[] appName = appNameStr.getBytes();
			String appVerNameStr = getAppVersionName(appContext);
			byte[] appVerName = appVerNameStr.getBytes();
			byte[] sdkVerName = version().getBytes();

			byte[] pkey;

			if (pkeyStr == null) {
				pkey = "".getBytes();
			} else {
				pkey = pkeyStr.getBytes();
			}

			try {
				instance.networkMonitor.getNetworkType();
				int netCode = instance.networkMonitor.getNetworkCode();

				initLibraryFromNative(instance, appName, appVerName,
						sdkVerName, configId, pkey, netCode,
						YYServiceCore.useTrans, abTest);

				initState = 2;
				channel = createChannel(configId, netCode, logger, true);

			} catch (Throwable t) {
				Log.e(TAG, "initSDK FromNative failed:" + t.getMessage());
				log("initSDK FromNative failed:" + t.getMessage());

				channel = createChannel(configId, 0, logger, false);

			}

			// Logged on both paths, including after the catch above.
			Log.i(TAG, "initSDK FromNative success:appVer=" + appVerNameStr
					+ ",region=" + new String(pkey) + ",testip=" + ipStr);
			log("initSDK FromNative success:appVer=" + appVerNameStr
					+ ",region=" + new String(pkey) + ",testip=" + ipStr);

			channel.initReport(configId, appNameStr, new String(appVerName),
					new String(sdkVerName));

			instance.statusNotify = new StatusNotifyProxy();

			channel.startConnect(ipStr, port, instance.statusNotify);
			instance.networkMonitor.registerReceiver();

			return true;
		}

		return false;
	}

	private static native int newChannel(Channel channel, int netCode);

	/**
	 * Read only during setup, so it must be set before the first init call to take effect.
	 */
	public synchronized static void setABTest(int abTest) {
		YYServiceCore.abTest = abTest;

	}

	/**
	 * Also applied by nativeInit from its argument before setup.
	 */
	public synchronized static void setUseTrans(boolean useTrans) {
		YYServiceCore.useTrans = useTrans;
	}

	public static String version() {
		return "3.1.9";
	}

	// Returns the cached result if present, then refreshes the cache for the next call
	public String[] dnsResolve(byte[] hostname) {
		// Example: with a warm cache holding two IPs, those two are returned at once. With an
		// empty cache, a blocking resolve runs, and a null result leaves the empty array.
		String[] ips = new String[0];

		if (dnsInfo != null && dnsInfo.ips != null
				&& dnsInfo.ips.length != 0) {
			ips = dnsInfo.ips;
		} else {
			DnsResult dnsResult = httpDnsService.resolve(new String(hostname),
					true);

			if (dnsResult != null && dnsResult.ips != null) {
				ips = dnsResult.ips;
			}
		}

		// Refreshes even after a blocking resolve, so the next call for this host can use the
		// cache.
		dnsInfo = httpDnsService.resolveSecondary(new String(hostname));

		return ips;
	}

	public int dnsStoreFlush(String[] ips) {
		return DnsStore.INSTANCE.flush(ips);
	}

	public String[] dnsStoreLoad() {
		return DnsStore.INSTANCE.load();
	}

	/**
	 * Returns empty bytes if the store throws, for example when no hdid is stored.
	 */
	public byte[] hdid() {
		try {
			return DnsStore.INSTANCE.getHdid().getBytes();
		} catch (Throwable tr) {
			YYServiceCore.log("" + tr.getMessage());
		}

		return "".getBytes();
	}

	private static native int enableJNILog();

	/**
	 * Decodes with the platform default charset, UTF-8 on Android.
	 */
	public void nativeLog(byte[] logBytes) {
		YYServiceCore.log(new String(logBytes));
	}

	/**
	 * Private, so the static instance field holds the only monitor.
	 */
	private YYServiceCore() {
		networkMonitor = new NetworkMonitor();
	}
}
