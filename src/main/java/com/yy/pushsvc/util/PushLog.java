/*
 * Collects log lines from any thread and either passes them, timestamped, to an app-supplied
 * logger or queues them for a consumer that appends them to a file. log() adds to the deque and
 * signals mCondition. run() is the body for a thread the caller starts: it waits on that condition
 * and drains the deque into logInner. init() must succeed first, because it opens the writer and
 * sets bLog; lines taken before then are discarded. checkLogCount rotates the file to a backup
 * name after a count of writes, or when init finds the file too large.
 */
package com.yy.pushsvc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yy.pushsvc.simplify.AppPushInfo;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushLog implements Runnable{
	/**
	 * Unbounded queue shared by callers of log() and the run() consumer, so add never blocks.
	 */
	public BlockingDeque<String> deque = new LinkedBlockingDeque<String>();
	private static PushLog inst = new PushLog();
	private static int MAX_LOG_COUNT = 15000;
	private int mPid = -1;
	private int mTid = -1;
	private String mTag = "";
	private boolean mInit = false;
	private String logDir = null;
	private boolean bLog = false;
	private FileWriter writer = null;
	/**
	 * Writes since the last rotation; checkLogCount resets it in its finally block.
	 */
	private int logCount = 0;
	private boolean mLogFailed = false;
	private boolean mLogCreated = false;
	private File mLogFile = null;
	/**
	 * While false, logInner reopens the writer for every line.
	 */
	private boolean mIsPushServiceProcess = false;

	private Lock mLock = new ReentrantLock();

	//条件
	private Condition mCondition = mLock.newCondition();

	public static PushLog inst() {
		return inst;
	}
	
	public boolean isLogCreated() {
		return mLogCreated;
    }

	private PushLog() {
		mPid = android.os.Process.myPid();
		mTid = android.os.Process.myTid();
	}

	@SuppressLint("SimpleDateFormat") 
	public synchronized void log(String msg) {

	   // Uses the current caller's ids, not mPid/mTid, e.g. "[1234:1240]hello".
	   msg = "[" + android.os.Process.myPid() + ":" + android.os.Process.myTid() + "]" + msg;
		
	   if ("2.1.13-template".contains("SNAPSHOT")) {
		   Log.i("DebugLog", msg);
	   }

	   // With an external logger set, lines bypass the deque and the file, get their own timestamp
	   // and the "[YYPush-APP]" marker, and are not rotated.
	   if(null != AppPushInfo.getPushLogger()) {
		   SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		   String date_msg = format_date.format(new Date(PushTimeCalculator.getCurrentTimeMillis())) + " [YYPush-APP] " + msg + "\n";
		   AppPushInfo.getPushLogger().log(0, date_msg);
	   } else {
		   try{
		   	deque.add(msg);
			// tryLock keeps this synchronized method from waiting on the consumer; when the lock
			// is busy, no signal is sent for this line.
			if (mLock.tryLock()) {
				try {
					mCondition.signal();
				} finally {
					mLock.unlock();
				}
			}

			} catch(Exception e) {
			e.printStackTrace();
			}
	  }
	}

	/**
	 * Takes effect only if called before init; a null or empty value makes init fall back to
	 * PushFileHelper's directory.
	 */
	public void setupLogDir(String path) {
		logDir = path;
	}

	public String getLogPath() {
		return logDir;
	}

	/**
	 * A null tag keeps the previous one; "svc" becomes "[svc]" in each file line.
	 */
	public void setTag(String tag) {
		if (tag != null) {
			mTag = "[" + tag + "]";
		} 
	}

	/**
	 * Once a file is created, later calls return at once; if external storage is not mounted, bLog
	 * stays false and file logging stays off.
	 */
	public void init(Context context) {
			
		if (mLogCreated)
			return;
		
		if (!externalStorageExist()) {
			return;
    			}
        if (StringUtil.isNullOrEmpty(logDir)) {
            logDir = PushFileHelper.instance().getPushLogDir();
        }

		try {
			String path = logDir + File.separator + "pushsvc_log.txt";
			File file = new File(path);
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			//日志已经超过1.5M时 立刻备份一份日志
			if (file.length() > 1024*1536){
				checkLogCount(true);
			}
			file.createNewFile();
			Log.i("PushLog", "log to : " + file.getPath() + ", in push svc=" + mIsPushServiceProcess);

			writer = new FileWriter(file, true);
			// The start marker goes through log(), so it is queued rather than written here.
			log("---- log start " + mTag + " " + AppPushInfo.getYYPushVersion(context) + " ----");

			// The flags are set only after the writer opened; any exception above leaves them
			// false, so init can be retried.
			if (file.exists()) {
				mLogCreated = true;
				bLog = true;
				mLogFile = file;
			}

		} catch (Exception e) {
			Log.e("PushLog", " " + e.getMessage());
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts; an exception from the state query yields false.
	 */
	private static boolean externalStorageExist() {
		boolean externalStorageExist = false;
		try {
			externalStorageExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			Log.e("PushLog", " " + e.getMessage());
		}

		return externalStorageExist;
	}
	
	/**
	 * Rotation fires after MAX_LOG_COUNT writes (15000) or when forced, and the counter resets even
	 * if rotation throws.
	 */
	private void checkLogCount(boolean fail) {
			if(logCount>=MAX_LOG_COUNT || fail){
				try {
					writer.close();
					// The live file is renamed to the backup name after any older backup is
					// deleted, so at most one backup is kept.
					String otherLogPath = logDir + File.separator + AppInfo.instance().getLogName();
					String lastLogPath = logDir + File.separator + AppInfo.instance().getLogNameBak();
					File lastLogFile = new File(otherLogPath);
					File fopen = new File(lastLogPath);
					if(fopen.exists()) {    // 如果已经存在 先删除掉预定备份的文件
						boolean deleteResult = fopen.delete();// 执行删除操作
					}
					lastLogFile.renameTo(fopen);
					lastLogFile.createNewFile();
					mLogFile = lastLogFile;
					// Opened without append, since the live file was just recreated.
					writer = new FileWriter(lastLogFile);
				} catch (Exception e) {
					Log.e("PushLog", "checkLogCount exception:" + e);
				} finally {
					logCount = 0;
				}
			}
		}

	@Override
	public void run() {
		// Never returns. It waits only while the deque is empty, and take() still blocks if a
		// wakeup finds nothing.
		while(true) {
			try {
				mLock.lock();
				try {
					//日志队列中为空 则条件阻塞。当有新日志添加时唤醒
					if (deque.isEmpty()) {
						mCondition.await();
					}
				} catch (Exception e) {
					Log.e("PushLog", "run: " + e);
				} finally {
					mLock.unlock();
				}
				// take runs outside the lock, so log() can get the lock while a line is written.
				logInner(deque.take());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void logInner(String msg) {

		if (bLog == false)
			return;
		try {
			// Outside the push service process the writer is reopened in append mode for every
			// line, so writes follow the file even after another process rotates it.
			if (!mIsPushServiceProcess) {
				if (mLogFile != null) {
					writer.close();
					writer = new FileWriter(new File(logDir + File.separator + AppInfo.instance().getLogName()), true);
				}
			}

			// Rotation is checked before each write: after 15000 writes logCount is 15000, so the
			// next line rotates first and goes to the new file.
			checkLogCount(false);

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String log = format.format(new Date(PushTimeCalculator.getCurrentTimeMillis())) + " " + mTag + " " + msg + "\n";
			writer.write(log);
			writer.flush();
			logCount++;
		} catch (Exception e) {
			// Only the first failure reaches logcat; mLogFailed is never reset, so later errors
			// are silent.
			if (!mLogFailed) {
				mLogFailed = true;
				if (e.getMessage() != null) {
					Log.e("PushLog", "" + e.getMessage());
				} else {
					Log.e("PushLog", "PushLog.log error");
				}
			}

		}

	}
}
