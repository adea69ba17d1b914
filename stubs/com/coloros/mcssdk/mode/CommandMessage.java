// Stand-in for the OPPO push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.coloros.mcssdk.mode;

public class CommandMessage {
    private final int command;
    private final String content;
    private final String params;

    public CommandMessage(int command, String content, String params) {
        this.command = command;
        this.content = content;
        this.params = params;
    }

    public int getCommand() { return command; }

    public String getContent() { return content; }

    public String getParams() { return params; }
}
