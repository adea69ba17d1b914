/*
 * Plain holder of a subscription id and content. Both are set by setters and read back only
 * through toString, where a null prints as "null".
 */
package tv.athena.live.utils;

public class SubscribeMessage {
    private String subscribeId;
    private String content;

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "subscribeId:" + subscribeId + ",content:" + content;
    }
}
