/*
 * Turns an incoming push Intent into a notification built on the device, either from a layout
 * template or as a plain title-and-text notification. templateNotificationIntercept parses the
 * UTF-8 JSON payload and works out a notification id. It cancels any notification already showing
 * under that id, then picks a template type. The template JSON comes from a local cache or, when
 * missing, from a fetch on a new thread whose result is posted to the main looper. sendBroadCast
 * builds the custom views and falls back to sendDefaultBroadCast on any failure. The singleton
 * must be set up with init before use, because pushUtil, the badge updates and the click intent
 * all read the stored context.
 */
package com.yy.pushsvc.template;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.yy.pushsvc.IBadgeCount;
import com.yy.pushsvc.IImgFailCallback;
import com.yy.pushsvc.R;
import com.yy.pushsvc.template.jumps.NotificationCancleReceiver;
import com.yy.pushsvc.util.NotificationUtil;
import com.yy.pushsvc.util.PushLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板管理
 */
public class TemplateManager {
    private static final String TAG = "TemplateManager";

    /**
     * Key inside the PUSH_NOTIFICATION_DATA object; the first non-empty value in this map becomes
     * the class name that getClassIntent requires.
     */
    private static final String TEMPLATE_CLASSMAP = "classmap";

    /**
     * Key inside the PUSH_NOTIFICATION_DATA object; the first non-empty value in this map becomes
     * the skip link passed to the click intent.
     */
    private static final String TEMPLATE_SKIPLINKMAP = "skiplinkmap";

    /**
     * Payload keys read by both builders; a missing key yields an empty string, not a failure.
     */
    private static final String PUSH_NOTIFICATION_TITLE = "title";

    private static final String PUSH_NOTIFICATION_DESC = "desc";

    ////////////////////////////////////////////////////////////////////////////
    //消息对应的模板信息。
    public static final String PUSH_NOTIFICATION_TYPE = "yycustompushtype";
    /**
     * The type must be an integer above 0 for a template to be rendered. sendBroadCast requires
     * the data object and passes it to the view parser, and getClassIntent also reads classmap and
     * skiplinkmap from it.
     */
    public static final String PUSH_NOTIFICATION_DATA = "yycustompushdata";
    //大模板的模板信息。
    public static final String PUSH_NOTIFICATION_LARGE_TYPE = "yycustompushlargetype";
    /**
     * Both keys must be present, and the type must be above 0, before the expanded template is
     * used.
     */
    public static final String PUSH_NOTIFICATION_LARGE_DATA = "yycustompushlargedata";
    ////////////////////////////////////////////////////////////////////////////

    private Context context;
    /**
     * Set only by init; asyncInitModleJson dereferences it, so init has to run first.
     */
    private PushNotModleUtil pushUtil;
    /**
     * Both defaults can be replaced through initImg. The big id is decoded into the large-icon
     * Bitmap on every build, and the small id is the status-bar icon.
     */
    private int defaultBigImgId = R.drawable.yy_bear_logo;
    private int defaultSmallImgId = R.drawable.yy_bear_logo;
    /**
     * When false, templateNotificationIntercept returns false without reading the Intent, so the
     * caller shows the push itself.
     */
    private boolean enble = true;
    /**
     * Matters only when an expanded template was built; it then also serves as the heads-up view.
     */
    private boolean showLargeImg = false;//是否显示大模板

    /**
     * Overwritten by every intercept call and read by the builders when they run, which can be
     * later on the main thread after a background fetch.
     */
    private int badgeCount = 0;
    /**
     * While false, getBadgeCount returns 0 and neither builder sets a number or touches BadgeUtil.
     */
    private boolean badgeEnable = false;
    /**
     * Default counter: {"badgeCount":3} gives 3, while a payload without the key, or with a value
     * getInt rejects, gives 1.
     */
    private IBadgeCount badgeCountListener = new IBadgeCount() {
        @Override
        public int getBadgeCount(JSONObject payload) {
            if (payload.has("badgeCount")) {
                try {
                    return payload.getInt("badgeCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return 1;
        }
    };

    //private构造方法
    private TemplateManager() {
    }

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private volatile static TemplateManager instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TemplateManager getInstance() {
        if (null == instance) {
            synchronized (TemplateManager.class) {
                if (null == instance) {
                    instance = new TemplateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passed to handlePushImages for each templated notification; it may be null if never set.
     */
    private IImgFailCallback mIImgFailCallback;

    public void setShowLargeImg(boolean showLargeImg) {
        this.showLargeImg = showLargeImg;
    }

    public void setEnble(boolean enble) {
        this.enble = enble;
    }

    /**
     * Stores the context used later by getClassIntent and by badge increments. Returns this so
     * initImg can be chained.
     */
    public TemplateManager init(Context context) {
        this.context = context;
        pushUtil = PushNotModleUtil.getInstance(context);
        return this;
    }

    public TemplateManager initImg(int defaultBigImgId, int defaultSmallImgId) {
        this.defaultBigImgId = defaultBigImgId;
        this.defaultSmallImgId = defaultSmallImgId;
        return this;
    }

    public void setIImgFailCallback(IImgFailCallback callback) {
        this.mIImgFailCallback = callback;
    }

    /**
     * Enabling with a null callback still leaves the badge count at 0, because getBadgeCount
     * checks for null.
     */
    public void setIBadgeCount(boolean enable, IBadgeCount callback) {
        this.badgeEnable = enable;
        this.badgeCountListener = callback;
    }

    /**
     * These three forward straight to BadgeUtil with the given context and do not change the
     * badgeCount field.
     */
    public void addBadgeCount(Context context, int incr) {
        BadgeUtil.addBadge(context, incr);
    }

    public void reduceBadgeCount(Context context, int decr) {
        BadgeUtil.reduceBadgeCount(context, decr);
    }

    public void clearBadgeCount(Context context) {
        BadgeUtil.clearCount(context);
    }

    public int getDefaultBigImgId() {
        return defaultBigImgId;
    }

    public int getDefaultSmallImgId() {
        return defaultSmallImgId;
    }

    /**
     * 异步初始模板Json
     */
    public void asyncInitModleJson() {
        // Depends on pushUtil, so init must have been called, or this throws a
        // NullPointerException.
        pushUtil.asyncInitModleJson();
    }

    /**
     * 是否拦截通知
     *
     * @param ctx     ctx
     * @param msgType msgType
     * @param intent  intent
     * @return 返回 true:拦截；false:未拦截。
     */
    public boolean templateNotificationIntercept(final Context ctx, final String msgType, final Intent intent) {
        // Disabled means not intercepted: the caller keeps handling the push.
        if (!enble) {
            return false;
        }

        boolean isIntercept = false;
        try {
            // A missing payload extra makes the String constructor below throw; the outer catch
            // turns that into a false return.
            byte[] payload = intent.getByteArrayExtra("payload");
            //取到消息payload, 如果检查到模板信息，则进行拦截。
            final long pushId = intent.getLongExtra("MsgID", 0);
            // The priority is used only by the templated builder; the default builder ignores it.
            final int priority = intent.getIntExtra("notification_priority", 2);

            // Starts from MsgID, with 0 when the extra is absent, and is replaced by
            // notificationUid below when that is positive.
            int tempNotificationId = createNotificationId(pushId);
            final String payloadStr = new String(payload, "UTF-8");
            PushLog.inst().log(TAG + ".templateNotificationIntercept, payloadStr=" + payloadStr);
            // An empty payload skips everything and the method returns false.
            if (!TextUtils.isEmpty(payloadStr)) {
                final JSONObject payloadObj = new JSONObject(payloadStr);
                // The badge count is captured here for whichever builder runs later.
                badgeCount = getBadgeCount(payloadObj);
                long notificationId = 0;
                // A notificationUid that is not a long is ignored and leaves 0, so the MsgID-based
                // id stays. For example, a notificationUid of 42 gives id 42 whatever the MsgID
                // was.
                if (payloadObj.has("notificationUid")) {
                    try {
                        notificationId = payloadObj.getLong("notificationUid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (notificationId > 0) {
                    tempNotificationId = createNotificationId(notificationId);
                }

                PushLog.inst().log(TAG + ".templateNotificationIntercept, tempNotificationId=" + tempNotificationId);

                // The notification is cancelled before any rebuild, so a push reusing the same uid
                // replaces the earlier one. This happens even when the payload then turns out to
                // have no template type.
                NotificationUtil.cancleNotification(ctx, tempNotificationId);

                //没有type信息则不拦截
                if (payloadObj.has(PUSH_NOTIFICATION_TYPE)) {
                    boolean hasLargeModle = false;
                    // A type value that is not an int throws here; the outer catch then returns
                    // false.
                    final int modelType = payloadObj.getInt(PUSH_NOTIFICATION_TYPE);
                    int largeModelType = 0;

                    JSONObject largetObj = null;
                    // A large type of 0 or below disables the expanded view even when the data
                    // object is present.
                    if (payloadObj.has(PUSH_NOTIFICATION_LARGE_TYPE) && payloadObj.has(PUSH_NOTIFICATION_LARGE_DATA)) {
                        largeModelType = payloadObj.getInt(PUSH_NOTIFICATION_LARGE_TYPE);
                        largetObj = payloadObj.getJSONObject(PUSH_NOTIFICATION_LARGE_DATA);
                        if (largeModelType > 0 && null != largetObj) {
                            hasLargeModle = true;
                        }
                    }

                    if (hasLargeModle) {
                        // Without a positive base type, an expanded template alone is not enough,
                        // and the plain notification is used.
                        if (modelType > 0) {
                            //如果本地模板Json不为空，则直接发送广播。
                            final PushNotModleUtil pm = PushNotModleUtil.getInstance(ctx);
                            // The cache lookup is keyed by the type's decimal string; for example,
                            // type 12 is looked up as "12".
                            String modleJson = pm.getFromData(modelType + "");
                            String largeModleJson = pm.getFromData(largeModelType + "");
                            PushLog.inst().log(TAG + ".modleJson:" + modleJson + "/largeModleJson=" + largeModleJson);
                            // Both templates must be cached for the synchronous path; if either is
                            // empty, both are fetched again on the thread below.
                            if (!TextUtils.isEmpty(modleJson) && !TextUtils.isEmpty(largeModleJson)) {
                                sendBroadCast(ctx, modleJson, payloadObj, largeModleJson, tempNotificationId, hasLargeModle, pushId, msgType, priority);
                            } else {
                                //如果本地模板Json为空，则进行同步等待获取Json。
                                final int finalLargeModelType = largeModelType;
                                // The values are copied into finals so the anonymous Runnable can
                                // capture them.
                                final int notificationId1 = tempNotificationId;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The fetch runs on its own thread, so this method
                                            // returns true right away, before the notification
                                            // exists.
                                            final String modleJson = pm.getSyncModleJson(modelType + "");
                                            final String largeModleJson = pm.getSyncModleJson(finalLargeModelType + "");
                                            PushLog.inst().log(TAG + ".Thread.modleJson:" + modleJson + "/largeModleJson=" + largeModleJson);
                                            // Building and posting are handed back to the main
                                            // looper, so sendBroadCast always runs on the main
                                            // thread here.
                                            Looper mainLooper = Looper.getMainLooper();
                                            new Handler(mainLooper).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendBroadCast(ctx, modleJson, payloadObj, largeModleJson, notificationId1, true, pushId, msgType, priority);
                                                }
                                            });
                                        } catch (Exception e) {
                                            // In this branch any Exception falls back to the plain
                                            // notification; the single-template branch below
                                            // catches only SyncModelException.
                                            e.printStackTrace();
                                            PushLog.inst().log(TAG + ".onReceive exception:" + e);
                                            sendDefaultBroadCast(ctx, payloadObj, notificationId1, pushId, msgType);
                                        }
                                    }
                                };

                                Thread thread = new Thread(runnable);
                                thread.start();
                            }
                        }else {
                            // A positive large type with a base type of 0 or below still counts as
                            // intercepted and shows the plain notification.
                            sendDefaultBroadCast(ctx, payloadObj, tempNotificationId, pushId, msgType);
                        }
                    } else {
                        if (modelType > 0) {
                            //如果本地模板Json不为空，则直接发送广播。
                            final PushNotModleUtil pm = PushNotModleUtil.getInstance(ctx);
                            String modleJson = pm.getFromData(modelType + "");
                            PushLog.inst().log(TAG + ".modleJson:" + modleJson);
                            // An empty cached template triggers the same thread-and-post sequence
                            // as above, with no expanded view.
                            if (TextUtils.isEmpty(modleJson)) {
                                //如果本地模板Json为空，则进行同步等待获取Json。
                                final int notificationId1 = tempNotificationId;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final String modleJson = pm.getSyncModleJson(modelType + "");
                                            PushLog.inst().log(TAG + ".Thread.modleJson:" + modleJson);
                                            Looper mainLooper = Looper.getMainLooper();
                                            new Handler(mainLooper).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendBroadCast(ctx, modleJson, payloadObj, null, notificationId1, false, pushId, msgType, priority);
                                                }
                                            });
                                        } catch (PushNotModleUtil.SyncModelException e) {
                                            e.printStackTrace();
                                            PushLog.inst().log(TAG + ".onReceive exception:" + e);
                                            sendDefaultBroadCast(ctx, payloadObj, notificationId1, pushId, msgType);
                                        }
                                    }
                                };

                                Thread thread = new Thread(runnable);
                                thread.start();
                            } else {
                                // With a cached template, the notification is built on the
                                // caller's thread.
                                sendBroadCast(ctx, modleJson, payloadObj, null, tempNotificationId, false, pushId, msgType, priority);
                            }
                        }else {
                            sendDefaultBroadCast(ctx, payloadObj, tempNotificationId, pushId, msgType);
                        }
                    }

                    // Reached for every payload that carries a type, whether the result is
                    // templated, plain or still being fetched, so the caller must not show its own
                    // copy.
                    isIntercept = true;
                }
            }
        } catch (Throwable e) {
            // Any parse or read failure, including one after the cancel above, reports not
            // intercepted.
            PushLog.inst().log(TAG + ".templateNotificationIntercept() exception:" + Log.getStackTraceString(e));
            return false;
        }
        PushLog.inst().log(TAG + ".onReceive intent contains payload templateNotification isIntercept :" + isIntercept);
        return isIntercept;
    }

    /**
     * Builds a plain notification from title and desc and posts it with notify under the given id.
     * If getClassIntent finds no class name, nothing is posted at all.
     */
    private void sendDefaultBroadCast(Context context, JSONObject payload, int notificationId, long pushId, String msgtype) {
        try {
            String title = "";
            if (payload.has(PUSH_NOTIFICATION_TITLE)) {
                title = payload.getString(PUSH_NOTIFICATION_TITLE);
            }
            String desc = "";

            if (payload.has(PUSH_NOTIFICATION_DESC)) {
                desc = payload.getString(PUSH_NOTIFICATION_DESC);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);
            // A null intent means classmap had no non-empty value; the method returns quietly, and
            // the notification cancelled earlier stays gone.
            Intent intent = getClassIntent(payload, notificationId, pushId, msgtype);
            if (intent == null) {
                return;
            }
            // notificationId doubles as the request code, so each id has its own PendingIntent.
            // FLAG_CANCEL_CURRENT replaces the extras when a new push reuses an id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defaultBigImgId);
            builder.setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false).setContentTitle((CharSequence) title)
                    .setContentText(desc).setDefaults(7)
                    .setLargeIcon(bitmap).setSmallIcon(defaultSmallImgId);
            if (badgeEnable) {
                builder.setNumber(badgeCount);
                builder.setBadgeIconType(1);
                // This uses the stored context from init, not the context parameter.
                BadgeUtil.addBadge(this.context, badgeCount);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Android 8.0+需要通道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("channelId", "channelName", NotificationManager.IMPORTANCE_HIGH);
                nm.createNotificationChannel(channel);
                builder.setChannelId("channelId");
            }
            // notify with an id already showing replaces that notification.
            notificationManager.notify(notificationId, builder.build());
            PushLog.inst().log(TAG+"sendDefaultBroadCast//payload=" + payload.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            // Errors are only logged; this is the last fallback, so nothing else is tried.
            PushLog.inst().log(TAG + "sendDefaultBroadCast.erro=" + e);
        }
    }

    /**
     * Builds the templated notification and hands it to handlePushImages. Any null view or thrown
     * error drops to sendDefaultBroadCast with the same id.
     */
    private void sendBroadCast(Context context, String modleJson, JSONObject payload, String largeModelJson, int notificationId, boolean hasLargeModle, long pushId, String msgType, int priority) {
        ClickIntentUtil.resetPosition();
        // On API 21 and below, custom template views are skipped and the plain notification is
        // used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            sendDefaultBroadCast(context, payload, notificationId, pushId, msgType);
            return;
        }

        YYPushCustomViewUtil customViewUtil = new YYPushCustomViewUtil();
        if (null == payload) {
            return;
        }

        try {
            String title = "";
            if (payload.has(PUSH_NOTIFICATION_TITLE)) {
                title = payload.getString(PUSH_NOTIFICATION_TITLE);
            }
            String desc = "";
            if (payload.has(PUSH_NOTIFICATION_DESC)) {
                desc = payload.getString(PUSH_NOTIFICATION_DESC);
            }

            // The payload's own "pushId" string is kept apart from the numeric MsgID passed in as
            // pushId, and both go to the view helper.
            String pushStatics = "";

            if (payload.has("pushId")) {
                pushStatics = payload.getString("pushId");
            }
            customViewUtil.init(pushStatics, pushId, msgType, notificationId);
            // The small view must be parsed with setLarge(false) before the large flag is switched
            // on below, because the same helper object parses both.
            customViewUtil.setLarge(false);
            // PUSH_NOTIFICATION_DATA is required here. If it is missing, getJSONObject throws and
            // the catch below falls back to the plain notification.
            RemoteViews mRemoteViews = customViewUtil.parsePushCustomContent(context, payload, modleJson, payload.getJSONObject(PUSH_NOTIFICATION_DATA));
            // A template that fails to parse gives the plain notification rather than an empty
            // custom view.
            if (null == mRemoteViews) {
                sendDefaultBroadCast(context, payload, notificationId, pushId, msgType);
                return;
            }

            RemoteViews largeRemoteViews = null;
            if (hasLargeModle) {
                customViewUtil.setLarge(true);
                // The expanded view uses its own template JSON and its own data object,
                // PUSH_NOTIFICATION_LARGE_DATA.
                largeRemoteViews = customViewUtil.parsePushCustomContent(context, payload, largeModelJson, payload.getJSONObject(PUSH_NOTIFICATION_LARGE_DATA));
                if (null == largeRemoteViews) {
                    sendDefaultBroadCast(context, payload, notificationId, pushId, msgType);
                    return;
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);
            if (null != largeRemoteViews) {
                builder.setCustomBigContentView(largeRemoteViews);
                // The version check always passes here, because older versions returned at the
                // top, so only showLargeImg decides on heads-up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && showLargeImg) {
                    builder.setCustomHeadsUpContentView(largeRemoteViews);
                }
            }

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defaultBigImgId);
            // Unlike the plain builder, this sets the push priority and auto-cancel on tap.
            builder.setCustomContentView(mRemoteViews)
                    .setWhen(System.currentTimeMillis()).setPriority(priority)
                    .setOngoing(false).setDefaults(7)
                    .setContentTitle((CharSequence) title)
                    .setContentText(desc).setLargeIcon(bitmap).setAutoCancel(true).setSmallIcon(defaultSmallImgId);
            if (badgeEnable) {
                builder.setNumber(badgeCount);
                builder.setBadgeIconType(1);
                BadgeUtil.addBadge(this.context, badgeCount);
            }
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(soundUri);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Android 8.0+需要通道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("channelId", "channelName", NotificationManager.IMPORTANCE_HIGH);
                nm.createNotificationChannel(channel);
                builder.setChannelId("channelId");
            }

            // This method does not call notify; the built Notification goes to handlePushImages
            // with the id and the image-failure callback.
            customViewUtil.handlePushImages(context, builder.build(), notificationId, mIImgFailCallback);
            PushLog.inst().log(TAG+"sendBroadCast//payload=" + payload.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            PushLog.inst().log(TAG + "sendBroadCast.erro=" + e);
            // A failure anywhere above, including a missing data object, ends in the plain
            // notification under the same id.
            sendDefaultBroadCast(context, payload, notificationId, pushId, msgType);
        }
    }

    /**
     * Builds a broadcast to NotificationCancleReceiver. Its request code is the notification id,
     * and FLAG_UPDATE_CURRENT refreshes extras on an existing PendingIntent.
     */
    private PendingIntent getCancleIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationCancleReceiver.class);
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns the first non-empty value of skiplinkmap, in the order JSONObject.keys() yields. For
     * example, {"a":"","b":"x"} gives "x", while {"a":""} gives "". It returns null when the map
     * or the data object is absent or a read throws.
     */
    public String getSkipLink(JSONObject payload) {
        String className = null;
        if (null != payload) {
            try {
                if (payload.has(PUSH_NOTIFICATION_DATA)) {
                    JSONObject payloadData = payload.getJSONObject(PUSH_NOTIFICATION_DATA);
                    if (payloadData != null && payloadData.has(TEMPLATE_SKIPLINKMAP)) {
                        JSONObject classMapObject = payloadData.getJSONObject(TEMPLATE_SKIPLINKMAP);
                        Iterator<String> iterator = classMapObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            className = classMapObject.getString(key);
                            if (className!=null && !className.equals("")) {
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return className;
    }

    /**
     * Returns 0 when badges are disabled or no listener is set. An exception from the listener is
     * logged and also gives 0.
     */
    private int getBadgeCount(JSONObject payload) {
        try {
            if (badgeEnable && null != badgeCountListener) {
                return badgeCountListener.getBadgeCount(payload);
            }
        } catch (Throwable e) {
            PushLog.inst().log(Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Needs a non-empty class name from classmap, else it returns null and the plain notification
     * is dropped. The skip link is found with the same first-non-empty scan and may stay null. The
     * click intent receives the whole payload as a string together with both ids.
     */
    private Intent getClassIntent(JSONObject payload, int notificationId, long pushId, String msgtype) {
        if (payload != null) {
            try {
                if (payload.has(PUSH_NOTIFICATION_DATA)) {
                    JSONObject payloadData = payload.getJSONObject(PUSH_NOTIFICATION_DATA);
                    String className = null;
                    if (payloadData != null && payloadData.has(TEMPLATE_CLASSMAP)) {
                        JSONObject classMapObject = payloadData.getJSONObject(TEMPLATE_CLASSMAP);
                        Iterator<String> iterator = classMapObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            className = classMapObject.getString(key);
                            if (className!=null && !className.equals("")) {
                                break;
                            }
                        }
                    }

                    String skipLink = null;
                    if (payloadData != null && payloadData.has(TEMPLATE_SKIPLINKMAP)) {
                        JSONObject classMapObject = payloadData.getJSONObject(TEMPLATE_SKIPLINKMAP);
                        Iterator<String> iterator = classMapObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            skipLink = classMapObject.getString(key);
                            if (skipLink!=null && !skipLink.equals("")) {
                                break;
                            }
                        }
                    }

                    if (null != className && !className.equals("")) {
                        String pushStatics = "";
                        if (payload.has("pushId")) {
                            pushStatics = payload.getString("pushId");
                        }

                        // This uses the stored context, so init must have run before any plain
                        // notification is built.
                        return ClickIntentUtil.getLuluboxIntent(context, payload.toString(), skipLink, pushStatics, notificationId, pushId, msgtype);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 根据pushId创建通知唯一id
     * 取余
     *
     * @param pushId 消息id
     * @return notificationId
     */
    private int createNotificationId(long pushId) {
        // Folds ids too large for an int into range by a remainder: 5000000000 % 2147483647 gives
        // 705032706, and Integer.MAX_VALUE itself gives 0. Smaller values are cast directly.
        if (pushId >= Integer.MAX_VALUE) {
            try {
                pushId = pushId % Integer.MAX_VALUE;
            } catch (Exception e) {
                return (int) pushId;
            }
            return (int) pushId;
        } else {
            return (int) pushId;
        }
    }
}
