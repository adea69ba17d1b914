// Stand-in for the Huawei HMS push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.huawei.hms.support.api.push;

import android.content.Intent;
import android.os.Bundle;
import com.huawei.hms.api.HuaweiApiClient;
import java.util.UUID;

public final class HuaweiPush {
    public static final Object PUSH_API = new Object();
    public static final PushApi HuaweiPushApi = new PushApi();

    private HuaweiPush() {}

    public interface PendingResult<R> {
        R await();
    }

    /** getToken answers with a code and sends the token to the app's {@link PushReceiver}. */
    public static final class PushApi {
        public PendingResult<TokenResult> getToken(final HuaweiApiClient client) {
            return () -> {
                if (!client.isConnected()) return new TokenResult(907122030);
                String pkg = client.getContext().getPackageName();
                Intent intent = new Intent(PushReceiver.ACTION_TOKEN).setPackage(pkg)
                        .putExtra(PushReceiver.EXTRA_TOKEN, UUID.nameUUIDFromBytes(pkg.getBytes()).toString())
                        .putExtra(PushReceiver.EXTRA_BUNDLE, new Bundle());
                client.getContext().sendBroadcast(intent);
                return new TokenResult(0);
            };
        }
    }
}
