/*
 * Holds one gift event for display. It has the sender, receiver and real-receiver uids and
 * nicknames, and the prop's id, name and URL. It also has the count, the combo hits (starting at
 * 1) and an optional JSON description.
 */
package com.dorvarex.datinglive.reven

import org.json.JSONObject

/**
 * One gift broadcast as shown on the room's public screen.
 */
class GiftChatInfo {
    var expend: String = ""
    var propsId: Int = 0
    var count: Int = 0
    var usedChannel: Int = 0
    var senderuid: Long = 0
    var sendernickname: String = ""
    var recveruid: Long = 0
    var recvernickname: String = ""
    var realRecveruid: Long = 0
    var realRecvernickname: String = ""
    var comboHits: Long = 1
    var propsUrl: String = ""
    var propsName: String = ""
    var desc: JSONObject? = null
}
