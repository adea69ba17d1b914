// Stand-in for the native service channel library (libyyservicesdk.so), which is not served:
// it carries each request's bytes, in process, to the backend's replacement (backend.ServiceBackend,
// or a server registered for the service, such as the sign-in stand-in), and hands pushes
// (unicasts and broadcasts) to the open channels.
package yyservicesdk;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceNative {
    /** The far end of the link: the backend's replacement. */
    public interface Server {
        /** Answers one request; resCode 200 is success. */
        Reply call(long uid, String service, String function, byte[] data, String protoType, Map<String, String> headers);

        /** Checks a bind's token; resCode 200 accepts it. */
        int bind(long uid, byte[] token);
    }

    /** The near end of the link: a channel of the app. */
    public interface Link {
        long boundUid();

        void onUnicast(long seq, String service, String function, byte[] data);

        void onBroadcast(long seq, long groupType, long groupId, String service, String function, byte[] data);

        void onStrBroadcast(long seq, String group, String service, String function, byte[] data);
    }

    public static final class Reply {
        public final int resCode;
        public final byte[] data;
        public final String protoType;

        public Reply(int resCode, byte[] data, String protoType) {
            this.resCode = resCode;
            this.data = data;
            this.protoType = protoType;
        }
    }

    private static volatile Server server;
    private static volatile Server binder;
    private static final java.util.Map<String, Server> services = new java.util.concurrent.ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<Link> links = new CopyOnWriteArrayList<>();
    private static long seq;

    private ServiceNative() {
    }

    /** The server for every service that none registered for itself (backend.ServiceBackend when none is set). */
    public static void setServer(Server s) {
        server = s;
    }

    /** A server for one service name (the sign-in stand-in registers this way). */
    public static void register(String service, Server s) {
        services.put(service, s);
    }

    /** The server that checks bind tokens; the default server when none is set. */
    public static void setBinder(Server s) {
        binder = s;
    }

    public static void open(Link link) {
        links.addIfAbsent(link);
    }

    public static void close(Link link) {
        links.remove(link);
    }

    /** A server that throws answers 500. */
    public static Reply call(long uid, String service, String function, byte[] data, String protoType, Map<String, String> headers) {
        Server s = service == null ? null : services.get(service);
        if (s == null) {
            s = server;
        }
        if (s == null) {
            backend.ServiceBackend.Reply r = backend.ServiceBackend.INSTANCE.request(uid, service, function,
                    data == null ? new byte[0] : data, headers == null ? new java.util.HashMap<String, String>() : headers);
            return new Reply(r.getCode() == 0 ? 200 : r.getCode(), r.getBody(), protoType);
        }
        try {
            return s.call(uid, service, function, data, protoType, headers);
        } catch (RuntimeException e) {
            return new Reply(500, null, protoType);
        }
    }

    public static int bind(long uid, byte[] token) {
        Server s = binder != null ? binder : server;
        if (s == null) {
            int code = backend.ServiceBackend.INSTANCE.bind(uid, token == null ? "" : new String(token)).getCode();
            return code == 0 ? 200 : code;
        }
        return s.bind(uid, token);
    }

    private static synchronized long nextSeq() {
        return ++seq;
    }

    /** Sends to the channels bound to uid. */
    public static void unicast(long uid, String service, String function, byte[] data) {
        long n = nextSeq();
        for (Link l : links) {
            if (l.boundUid() == uid) {
                l.onUnicast(n, service, function, data);
            }
        }
    }

    public static void broadcast(long groupType, long groupId, String service, String function, byte[] data) {
        long n = nextSeq();
        for (Link l : links) {
            l.onBroadcast(n, groupType, groupId, service, function, data);
        }
    }

    public static void broadcast(String group, String service, String function, byte[] data) {
        long n = nextSeq();
        for (Link l : links) {
            l.onStrBroadcast(n, group, service, function, data);
        }
    }
}
