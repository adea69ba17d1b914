/*
 * Message delivery states, each paired with a fixed integer value.
 */
package com.im.api.code

enum class SendState(val value: Int) {
    unknow(0),
    sending(1),
    done(2),
    fail(3),
    blockMe(4),  // 被对方拉黑
    weifa(5); // 未发布成功
}
