/*
 * Declares a member-less Kotlin object, so exactly one shared instance exists.
 */
package tv.athena.thirdparty.impl.wechat

object WeChatSingleton
