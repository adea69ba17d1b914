/*
 * Static logging facade that adds the prefix "Athlive " to every tag and sends each message either
 * to a log delegate taken from PlatformConfigManager or, when none is available, to
 * android.util.Log. The delegate is looked up lazily and kept in a static field once it is
 * non-null. While it stays null, every log call repeats the lookup. On the fallback path each
 * message is prefixed with the caller's thread, file, line and method. Formatted variants run
 * String.format only on that path, and the delegate receives the raw format and arguments.
 */
package tv.athena.live.utils;

import android.util.Log;

import tv.athena.live.api.ILogDelegate;
import tv.athena.live.basesdk.event.PlatformConfigManager;

/**
 * log日志宿主
 */
public final class AthliveLog {

 /**
  * Null means no delegate has been obtained yet, so getDelegate asks PlatformConfigManager again
  * on the next call.
  */
 private static ILogDelegate delegate = null;

 private static ILogDelegate getDelegate() {
  if (delegate == null) {
   delegate = PlatformConfigManager.getInstance().getLogDelegate();
  }
  return delegate;
 }

 public static void logError(String logTag, String msg) {
  if (getDelegate() != null) {
   delegate.e("Athlive "+logTag, msg);
  } else {
   Log.d("Athlive "+logTag, callerLocation() + msg);
  }
 }

 public static void logDebug(String logTag, String msg, Throwable throwable) {
  if (getDelegate() != null) {
   delegate.d("Athlive "+logTag, msg, throwable);
  } else {
   Log.d("Athlive "+logTag, callerLocation() + msg, throwable);
  }
 }

 public static void logInfoFormatted(String logTag, String format, Object... objects) {
  if (getDelegate() != null) {
   delegate.i("Athlive "+logTag, format, objects);
  } else {
   Log.i("Athlive "+logTag, callerLocation() + String.format(format, objects));
  }
 }

 public static void logInfo(String logTag, String msg) {
  if (getDelegate() != null) {
   delegate.i("Athlive "+logTag, msg);
  } else {
   Log.i("Athlive "+logTag, callerLocation() + msg);
  }
 }

 public static void logWarnFormatted(String logTag, String format, Object... objects) {
  if (getDelegate() != null) {
   delegate.w("Athlive "+logTag, format, objects);
  } else {
   Log.w("Athlive "+logTag, callerLocation() + String.format(format, objects));
  }
 }

 public static void logWarn(String logTag, String msg) {
  if (getDelegate() != null) {
   delegate.w("Athlive "+logTag, msg);
  } else {
   Log.w("Athlive "+logTag, callerLocation() + msg);
  }
 }

 public static void logErrorFormatted(String logTag, String format, Object... objects) {
  if (getDelegate() != null) {
   delegate.e("Athlive "+logTag, format, objects);
  } else {
   Log.e("Athlive "+logTag, callerLocation() + String.format(format, objects));
  }
 }

 public static void logErrorWithThrowable(String logTag, String msg, Throwable throwable) {
  if (getDelegate() != null) {
   delegate.e("Athlive "+logTag, msg, throwable);
  } else {
   Log.e("Athlive "+logTag, callerLocation() + msg, throwable);
  }
 }

 /**
  * Returns an empty string when the stack trace is null or no frame survives the filter below.
  */
 private static String callerLocation() {
  // 找到调用者所在的栈帧，拼出线程名、文件、行号和方法名
  StackTraceElement[] elements = Thread.currentThread().getStackTrace();
  if (elements == null) {
   return "";
  }
  for (StackTraceElement element : elements) {
   // Skips native frames, the Thread frames for getStackTrace and this class's own frames, so the
   // first frame kept belongs to whoever called a log method.
   if (element.isNativeMethod() || element.getClassName().equals(Thread.class.getName()) ||
           element.getClassName().equals(AthliveLog.class.getName())) {
    continue;
   } else {
    return new StringBuffer().append("[").append(Thread.currentThread().getName())
            .append(element.getFileName()).append("(").append(element.getLineNumber()).append(")")
            .append(element.getMethodName()).append("]").toString();
   }
  }
  return "";
 }
}
