/*
 * Mutable report model for a room: reported uid, room number, room description and user count.
 */
package com.im.api.accuse.model

class AccusedRoom {
    // 被投诉人uid
    var accusedUid = 0L

    // 房间号
    var roomId = 0L

    // 房间描述
    var comment = ""

    // 投诉房间里的用户数
    var pcu = 0L

    override fun toString(): String {
        return "AccusedRoom(accusedUid=$accusedUid, roomId=$roomId, comment='$comment', pcu=$pcu)"
    }
}
