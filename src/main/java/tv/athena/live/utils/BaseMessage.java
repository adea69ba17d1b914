/*
 * Common base of the message types: a numeric message id, a task id and an app package with plain
 * accessors, plus an abstract getType() that each subclass fixes. The fields are package-private,
 * so subclasses in this package, such as AppMessage, read them directly.
 */
package tv.athena.live.utils;

public abstract class BaseMessage {
    int messageId;
    String appPackage;
    String taskId;

    public abstract int getType();

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getMessageId() {
        return messageId;
    }
}
