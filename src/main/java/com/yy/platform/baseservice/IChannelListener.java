/*
 * Groups the callback types the channel calls: status changes, token requests for a bind,
 * numeric-group and string-group broadcasts, and unicasts. Channel calls the push callbacks on its
 * handler thread and passes an empty originTag.
 */
package com.yy.platform.baseservice;

public interface IChannelListener {
    interface IChannelStatusNotify {
        void onStatus(int status);
    }

    interface ITokenProvider {
        byte[] getToken(long uid);
    }

    interface IServiceBroadcastNotify {
        void onBroadCast(long uGroup, long tUid, long seq, String svc, String function, String originTag, byte[] data);
    }

    interface IServiceStrGroupBroadcastNotify {
        void onBroadCastFromStrGroup(long seq, String strUsrGroup, String svc, String funcName, String originTag, byte[] data);
    }

    interface IServiceUnicastNotify {
        void onUnicast(long seq, String svc, String function, String originTag, byte[] data);
    }
}
