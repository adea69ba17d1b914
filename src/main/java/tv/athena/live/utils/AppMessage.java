package tv.athena.live.utils;

public class AppMessage extends BaseMessage {
    private String a;
    private String b;
    private String c;
    private String d;

    public String a() {
        return b;
    }

    public void a(String a) {
        this.a = a;
    }

    @Override
    public int b() {
        return 4103;
    }

    public void b(String b) {
        this.b = b;
    }

    public void c(String c) {
        this.c = c;
    }

    public void d(String d1) {
        d = d1;
    }

    @Override
    public String toString() {
        return "messageID:" + j + ",taskID:" + l + ",globalID:" + a + ",appPackage:" + k + ",appID:" + d;
    }
}
