/*
 * Enumerates share targets; each entry carries a string key, lowercase for every named network.
 */
package tv.athena.share.api

enum class ShareProduct(val key: String) {
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    WHATSAPP("whatsapp"),
    VK("vk"),
    INSTAGRAM("instagram"),
    REDDIT("reddit"),
    LINE("line"),
    MESSENGER("messenger"),
    WECHAT_FRIENDS("wechat_friends"),
    WECHAT_MOMENTS("wechat_moments"),
    WECHAT_FAVORITE("wechat_favorite"),
    WEIBO("weibo"),
    QQ("qq"),
    QZONE("qzone"),
    COPY("copy"),
    SYSTEM(""),
}
