package tv.athena.klog.api

/** Settings of the file log; apply() opens the log files and routes KLog to them. */
interface ILogConfig {
    /**
     * Takes effect at the next apply(), which hands the level to the writer.
     */
    fun logLevel(level: Int): ILogConfig

    fun level(): Int

    fun apply()
}
