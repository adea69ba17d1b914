package tv.athena.hiido_sdk;

public final class R {
    private R() {
    }
}
