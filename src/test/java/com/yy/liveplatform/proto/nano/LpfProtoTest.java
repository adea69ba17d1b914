/*
 * Round-trips a nano-proto LiveInfo through bytes. It sets sid, title, status and a manager array
 * that contains one null. The parsed copy must keep sid, title and status and must hold one
 * manager, since the null element is not written. userInfo, which was never set, must stay null,
 * and the unset coverUrl must come back as the empty string.
 */
package com.yy.liveplatform.proto.nano;

import static org.junit.Assert.*;

import com.google.protobuf.nano.MessageNano;
import org.junit.Test;

public class LpfProtoTest {
    @Test
    public void liveInfoRoundTrips() throws Exception {
        LpfLiveinfo.LiveInfo in = new LpfLiveinfo.LiveInfo();
        in.channelLiveInfo = new LpfLiveinfo.ChannelLiveInfo();
        in.channelLiveInfo.sid = 42L;
        in.channelLiveInfo.title = "room";
        in.channelLiveInfo.liveStatus = LpfLiveinfo.ChannelLiveInfo.ON;
        // The array has two slots but one is null. After parsing only one manager is left, as the
        // length check below expects.
        in.channelLiveInfo.channelManagers = new LpfChannel.ChannelManager[]{new LpfChannel.ChannelManager(), null};
        LpfLiveinfo.LiveInfo out = LpfLiveinfo.LiveInfo.parseFrom(MessageNano.toByteArray(in));
        assertNull(out.userInfo);
        assertEquals(42L, out.channelLiveInfo.sid);
        assertEquals("room", out.channelLiveInfo.title);
        assertEquals(LpfLiveinfo.ChannelLiveInfo.ON, out.channelLiveInfo.liveStatus);
        assertEquals(1, out.channelLiveInfo.channelManagers.length);
        assertEquals("", out.channelLiveInfo.coverUrl);
    }
}
