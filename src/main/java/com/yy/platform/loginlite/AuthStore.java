/*
 * Keeps login credits per uid in memory and in SharedPreferences, and turns the current user's
 * credit into one-time passwords. init must run first: it sets the context, appId and preferences
 * file, loads every stored uid into userMap through loadUsers, and builds the shared ProtoHeader.
 * saveCredit and loadCredit fill the cache and set currentUser, updateAutoLogin clears it, and
 * buildOtp reads it together with the device id and a server-adjusted timestamp. The methods that
 * read or change currentUser and userMap are synchronized on the class.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.loginlite.proto.ProtoHeader;
import com.yy.secure.deviceidentifiertest.VirtualDevice;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AuthStore {
    /**
     * Cache entry for one uid: its credit and the timestamp it was saved with. userMap holds one
     * per uid, and currentUser points at the active one.
     */
    protected static class CachedCredit {
        protected long uid = 0;
        protected String credit = "";
        protected long createTime = 0;
    }

    /**
     * Preference keys: UIDS holds the set of uid strings, and uid 123 keeps its credit under
     * 123_CREDIT and its timestamp under 123_TS.
     */
    private static String uidsKey = "UIDS";
    private static String creditSuffix = "_CREDIT";
    private static String timestampSuffix = "_TS";
    private static String loginName;

    private static int abTestGroup = -1;
    public static synchronized String getLoginName() {
        return loginName;
    }


    /**
     * nextInt(9) yields 0 to 8, so every character is one of a through i. Cnt 0 gives an empty
     * string, and a negative Cnt makes the array allocation throw.
     */
    protected static String randomLetters(int Cnt){

        final char[] cs=new char[Cnt];

        final Random M_R = new SecureRandom();


        for(int i=0;i<Cnt;i++){

            cs[i] = (char)('a'+M_R.nextInt(9));


        }


        return new String(cs);


    }


    /**
     * Prefers the userMap cache, and a hit returns without setting currentUser. On a miss it reads
     * the LAST_ keys of a separate appId + pbmars file, and only when LAST_YYUID equals uid does
     * it cache that entry, make it currentUser and return its credit. Requires init, which sets
     * userMap and appContext.
     */
    protected static synchronized String loadCredit(long uid) {   
    	if(currentUser!= null && uid != currentUser.uid)
    	    currentUser = null;
        CachedCredit cc = userMap.get(uid);
        if( cc == null ) {
            final SharedPreferences prefs = appContext.getSharedPreferences(appId + "pbmars", Context.MODE_PRIVATE);
            long lastUid = 0;
            try{    
                final String last_uid = prefs.getString("LAST_YYUID", "");
                // A missing LAST_YYUID is an empty string, which parseLong rejects, so the catch
                // path returns an empty credit.
                lastUid = Long.parseLong(last_uid);
                if(uid == lastUid){
                    final String lastCredit = prefs.getString("LAST_CREDIT", "");
                    final String LasCreateTs = prefs.getString("LAST_CREATETS", "");
                    "".equals(LasCreateTs);
                    // An empty or non-numeric LAST_CREATETS also throws, so the call returns an
                    // empty string even though a matching credit was found.
                    long CreateTs = Long.parseLong(LasCreateTs);
                    currentUser = new CachedCredit();
	                currentUser.uid = uid;
                    currentUser.createTime= CreateTs;
	                currentUser.credit = lastCredit;
	                userMap.put(currentUser.uid, currentUser);
                    AuthCore.logger.log(AuthCore.logTag, "last auth info for uid/credit len/ts" + uid + "," + lastCredit.length() + "," + LasCreateTs);
                    return lastCredit;
                }
            }catch(NumberFormatException e){
                lastUid = 0;
            }
            
            AuthCore.logger.log(AuthCore.logTag, "no auth info for get uid/last uid:" + uid +"," + lastUid);
            return "";
        }
        return cc.credit;
    }

    /**
     * Updates the cache first, then adds the uid to UIDS and writes its _CREDIT and _TS keys.
     * commit is synchronous and a false result is only logged, so the cache can hold an entry that
     * storage lacks.
     */
    protected static synchronized void saveCredit(long uid, String credit, long timestamp) {
        currentUser= new CachedCredit();
        currentUser.uid = uid;
        currentUser.credit = credit;
        currentUser.createTime = timestamp;
        userMap.put(currentUser.uid, currentUser);
        if (credit == null || credit.isEmpty()) {
            AuthCore.logger.log(AuthCore.logTag, "warning for uid:" + uid + ",credit is empty");
            credit = "";
        }
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> uidSet = prefs.getStringSet(uidsKey, null);
        if (uidSet == null) {
            uidSet = new HashSet();
        }
        uidSet.add(String.valueOf(uid));
        editor.putStringSet(uidsKey, uidSet);
        editor.putString(String.valueOf(uid) + creditSuffix, credit);
        editor.putLong(String.valueOf(uid) + timestampSuffix, timestamp);
        if(!editor.commit()) {
            AuthCore.logger.log(AuthCore.logTag, "fail to save for uid:" + uid + ",credit len:" + credit.length());
        } else {
            AuthCore.logger.log(AuthCore.logTag, "success to save for uid:" + uid + ",credit len:" + credit.length());
        }
    }

    /**
     * With enable true only currentUser is dropped and the stored credit stays. With enable false
     * the uid also leaves UIDS, its keys and userMap. Either way buildOtp returns an empty array
     * until currentUser is set again.
     */
    protected static synchronized void updateAutoLogin(boolean enable) {
        if (currentUser == null) {
            AuthCore.logger.log(AuthCore.logTag, "no authed info");
            return;
        }
        if (enable == false) {
            AuthCore.logger.log(AuthCore.logTag, "disable auto login next time for uid:" + currentUser.uid);
            SharedPreferences.Editor editor = prefs.edit();
            Set<String> uidSet = prefs.getStringSet(uidsKey, null);
            if (uidSet == null) {
                uidSet = new HashSet();
            }
            uidSet.remove(String.valueOf(currentUser.uid));
            editor.putStringSet(uidsKey, uidSet);
            editor.remove(String.valueOf(currentUser.uid) + creditSuffix);
            editor.remove(String.valueOf(currentUser.uid) + timestampSuffix);
            if(!editor.commit()) {
                AuthCore.logger.log(AuthCore.logTag, "fail to clear for uid:" + currentUser.uid);
            } else {
                AuthCore.logger.log(AuthCore.logTag, "success to clear for uid:" + currentUser.uid);
            }
            userMap.remove(currentUser.uid);
        }
        currentUser = null;
    }

    /**
     * currentUser is reassigned on each pass, so it ends as whichever entry the set yielded last,
     * and is left unchanged when nothing is stored. Each entry must parse as a long, as the
     * decimal strings saveCredit writes do.
     */
    private static synchronized void loadUsers() {
        userMap = new HashMap();
        Set<String> uidSet = prefs.getStringSet(uidsKey, null);
        if (uidSet != null) {
            Iterator<String> iter = uidSet.iterator();
            String uidStr = null;
            while (iter.hasNext()) {
                uidStr = iter.next();
                AuthCore.logger.log(AuthCore.logTag, "one user:" + uidStr);
                currentUser = new CachedCredit();
                currentUser.uid = Long.parseLong(uidStr);
                currentUser.createTime = prefs.getLong(uidStr + timestampSuffix, 0);
                currentUser.credit = prefs.getString(uidStr + creditSuffix, "");
                userMap.put(currentUser.uid, currentUser);
            }
        } else {
            AuthCore.logger.log(AuthCore.logTag, "no any user");
        }
    }

    /**
     * With no current user or an empty credit it returns an empty array. Otherwise it returns
     * AuthCore.getOtp's result as is, null included, and a null or empty dest defaults to this
     * appId.
     */
    protected static synchronized byte[] buildOtp(String dest) {
        if (currentUser == null) {
            AuthCore.logger.log(AuthCore.logTag, "no authed info for dest app:" + dest);
            return "".getBytes();
        }
        if (currentUser.credit == null || currentUser.credit.isEmpty()) {
            AuthCore.logger.log(AuthCore.logTag, "no credit for dest app:" + dest + ",uid:" + currentUser.uid);
            return "".getBytes();
        }
        if (dest == null || dest.isEmpty()) {
            dest = appId;
        }
        // The diff is added to local milliseconds before dividing, e.g. 5,000,700 ms plus a diff
        // of 1,300 gives 5,002 seconds.
        long timestamp = (System.currentTimeMillis() + YYServiceCore.getInstance().getServerTimeStampDiff()) / 1000;

        // One letter per 20 credit characters, rounded down: a 64-character credit gives 3
        // letters, and a credit under 20 characters gives an empty key.
        String randomKey = randomLetters((currentUser.credit.length())/20);
        byte[] otp = AuthCore.getOtp(currentUser.uid, timestamp, currentUser.credit.getBytes(),
                            appId.getBytes(), dest.getBytes(), getDeviceId().getBytes(), randomKey.getBytes());
        AuthCore.logger.log(AuthCore.logTag, "for dest app:" + dest + " otp size:" + ((otp == null) ? 0 : otp.length));
        return otp;
    }

    protected static synchronized byte[] getSignedOtp() {
        return buildOtp("signap");
    }

    private static String appId;
    private static String extraInfo = "";
    public synchronized static String getSelector() {
        return "setselector";
    }

    public synchronized static int getAbTestGroup() {
        return abTestGroup;
    }

    public static String getAppId()
    {
        return appId;
    }

    public static String getExtraInfo()
    {
        return extraInfo;
    }

    private static ProtoHeader header = null;
    public static ProtoHeader getHeader() {
        return header;
    }

    protected static Context appContext = null;

    public static Context getContext() {
        return appContext;
    }

    private static AuthStore instance = null;

    /**
     * Queried anew on each call. Any exception yields an empty string, which then feeds both
     * buildOtp and the header.
     */
    protected static String getDeviceId()
    {
        try {
            String ret = new VirtualDevice(appContext).getDeviceID(appContext);
            AuthCore.logger.log(AuthCore.logTag, "---DeviceId: "+ ret);
            return ret;
        } catch (Exception ex) {
            AuthCore.logger.log(AuthCore.logTag, ex.getMessage());
            return "";
        }
    }

   /**
    * Any Throwable or a null versionName gives an empty string. HiidoReporter2 calls this on each
    * report.
    */
   protected static String getAppVersion(){
        try
            {
              PackageInfo pi=appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
              if(pi.versionName == null){
                    return "";
              }
              return pi.versionName;
            }catch(Throwable ex)
            {
                AuthCore.logger.log(AuthCore.logTag, ex.getMessage());
            }
            return "";
    }
     
    protected static String getSdkVersion(){
        return "2.4.5-snapshot.5";
    }


    private static SharedPreferences prefs = null;
    /**
     * Null means there is no authenticated user, which buildOtp turns into an empty result.
     */
    private static CachedCredit currentUser = null;
    private static Map<Long, CachedCredit> userMap = null;

    /**
     * Only the first call takes effect, and later calls ignore their arguments. prefs and appId
     * are set before loadUsers, and appContext before getDeviceId and getAppVersion, which read
     * it.
     */
    public synchronized static AuthStore init(Context context, String appId, String region, String extraInfo)
    {
        if (instance == null) {
            instance = new AuthStore();

            appContext = context;
            prefs = appContext.getSharedPreferences(appId + "loginlite", Context.MODE_PRIVATE);
            AuthStore.appId = appId;
            AuthStore.extraInfo = (extraInfo == null) ? "" : extraInfo;
            loadUsers();

            String deviceId = getDeviceId();
            String appVersion = getAppVersion();
            // The device id fills both deviceId and imei, and mac and simNum are sent empty.
            header = ProtoHeader.newBuilder().setInfVer("1").setAppId(appId).setAppVer(appVersion).setSys("android").setSysVer("android" + Build.VERSION.RELEASE)
                    .setDeviceId(deviceId).setRegion(region).setImei(deviceId).setMac("").setSimNum("").build();
            AuthCore.logger.log(AuthCore.logTag, "preHeader,appId:" + header.getAppId()+",deviceId:"+header.getDeviceId()+",region:"+header.getRegion());
        }
        return instance;
    }
}
