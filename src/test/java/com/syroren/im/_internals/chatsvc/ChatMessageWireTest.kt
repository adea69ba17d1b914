/*
 * Builds a Text message from user 42 to user 43 and fills a P2PChatRequest from it through
 * RPCSendMessage.buildHummerRequest. It wraps the request bytes in an Im.Msg with action kP2PChat
 * and timestamp 1000, then wraps that in a push request and round-trips it through bytes.
 * MessageParser.parseContent then parses it back. The test checks the text, the sender, the
 * receiver, the uuid and the outer timestamp. It also checks that the empty appExtra comes back as
 * null, that the state is Archived, and that the same content under kUnknown parses to null.
 */
package com.syroren.im._internals.chatsvc

import com.syroren.im._internals.proto.Chat
import com.syroren.im._internals.proto.Im
import com.syroren.im._internals.proto.Push
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.chat.states.Archived
import com.syroren.im.model.completion.RichCompletion
import com.syroren.im.model.id.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** IM job, send and receive: the text a user sends is what its receiver parses from the queue message. */
@RunWith(RobolectricTestRunner::class)
class ChatMessageWireTest {

    @Test
    fun aSentTextReachesTheReceiverIntact() {
        // This runs before any Text is built or parsed, because both the build step and the parse
        // step below handle Text content.
        Text.registerCodecs()
        val sent = Message(User(43), Text("hello")).apply { sender = User(42); uuid = "u-1"; appExtra = "" }
        val request = Chat.P2PChatRequest.newBuilder()
        RPCSendMessage(sent, RichCompletion()).buildHummerRequest(request)
        // The action is stored as its int number, and it is turned back into an enum with
        // forNumber when the message is parsed.
        val queued = Im.Msg.newBuilder().setAction(Im.Action.kP2PChat.number)
            .setContent(request.build().toByteString()).setTimestamp(1000L).build()
        // Serializing and parsing the push again means the parser reads real wire bytes rather
        // than the builder's objects.
        val push = Push.IMPushMsgRequest.parseFrom(Push.IMPushMsgRequest.newBuilder().setSeqId(7).setMsg(queued).build().toByteArray())

        val got = MessageParser.parseContent(push.msg.content, push.msg.timestamp, Im.Action.forNumber(push.msg.action))!!
        assertEquals("hello", (got.content as Text).text)
        assertEquals(42L, got.sender.id)
        assertEquals(43L, got.receiver.id)
        assertEquals("u-1", got.uuid)
        // The 1000 comes from the outer Im.Msg timestamp, because the sent Message never set one.
        assertEquals(1000L, got.timestamp)
        assertNull(got.appExtra) // an empty extension reads as none
        assertTrue(got.state is Archived)
        assertNull(MessageParser.parseContent(push.msg.content, 1000L, Im.Action.kUnknown))
    }
}
