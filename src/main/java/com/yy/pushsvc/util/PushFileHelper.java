/*
 * Prepares a per-package folder tree on external storage and appends run markers to a status file
 * inside it. The single shared instance from instance() must get init(Context) first. init builds
 * every path, but sets mInit only when storage is mounted and all four directories and both files
 * exist. The three set...ToCrashInfo methods do nothing until then, and each appends one line
 * stamped with the current time in whole seconds. The getters return the built paths even when
 * init did not finish.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PushFileHelper {
	private Context mContext = null;
	private String mPkgName = null;
	
	private String pushDir = null;
	private String pushDirCrashInfo = null;
	private String pushDirLog = null;
	private String pushFileCrashInfo = null;
	private String pushDirConfig = null;
	private String pushFileLogConfigPath = null;
	
	/**
	 * Set only after every directory and both files were found or created.
	 */
	private boolean mAllFilesAndDirsOkey = false;
	/**
	 * Stops init from running again once it has succeeded, and gates all writes. A failed init
	 * leaves it false, so a later init call tries again from the start.
	 */
	private boolean mInit = false;
	
	private static PushFileHelper mInstance = null;
	
	private PushFileHelper() {
		
	}
	
	/**
	 * A null context, or an earlier successful init, makes this a no-op. Paths are assigned before
	 * the storage check, so the getters return non-null paths after any call with a context, even
	 * if storage is unmounted.
	 */
	public void init(Context context) {
		if ((context == null) || (mInit)) {
			return;
		}

		mContext = context;
		mPkgName = mContext.getPackageName();
		
		// The tree is <external root>/<push identification>/<package name>, holding
		// data/RunningStatus/info.txt, log/ and config/LogPath.txt.
		pushDir = Environment.getExternalStorageDirectory() +  File.separator + YYPushConsts.getPushIdentification() + File.separator + mPkgName;
	    pushDirCrashInfo = pushDir + "/data/RunningStatus";
	    pushDirLog = pushDir + "/log";
	    pushDirConfig = pushDir + "/config";
	    pushFileCrashInfo = pushDirCrashInfo + "/info.txt";
	    pushFileLogConfigPath = pushDirConfig + "/LogPath.txt";
	    
	    if (!externalStorageExist()) {
	    	return;
	    }	    
	    
	    // Short-circuits: the first directory that cannot be created stops the chain and leaves
	    // mAllFilesAndDirsOkey false.
	    if ((mkdir(pushDir))
	        && (mkdir(pushDirCrashInfo))
	        && (mkdir(pushDirLog))
	        && (mkdir(pushDirConfig))) {
	    	
	    	if ((!createFile(pushFileCrashInfo)) || (!createFile(pushFileLogConfigPath))) {
	    		return;
	    	}
	    	
	    	mAllFilesAndDirsOkey = true;
	    }

	    mInit = (mAllFilesAndDirsOkey && (mPkgName != null));
	}
	
	/**
	 * Creates the instance on the first call; later calls return the same object, so its init
	 * state persists.
	 */
	public static PushFileHelper instance() {
		if (mInstance == null) {
			mInstance = new PushFileHelper();
		}
		return mInstance;
	}
	
	private boolean externalStorageExist() {
		boolean result = false;
		
		try {
			result = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		} catch(Exception e) {
			Log.e("PushFileHelper", "externalStorageExist exception:" + e);
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns true if the path already exists or is present after mkdirs. Success is judged by
	 * exists() rather than by the mkdirs return value.
	 */
	private boolean mkdir(String dir) {
	    File destDir = new File(dir);
	    if (!destDir.exists()) {
	      destDir.mkdirs();
	      if (!destDir.exists()) {
	        return false;
	      }
	    }
	    
	    return true;
	  }
	  
	  /**
	   * An existing file counts as success and is left untouched. Otherwise success means the file
	   * exists after createNewFile; an IOException gives false.
	   */
	  private boolean createFile(String file) {
	    boolean result = true;
	    
	    File destFile = new File(file);
	    if (!destFile.exists()) {
	    	try {
				destFile.createNewFile();
			    if (!destFile.exists()) {
			    	result = false;
			    }
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
	    }
	    
	    return result;
	}
	
	public void setPushStartTimeToCrashInfo() {
		if(!mInit) {
			return;
		}
		try {
			// Opens in append mode, so markers accumulate across runs. For example, at 1234567 ms
			// this writes "start-1234".
			FileWriter fw = new FileWriter(pushFileCrashInfo, true);
			fw.write("start-" + System.currentTimeMillis() / 1000 + "\n");
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setNormalExitTimeToCrashInfo() {
		if(!mInit) {
			return;
		}
		try {
			FileWriter fw = new FileWriter(pushFileCrashInfo, true);
			fw.write("end-" + System.currentTimeMillis() / 1000 + "\n");
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setCrashTimeToCrashInfo(String crashInfo) {
		if(!mInit) {
			return;
		}
		try {
			FileWriter fw = new FileWriter(pushFileCrashInfo, true);
			// The line format is err-<seconds>-<crashInfo>; a null crashInfo is written as the
			// text "null".
			fw.write("err-" + System.currentTimeMillis() / 1000 + "-"+ crashInfo + "\n");
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getPushLogDir() {
		return pushDirLog;
	}
	
	public String getCrashInfoFilePath() {
		return pushFileCrashInfo;
	}
	
	public String getPushLogConfigFilePath() {
		return pushFileLogConfigPath;
	}
}
