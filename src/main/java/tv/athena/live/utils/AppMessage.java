/*
 * A BaseMessage whose getType() returns 4103. It adds a global id, an app id and two string
 * fields, b and c. b is written by b(String) and read by a(); the other added fields have setters
 * only.
 */
package tv.athena.live.utils;

public class AppMessage extends BaseMessage {
    private String globalId;
    private String b;
    private String c;
    private String appId;

    public String a() {
        return b;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    @Override
    public int getType() {
        return 4103;
    }

    public void b(String b) {
        this.b = b;
    }

    public void c(String c) {
        this.c = c;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Reads BaseMessage's package-private fields directly. b and c are left out, and a null
        // field prints as "null".
        return "messageID:" + messageId + ",taskID:" + taskId + ",globalID:" + globalId + ",appPackage:" + appPackage + ",appID:" + appId;
    }
}
