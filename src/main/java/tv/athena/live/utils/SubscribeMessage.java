package tv.athena.live.utils;

public class SubscribeMessage {
    private String a;
    private String b;

    public void a(String a) {
        this.a = a;
    }

    public void b(String b) {
        this.b = b;
    }

    @Override
    public String toString() {
        return "subscribeId:" + a + ",content:" + b;
    }
}
