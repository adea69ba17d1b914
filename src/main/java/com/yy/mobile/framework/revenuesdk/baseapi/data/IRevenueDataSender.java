package com.yy.mobile.framework.revenuesdk.baseapi.data;

import java.util.ArrayList;

/** Carries revenue requests to the server (the app's service channel hands one in). */
public interface IRevenueDataSender {
    /**
     * seq names the request; data holds its bytes.
     */
    void sendData(int appId, String seq, ArrayList<Integer> retry, byte[] data);
}
