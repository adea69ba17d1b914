/*
 * Reports message-queue error codes to HiidoReporter under one event name, each report being a map
 * of named fields. report(int, Fields) accepts only the codes in codeNames, can sample them by a
 * per-code frequency, logs a warning, and adds device, OS and SDK details. report(Fields) takes
 * the code from the Fields object, names codes 1 to 4 and 999, and adds only app, user, sequence
 * and error fields. Both add a uid only when HMR.getMe() returns a user. Frequencies and
 * RequestedCounts are static, so all callers share the sampling state for the life of the process.
 */
package com.syroren.im._internals.services.mq;

import android.os.Build;
import android.util.SparseIntArray;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.HiidoReporter;
import com.syroren.im._internals.shared.HiidoReporter.Field;
import com.syroren.im.model.id.User;

import java.util.HashMap;
import java.util.Map;

public final class Statistics {
  /**
   * Event name that both report methods pass to HiidoReporter.
   */
  private static final String act = "cim2";

  /**
   * Only codes listed here get past report(int, Fields). Any other code, including 1 to 4 and 999,
   * is dropped there without a log line.
   */
  private static Map<Integer, String> codeNames = new HashMap<Integer, String>() {{
    put(Codes.ExceptionalDispatch, "ExceptionalDispatch");
    put(Codes.NotResetIsDraining, "NotResetIsDraining");
    put(Codes.ImpossibleScene, "ImpossibleScene");
  }};

  /**
   * Per-code sampling rate. It is read here but never written in this file. A missing or
   * non-positive entry means every occurrence is reported.
   */
  public static SparseIntArray Frequencies = new SparseIntArray();
  /**
   * Counts the occurrences of each code skipped since the last one that was reported.
   */
  private static SparseIntArray RequestedCounts = new SparseIntArray();

  public static void report(int errCode, Statistics.Fields fields) {
    String errType = codeNames.get(errCode);
    if (errType == null) return;

    int frequency = Frequencies.get(errCode, 0);
    boolean isReportSubscribed = frequency > 0;
    if (isReportSubscribed) {
      // Example with frequency 3: the first and second calls store 1 and 2 and return. The third
      // call gets 3, which is not below 3, so the counter resets to 0 and this call is reported.
      // That gives one report per three calls. Frequency 1 reports every call.
      int requestedCount = RequestedCounts.get(errCode, 0) + 1;
      boolean shouldJustLog = requestedCount < frequency;
      if (!shouldJustLog) requestedCount = 0;
      RequestedCounts.put(errCode, requestedCount);
      if (shouldJustLog) return;
    }

    Log.w("MessageService",
        Trace.once()
            .method("reportException")
            .info("type", errType)
            .info("fields", fields.toString())
    );

    Map<String, Field> data = new HashMap<String, Field>() {{
      put("errCode", Field.from(errCode));
      put("errType", Field.from(errType));
      put("appId", Field.from(HMRContext.getAppId()));
      put("sys", Field.from(2L));
      put("operateSystem", Field.from(Build.VERSION.RELEASE));
      put("phoneModel", Field.from(getDeviceName()));
      put("sdkver", Field.from(HMR.getVersion()));
      put("logId", Field.from(fields.mLogId));
      put("localSeqId", Field.from(fields.localSeqId));
      put("maxSeqId", Field.from(fields.maxSeqId));
      put("remoteSeqId", Field.from(fields.remoteSeqId));
      put("errInfo", Field.from(fields.errInfo));
    }};

    // The uid key is added only for a signed-in user; otherwise it is left out rather than sent
    // empty.
    User me = HMR.getMe();
    if (me != null) {
      data.put("uid", Field.from(me.getId()));
    }

    HiidoReporter.report(act, data);
  }

  public static void report(Statistics.Fields fields) {
    Map<String, Field> data = new HashMap<String, Field>() {{
      put("appId", Field.from(HMRContext.appId));
      put("sys", Field.from(2L));
    }};

    User me = HMR.getMe();
    if (me != null) {
      data.put("uid", Field.from(me.getId()));
    }

    data.put("localSeqId", Field.from(fields.localSeqId));
    data.put("maxSeqId", Field.from(fields.maxSeqId));
    data.put("remoteSeqId", Field.from(fields.remoteSeqId));
    data.put("errCode", Field.from(fields.errCode));
    data.put("errInfo", Field.from(fields.errInfo));

    // Codes 1 to 4 index the array at errCode - 1, so 4 maps to "ParseMsgErr". Code 999 has its
    // own name, and any other code is sent without an errType.
    if (fields.errCode == Statistics.Codes.UndefinedError) {
      data.put("errType", Field.from("UndefinedError"));
    } else if (fields.errCode >= Statistics.Codes.PullMsgNull && fields.errCode <= Statistics.Codes.ParseMsgErr) {
      String[] definedErrTypes = { "PullMsgNull", "LocalMaxRemote", "ContinuePullErr", "ParseMsgErr" };
      data.put("errType", Field.from(definedErrTypes[fields.errCode - 1]));
    }

    HiidoReporter.report(act, data);
  }

  /**
   * Avoids repeating the maker when the model already starts with it. For example, manufacturer
   * "google" and model "Pixel 7" give "Google Pixel 7".
   */
  private static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    if (model.startsWith(manufacturer)) {
      return capitalizedPhrase(model);
    } else {
      return capitalizedPhrase(manufacturer) + " " + model;
    }
  }

  private static String capitalizedPhrase(String s) {
    if (s == null || s.length() == 0) {
      return s;
    }
    StringBuilder phrase = new StringBuilder();
    // Uppercases the first letter of each whitespace-separated word. Non-letters before that
    // letter leave the flag set, so "1plus one" becomes "1Plus One".
    boolean capitalizeNext = true;
    for (char c : s.toCharArray()) {
      if ((capitalizeNext && Character.isLetter(c)) || Character.isWhitespace(c)) {
        c = Character.toUpperCase(c);
        capitalizeNext = Character.isWhitespace(c);
      }
      phrase.append(c);
    }
    return phrase.toString();
  }

  public static final class Codes {
    public static final Integer PullMsgNull = 1;
    public static final Integer LocalMaxRemote = 2;
    public static final Integer ContinuePullErr = 3;
    public static final Integer ParseMsgErr = 4;
    public static final Integer ExceptionalDispatch = 5;
    public static final Integer NotResetIsDraining = 6;
    public static final Integer ImpossibleScene = 7;
    public static final Integer UndefinedError = 999;
  }

  /**
   * Mutable holder of the values for one report. Boxed fields stay null unless a caller sets them.
   */
  public static class Fields {
    public int errCode;
    public Long mLogId;
    public Long localSeqId;
    public Long remoteSeqId;
    public Long maxSeqId;
    public String errInfo;

    public Fields(int errCode) {
      this.errCode = errCode;
    }

    public Fields() {
    }

    public void setLocalSeqId(Long localSeqId) {
      this.localSeqId = localSeqId;
    }

    public void setRemoteSeqId(Long remoteSeqId) {
      this.remoteSeqId = remoteSeqId;
    }

    public void setMaxSeqId(Long maxSeqId) {
      this.maxSeqId = maxSeqId;
    }

    public void setErrInfo(String errInfo) {
      this.errInfo = errInfo;
    }
  }
}
