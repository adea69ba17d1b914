// Stand-in for the sign-in server (UdbApp login services), which cannot be had: it sends no real
// SMS but keeps the last code sent to each number (lastSmsCode reads it, as the phone would), signs
// a number in with that code, hands out a credit for later logins and checks channel bind tokens.
package signin;

import com.google.protobuf.CodedOutputStream;
import com.yy.platform.loginlite.proto.CreditLoginReq;
import com.yy.platform.loginlite.proto.SendSmsReq;
import com.yy.platform.loginlite.proto.SmsLoginReq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import yyservicesdk.ServiceNative;

public final class SignInServer implements ServiceNative.Server {
    public static final String LOGIN_SERVICE = "UdbApp.LoginServer.LoginObj";
    // Errcode numbers of the login protocol
    private static final int SUCCESS = 0;
    private static final int USER_NOT = 3;
    private static final int PARAM_ERR = 7;
    private static final int SMSCODE_ERR = 11;
    private static final int CREDIT_ERR = 20;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> uidByPhone = new ConcurrentHashMap<>();
    private final Map<Long, String> credits = new ConcurrentHashMap<>();
    private long nextUid;

    /** uids start after firstUid. */
    public SignInServer(long firstUid) {
        nextUid = firstUid;
    }

    /** Starts it on the service channel's link. */
    public static SignInServer start(long firstUid) {
        SignInServer server = new SignInServer(firstUid);
        ServiceNative.register(LOGIN_SERVICE, server);
        ServiceNative.setBinder(server);
        return server;
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    @Override
    public ServiceNative.Reply call(long uid, String service, String function, byte[] data, String protoType,
                                    Map<String, String> headers) {
        try {
            if ("LoginSendSms".equals(function)) {
                return sendSms(SendSmsReq.newBuilder().mergeFrom(data).build());
            }
            if ("LoginBySms".equals(function)) {
                return smsLogin(SmsLoginReq.newBuilder().mergeFrom(data).build());
            }
            if ("LoginByCredit".equals(function)) {
                return creditLogin(CreditLoginReq.newBuilder().mergeFrom(data).build());
            }
        } catch (IOException e) {
            return new ServiceNative.Reply(400, null, protoType);
        }
        return new ServiceNative.Reply(404, null, protoType);
    }

    @Override
    public int bind(long uid, byte[] token) {
        return token != null && token.length > 0 && credits.containsKey(uid) ? 200 : 401;
    }

    private ServiceNative.Reply sendSms(SendSmsReq req) throws IOException {
        if (req.getUser().isEmpty()) {
            return reply(PARAM_ERR, "no phone number", -1, null, false);
        }
        // The request's ext carries the code length that the app asks for (the SDK sends 6 when unset)
        int length = req.getExt().matches("[1-9]") ? Integer.parseInt(req.getExt()) : 6;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(req.getUser(), code.toString());
        return reply(SUCCESS, "sent", -1, null, false);
    }

    private synchronized ServiceNative.Reply smsLogin(SmsLoginReq req) throws IOException {
        String code = smsCodes.get(req.getUser());
        if (code == null || !code.equals(req.getSmscode())) {
            return reply(SMSCODE_ERR, "wrong sms code", -1, null, false);
        }
        smsCodes.remove(req.getUser());
        Long uid = uidByPhone.get(req.getUser());
        boolean isNew = uid == null;
        if (isNew) {
            uid = ++nextUid;
            uidByPhone.put(req.getUser(), uid);
        }
        return reply(SUCCESS, "ok", uid, newCredit(uid), isNew);
    }

    private ServiceNative.Reply creditLogin(CreditLoginReq req) throws IOException {
        long uid;
        try {
            uid = Long.parseLong(req.getUser());
        } catch (NumberFormatException e) {
            return reply(USER_NOT, "no such user", -1, null, false);
        }
        String credit = credits.get(uid);
        if (credit == null || !credit.equals(req.getCredit())) {
            return reply(CREDIT_ERR, "credit not valid", -1, null, false);
        }
        return reply(SUCCESS, "ok", uid, newCredit(uid), false);
    }

    private String newCredit(long uid) {
        String credit = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        credits.put(uid, credit);
        return credit;
    }

    /** Writes the fields that the SDK's login responses share (errcode 2, description 3, user data 7, server time 8, new user 9). */
    private static ServiceNative.Reply reply(int errcode, String desc, long uid, String credit, boolean isNew) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeEnum(2, errcode);
        out.writeString(3, desc);
        if (uid >= 0) {
            ByteArrayOutputStream user = new ByteArrayOutputStream();
            CodedOutputStream u = CodedOutputStream.newInstance(user);
            u.writeUInt64(1, uid);
            u.writeString(3, credit);
            u.flush();
            out.writeByteArray(7, user.toByteArray());
            out.writeUInt32(8, (int) (System.currentTimeMillis() / 1000));
            if (isNew) {
                out.writeUInt32(9, 1);
            }
        }
        out.flush();
        return new ServiceNative.Reply(200, bytes.toByteArray(), "");
    }
}
