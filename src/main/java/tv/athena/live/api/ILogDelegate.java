package tv.athena.live.api;

/** The log that the live platform writes through; the app hands one in with its config. */
public interface ILogDelegate {
    void v(String tag, String format, Object... args);

    void v(String tag, String msg);

    void d(String tag, String format, Object... args);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable t);

    void i(String tag, String format, Object... args);

    void i(String tag, String msg);

    void w(String tag, String format, Object... args);

    void w(String tag, String msg);

    void e(String tag, String format, Object... args);

    void e(String tag, String msg, Throwable t);
}
