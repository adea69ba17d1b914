package tv.athena.live.utils;

public abstract class BaseMessage {
    int j;
    String k;
    String l;

    public abstract int b();

    public void d(int j) {
        this.j = j;
    }

    public void e(String l) {
        this.l = l;
    }

    public String f() {
        return l;
    }

    public void f(String k) {
        this.k = k;
    }

    public String g() {
        return k;
    }

    public int h() {
        return j;
    }
}
