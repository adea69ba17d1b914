/*
 * Holds one log record and renders it as one line, for example "[INFO,net] start | connected {
 * k=v} traceid: t1" followed by a newline. Prefix, detail and extra are left out when null.
 */
package com.yy.yylogger.model;

public class LogEntry {
    private String traceId;
    private String tag;
    private String level;
    private String prefix, extra, detail;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(level).append(",").append(tag).append("]").append(" ");
        if (prefix != null) {
            builder.append(prefix).append(" ");
        }

        if (detail != null) {
            builder.append("| ").append(detail).append(" ");
        }

        if (extra != null) {
            builder.append("{ ").append(extra).append("}").append(" ");
        }

        // traceId is always appended, so a missing one prints as null.
        builder.append("traceid: ").append(traceId).append("\n");

        return builder.toString();
    }

    public static class Extras {

    }
}
