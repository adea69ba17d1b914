/*
 * Wraps one native routine from the androiditna library behind a synchronized static call. The
 * static initializer tries once to load the library and records whether it succeeded. If loading
 * failed, runItna returns an empty array without touching native code. Otherwise it passes its
 * arguments, plus the string last given to setExtraData, to the native method.
 */
package com.dw.android.itna;

import android.content.Context;
import android.util.Log;

public class DwItna {

    private static boolean libraryLoaded;
    /**
     * Starts empty and is read on every runItna call.
     */
    private static String extraData = "";

    static {
        // 尝试去加载动态库，如果本地没有库这里会抛出异常
        try {
            System.loadLibrary("androiditna");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
            Log.e("ipl", "load itna fail, " + e);
            e.printStackTrace();
        }
    }

    /**
     * @param context   Context.
     * @param data      ITNA 方法的入参.
     * @param token     传给本地方法的字符串参数.
     * @param cursorPos 传给本地方法的整数参数.
     * @return 本地方法的结果, 若动态库未加载则返回空数组.
     */
    public synchronized static byte[] runItna(Context context, byte[] data, String token, int cursorPos) {
        if (!libraryLoaded) {
            return new byte[0];
        }
        return JavaItnaExec(context, data, token, extraData, cursorPos);
    }


    public static void setExtraData(String data) {
        extraData = data;
    }

    private static native byte[] JavaItnaExec(Context context, byte[] data, String token, String extraData, int cursorIndex);

}
