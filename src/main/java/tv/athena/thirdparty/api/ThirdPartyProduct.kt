/*
 * Lists the supported third-party platforms, each paired with a lowercase string key; NONE has an
 * empty key.
 */
package tv.athena.thirdparty.api

/**
 * @Description 枚举类用于声明支持第三方登录列表
 */
enum class ThirdPartyProduct(val key: String) {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    TWITTER("twitter"),
    INSTAGRAM("instagram"),
    TWITCH("twitch"),
    VK("vk"),
    LINE("line"),
    WECHAT("wechat"),
    WEIBO("weibo"),
    QQ("qq"),
    SNAPCHAT("snapchat"),
    MOBILE("mobile"),
    NONE("")
}
