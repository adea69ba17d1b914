package com.yy.mobile.framework.revenuesdk.baseapi.protocolbase;

/** The answer to a revenue request: command and JSON body. */
public class PSCIMessageResponse {
    /**
     * Unlike PSCIMessageRequest these fields are not final, so any holder can change them.
     */
    public int cmd;
    public int appId;
    public String jsonMsg;

    public PSCIMessageResponse(int cmd, int appId, String jsonMsg) {
        this.cmd = cmd;
        this.appId = appId;
        this.jsonMsg = jsonMsg;
    }
}
