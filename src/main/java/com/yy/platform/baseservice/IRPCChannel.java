package com.yy.platform.baseservice;

import android.os.Bundle;

import com.yy.platform.baseservice.task.RPCTask;

public interface IRPCChannel {
    /**
     * Each callback gets the seqNo of the call it answers, so concurrent calls can be told apart.
     */
    interface RPCCallback<T> {
        void onSuccess(int seqNo, T response);

        /** reason: an SDK code (ConstCode.SdkResCode), 1 when the server answered srvRes. */
        void onFail(int seqNo, int reason, int srvRes, Exception e);
    }

    /**
     * Same as RPCCallback with the trace id added. The rpcCall overload that takes a traceId uses
     * it.
     */
    interface RPCCallbackWithTrace<T> {
        void onSuccess(int seqNo, String callTraceId, T response);

        void onFail(int seqNo, String callTraceId, int reason, int srvRes, Exception e);
    }

    /** option: "neverbind" sends without a bind, "retrystrategy" the waits (ms) of each retry. */
    int rpcCall(RPCTask.RequestParam param, Bundle option, RPCCallback<RPCTask.ResponseParam> callback);

    int rpcCall(RPCTask.RequestParam param, Bundle option, String traceId, RPCCallbackWithTrace<RPCTask.ResponseParam> callback);

    /** The network-optimisation switch that the reports carry. */
    int getNetOptimizeSwitch();

    /** Server time less this device's time, in ms. */
    long getServerTimeStampDiff();
}
