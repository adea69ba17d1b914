/*
 * Turns app actions into statistic events and hands them to the IHiido service fetched from
 * AxisCenter. Most public methods either send an event with no attributes or first fill a new
 * Property with their arguments, turned into text in a fixed order, and then send it. The only
 * state shared across calls is the service handle, which is resolved once when the object is first
 * used. When that handle is null, every method returns without sending. The later, named methods
 * go through sendEventA, sendEventC and the private helpers reportNamed and reportPush, which use
 * the event's name as its id and positional or fixed property keys.
 */
package com.dorvarex.datinglive.commonbusiness

import com.dorvarex.datinglive.hiido.api.IHiido
import com.yy.hiidostatis.defs.obj.Property
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

/**
 * Reports statistic events through the Hiido service, if it is available.
 */
object HiidoEventReporter {

    /**
     * Looked up once, when the object is first touched, because a val in an object is set during
     * its one-time initialisation and never fetched again. The handle is nullable, as the ?. calls
     * show. If the lookup gives null, it stays null for the life of the process, and every report
     * method in this object then does nothing and throws nothing.
     */
    private val hiido = AxisCenter.getService(IHiido::class.java)

    /**
     * Sends one event with no Property. If the service handle is null, the safe call skips the
     * send and nothing else happens.
     */
    fun reportNoteA() {
        hiido?.sendEvent("", "")
    }

    /**
     * Builds a fresh Property on each call, so no entry carries over from an earlier report. The
     * Int is stored as its decimal text, so 42 becomes "42", -1 becomes "-1" and Int.MIN_VALUE
     * becomes "-2147483648".
     */
    fun reportIntA(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteB() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteC() {
        hiido?.sendEvent("", "")
    }

    /**
     * Has the same body shape as the other single-Int reporters. Only the literals passed to
     * putString and sendEvent tell these methods apart.
     */
    fun reportIntB(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntC(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteD() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteE() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteF() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteG() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteH() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteI() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteJ() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteK() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteL() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteM() {
        hiido?.sendEvent("", "")
    }

    fun reportIntD(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteN() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteO() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteP() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteQ() {
        hiido?.sendEvent("", "")
    }

    /**
     * Adds two entries in parameter order, the Int first and then the Long. For value 3 and
     * longValue 1700L the stored texts are "3" and "1700". No arithmetic happens, so even
     * Long.MAX_VALUE turns into text without overflow.
     */
    fun reportIntLongA(value: Int, longValue: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", longValue.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteR() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteS() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteT() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteU() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteV() {
        hiido?.sendEvent("", "")
    }

    fun reportIntLongB(value: Int, longValue: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", longValue.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongC(value: Int, longValue: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", longValue.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds three entries in the order the parameters are declared, Int, Long, Int. A caller who
     * swaps the two Ints puts them into each other's slots, and the compiler cannot catch it
     * because the types match.
     */
    fun reportIntLongIntA(value: Int, longValue: Long, value1: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", longValue.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongIntB(value: Int, longValue: Long, value1: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", longValue.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteW() {
        hiido?.sendEvent("", "")
    }

    /**
     * Reads the user id from AuthModelHolder at the moment of the call rather than caching it. An
     * event sent after a logout or an account switch therefore carries whatever getUid returns at
     * that time. The caller passes no data.
     */
    fun reportUserNoteX() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntE(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteY() {
        hiido?.sendEvent("", "")
    }

    /**
     * Puts the user id first, then the two Longs, then the two Ints, five entries in all. The
     * caller's four values follow the uid in their parameter order.
     */
    fun reportUserLongsIntsA(value: Long, value1: Long, value2: Int, value3: Int) {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        property.putString("", value3.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteZ() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteA() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteB() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteC() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteDD() {
        hiido?.sendEvent("", "")
    }

    fun reportIntF(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntG(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteE() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteF2() {
        hiido?.sendEvent("", "")
    }

    fun reportUserNoteG() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteH() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteI() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportUserNoteJ() {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntH(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntI(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntJ(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteK2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteL2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteM2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteN2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteO2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteP2() {
        hiido?.sendEvent("", "")
    }

    fun reportIntK(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntL(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Accepts a Long, so ids or times above Int range are kept whole. 5000000000L is stored as
     * "5000000000".
     */
    fun reportLongA(value: Long) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportLongB(value: Long) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteQ2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteR2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteS2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteT2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteU2() {
        hiido?.sendEvent("", "")
    }

    fun reportIntM(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteV2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteW2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteX() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteY2() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteZ() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAa() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAb() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAc() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAd() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAe() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAf() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAg() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAh() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAi() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAj() {
        hiido?.sendEvent("", "")
    }

    /**
     * pushId is already a String, so toString returns it unchanged. The two Ints follow it as
     * decimal text, giving three entries.
     */
    fun reportPushA(pushId: String, value1: Int, value2: Int) {
        val property = Property()
        property.putString("", pushId.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportPushB(pushId: String, value1: Int, value2: Int) {
        val property = Property()
        property.putString("", pushId.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportPushC(pushId: String, value1: Int, value2: Int) {
        val property = Property()
        property.putString("", pushId.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAk() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAl() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAm() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAn() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAo() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAp() {
        hiido?.sendEvent("", "")
    }

    fun reportIntN(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAq() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAr() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAs() {
        hiido?.sendEvent("", "")
    }

    fun reportIntO(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAt() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAu() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAv() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAw() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAx() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAy() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAz() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAA() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAB() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAC() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAD() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAE() {
        hiido?.sendEvent("", "")
    }

    fun reportIntP(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAF() {
        hiido?.sendEvent("", "")
    }

    fun reportIntQ(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAG() {
        hiido?.sendEvent("", "")
    }

    fun reportIntR(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAH() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAI() {
        hiido?.sendEvent("", "")
    }

    fun reportIntS(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds two Int entries, value before value1. With arguments 1 and 0 the texts are "1" and "0".
     * Zero is sent like any other number.
     */
    fun reportIntIntA(value: Int, value1: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Builds the same five entries as reportUserLongsIntsA, uid first, read fresh at call time.
     */
    fun reportUserLongsIntsB(value: Long, value1: Long, value2: Int, value3: Int) {
        val property = Property()
        property.putString("", AuthModelHolder.getUid().toString())
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        property.putString("", value3.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAJ() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAK() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAL() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAM() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAN() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAO() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAP() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAQ() {
        hiido?.sendEvent("", "")
    }

    fun reportIntIntB(value: Int, value1: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntT(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntU(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntV(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteAR() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAS() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAT() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAU() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAV() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAW() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAX() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAY() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteAZ() {
        hiido?.sendEvent("", "")
    }

    fun reportIntW(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntX(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBa() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBb() {
        hiido?.sendEvent("", "")
    }

    fun reportIntY(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntZ(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntAA(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntAB(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Stores the banner id as given, then value1 as text. An empty bannerId is still put into the
     * Property, because nothing checks it.
     */
    fun reportBannerA(bannerId: String, value1: Int) {
        val property = Property()
        property.putString("", bannerId.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds three entries: two Ints and then a Long, in parameter order.
     */
    fun reportIntIntLongA(value: Int, value1: Int, value2: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportBannerB(bannerId: String, value1: Int) {
        val property = Property()
        property.putString("", bannerId.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Mixes types. The Int value comes first, then owUid as given, then value2 and value3 as text.
     * Keeping the argument order is what keeps each value in its slot.
     */
    fun reportIntUidIntLongA(value: Int, owUid: String, value2: Int, value3: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", owUid.toString())
        property.putString("", value2.toString())
        property.putString("", value3.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Stores an Int and a Long in that order. The same shape appears again in reportIntLongE
     * through reportIntLongK.
     */
    fun reportIntLongD(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBc() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBd() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBe() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBf() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBg() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBh() {
        hiido?.sendEvent("", "")
    }

    fun reportIntAC(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntAD(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBi() {
        hiido?.sendEvent("", "")
    }

    fun reportIntAE(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds four entries, three Ints and then a Long, in parameter order.
     */
    fun reportIntIntIntLongA(value: Int, value1: Int, value2: Int, value3: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        property.putString("", value3.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds seven entries, value through value5 as Int text and value6 as Long text. Changing the
     * parameter list changes which slot each value lands in.
     */
    fun reportIntsLongA(value: Int, value1: Int, value2: Int, value3: Int, value4: Int, value5: Int, value6: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        property.putString("", value3.toString())
        property.putString("", value4.toString())
        property.putString("", value5.toString())
        property.putString("", value6.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntIntIntLongB(value: Int, value1: Int, value2: Int, value3: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        property.putString("", value3.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds five entries, four Ints followed by a Long.
     */
    fun reportIntIntIntIntLongA(value: Int, value1: Int, value2: Int, value3: Int, value4: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        property.putString("", value3.toString())
        property.putString("", value4.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBj() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBk() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBl() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBm() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBn() {
        hiido?.sendEvent("", "")
    }

    /**
     * Stores failedMsg verbatim after the Int. This method does not trim, shorten or escape the
     * message.
     */
    fun reportFailureA(value: Int, failedMsg: String) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", failedMsg.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * The second putString uses a fixed literal instead of caller input, so only the first entry
     * changes between calls.
     */
    fun reportIntAF(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", "")
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongE(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds three entries, Int, Int, Long. This shares its shape with reportIntIntLongA, C and D.
     */
    fun reportIntIntLongB(value: Int, value1: Int, value2: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntIntLongC(value: Int, value1: Int, value2: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntIntLongD(value: Int, value1: Int, value2: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntAG(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntIntC(value: Int, value1: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Puts payBack before value even though value is the first parameter. A caller who passes (3,
     * "x") gets "x" as the first entry and "3" as the second.
     */
    fun reportIntPayBackB(value: Int, payBack: String) {
        val property = Property()
        property.putString("", payBack.toString())
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Uses the same reversed order as reportIntPayBackB: the string comes first, then the Int.
     */
    fun reportIntPayBackC(value: Int, payBack: String) {
        val property = Property()
        property.putString("", payBack.toString())
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Here the stored order matches the parameter order, with payBack first and then the two Ints.
     */
    fun reportPayBackD(payBack: String, value1: Int, value2: Int) {
        val property = Property()
        property.putString("", payBack.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBo() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBp() {
        hiido?.sendEvent("", "")
    }

    /**
     * Stores the surface name as given, as the only entry.
     */
    fun reportSurfaceA(surfaceName: String) {
        val property = Property()
        property.putString("", surfaceName.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportSurfaceB(surfaceName: String) {
        val property = Property()
        property.putString("", surfaceName.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBq() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBr() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBs() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBt() {
        hiido?.sendEvent("", "")
    }

    fun reportIntAH(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBu() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBv() {
        hiido?.sendEvent("", "")
    }

    /**
     * Adds two entries, the Int first and then the Long.
     */
    fun reportIntLongF(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntAI(value: Int) {
        val property = Property()
        property.putString("", value.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBw() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBx() {
        hiido?.sendEvent("", "")
    }

    fun reportNoteBy() {
        hiido?.sendEvent("", "")
    }

    fun reportIntLongG(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Adds three entries, Int, Long, Int. Its body matches reportIntLongIntD.
     */
    fun reportIntLongIntC(value: Int, value1: Long, value2: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongIntD(value: Int, value1: Long, value2: Int) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportNoteBz() {
        hiido?.sendEvent("", "")
    }

    /**
     * Adds three entries: the Int, then the two Longs in order.
     */
    fun reportIntLongLongA(value: Int, value1: Long, value2: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongLongB(value: Int, value1: Long, value2: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongH(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongI(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongJ(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    fun reportIntLongK(value: Int, value1: Long) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        hiido?.sendEvent("", "", property)
    }

    /**
     * Sends through sendEventB with a literal id and no Property, relying on the null default.
     */
    fun reportDefaultBA() {
        sendEventB("")
    }

    fun reportDefaultBB() {
        sendEventB("")
    }

    /**
     * Uses sendEventA instead of sendEventB. Both have the same body, so what gets sent is the
     * same either way.
     */
    fun reportDefaultBC() {
        sendEventA("")
    }

    fun reportDefaultBD() {
        sendEventB("")
    }

    fun reportDefaultBE() {
        sendEventB("")
    }

    /**
     * Forwards eventId with a literal label and an optional Property. Because property defaults to
     * null, an event without attributes needs only its id.
     */
    fun sendEventA(
        eventId: String,
        property: Property? = null
    ) {
        hiido?.sendEvent(eventId, "", property)
    }

    /**
     * Has a body identical to sendEventA, so picking one over the other does not change what
     * reaches the service.
     */
    fun sendEventB(
        eventId: String,
        property: Property? = null
    ) {
        hiido?.sendEvent(eventId, "", property)
    }

    /**
     * Has no default for property, so callers must pass one explicitly, either a built Property or
     * null. reportNamed, reportPush and reportIntsMsgA always pass a Property they have just
     * built.
     */
    fun sendEventC(
        eventId: String,
        property: Property?
    ) {
        hiido?.sendEvent(eventId, "", property)
    }

    /**
     * Adds three Ints and then msg as the fourth entry, and sends through sendEventC rather than
     * calling the handle directly. It skips a null handle in the same way.
     */
    fun reportIntsMsgA(value: Int, value1: Int, value2: Int, msg: String) {
        val property = Property()
        property.putString("", value.toString())
        property.putString("", value1.toString())
        property.putString("", value2.toString())
        property.putString("", msg.toString())
        sendEventC("", property)
    }

    // Named events the login screens call; each reports under its own name.
    fun reportPhoneLoginShow() = sendEventA("reportPhoneLoginShow")

    /**
     * Like its neighbours, this passes a string literal as the event id. Renaming the Kotlin
     * function leaves the reported id the same; only editing the literal changes it.
     */
    fun reportPhoneNextClick() = sendEventA("reportPhoneNextClick")

    fun reportResendClick() = sendEventA("reportResendClick")

    fun reportResendShow() = sendEventA("reportResendShow")

    fun reportFirstRechargeDialogShow() = sendEventA("reportFirstRechargeDialogShow")

    fun reportFirstRechargeDialogClick() = sendEventA("reportFirstRechargeDialogClick")

    fun reportIgnoreShow() = sendEventA("reportIgnoreShow")

    fun reportIgnoreClick() = sendEventA("reportIgnoreClick")

    /**
     * Goes through reportNamed with one value, so the Property holds a single entry, key1. For
     * example, 11 is stored as key1="11".
     */
    fun reportPhoneNumberFill(value: Int) = reportNamed("reportPhoneNumberFill", value)

    fun reportVerifyPageShow(value: Int) = reportNamed("reportVerifyPageShow", value)

    fun reportLoginStage(value: Int) = reportNamed("reportLoginStage", value)

    @JvmOverloads
    fun reportLoginResult(value: Int, from: Int? = null) = reportNamed("reportLoginResult", value, from)

    /**
     * The key depends only on position, so source goes under key1 and value under key2. Swapping
     * the arguments at a call site swaps what the two keys mean.
     */
    fun reportSourceLoginResult(source: Int, value: Int) = reportNamed("reportSourceLoginResult", source, value)

    /**
     * Is an ordinary report method, not a lifecycle override. It sends the "onResume" event only
     * when some caller invokes it.
     */
    fun onResume() = sendEventA("onResume")

    fun reportBasicInfoShow() = sendEventA("reportBasicInfoShow")

    fun reportBasicInfoNextClick() = sendEventA("reportBasicInfoNextClick")

    fun reportAlbumPickClick() = sendEventA("reportAlbumPickClick")

    fun reportAvatarPageShow() = sendEventA("reportAvatarPageShow")

    fun reportBottomBarButtonClick() = sendEventA("reportBottomBarButtonClick")

    fun reportEntranceClick() = sendEventA("reportEntranceClick")

    fun reportEntranceShow() = sendEventA("reportEntranceShow")

    fun reportFirstPageShow() = sendEventA("reportFirstPageShow")

    fun reportFirstTabClick() = sendEventA("reportFirstTabClick")

    fun reportJiGuangViewCreate() = sendEventA("reportJiGuangViewCreate")

    fun reportMatchGiveUp() = sendEventA("reportMatchGiveUp")

    fun reportMatchSuccess() = sendEventA("reportMatchSuccess")

    fun reportPrizeDialogShow() = sendEventA("reportPrizeDialogShow")

    fun reportSecondPageShow() = sendEventA("reportSecondPageShow")

    fun reportSecondTabClick() = sendEventA("reportSecondTabClick")

    fun reportTakePhotoClick() = sendEventA("reportTakePhotoClick")

    /**
     * Reports one Int under key1, as do the other avatar, bottom bar, register and upload
     * reporters that follow.
     */
    fun reportAvatarPageEnter(value: Int) = reportNamed("reportAvatarPageEnter", value)

    fun reportAvatarResult(value: Int) = reportNamed("reportAvatarResult", value)

    fun reportAvatarSaved(value: Int) = reportNamed("reportAvatarSaved", value)

    fun reportAvatarSource(value: Int) = reportNamed("reportAvatarSource", value)

    fun reportBottomBarAction(value: Int) = reportNamed("reportBottomBarAction", value)

    fun reportBottomBarShow(value: Int) = reportNamed("reportBottomBarShow", value)

    fun reportRegisterComplete(value: Int) = reportNamed("reportRegisterComplete", value)

    fun reportUploadAvatarResult(value: Int) = reportNamed("reportUploadAvatarResult", value)

    /**
     * Names keys by 1-based position: key1, key2 and so on. A null value is left out, but its
     * position still counts, so (null, 5) yields only key2="5". With no values at all, an empty
     * Property is still sent under eventId.
     */
    private fun reportNamed(eventId: String, vararg values: Int?) {
        val property = Property()
        // Uses i + 1 so the first value maps to key1. Only null is skipped, so 0 and negative
        // numbers are reported as text.
        values.forEachIndexed { i, v -> if (v != null) property.putString("key${i + 1}", v.toString()) }
        sendEventC(eventId, property)
    }

    /**
     * All three push events share reportPush, so they carry the same three fixed keys. Only the
     * event id tells them apart.
     */
    fun reportPushReceived(pushId: String, pushType: Int, messageType: Int) = reportPush("reportPushReceived", pushId, pushType, messageType)

    fun reportPushShown(pushId: String, pushType: Int, messageType: Int) = reportPush("reportPushShown", pushId, pushType, messageType)

    fun reportPushClicked(pushId: String, pushType: Int, messageType: Int) = reportPush("reportPushClicked", pushId, pushType, messageType)

    /**
     * Sends the permission status as key1 through reportNamed, not through reportPush. It has no
     * pushId.
     */
    fun reportNotificationPermission(status: Int) = reportNamed("reportNotificationPermission", status)

    /**
     * Unlike reportNamed, uses fixed key names, so the argument order at the call site cannot move
     * a value to another key. For pushType 2 and messageType 7, the result is pushType="2" and
     * msgType="7".
     */
    private fun reportPush(eventId: String, pushId: String, pushType: Int, messageType: Int) {
        val property = Property()
        // pushId is non-null by type and is stored without conversion, so an empty string is sent
        // as it is.
        property.putString("pushId", pushId)
        property.putString("pushType", pushType.toString())
        property.putString("msgType", messageType.toString())
        sendEventC(eventId, property)
    }

    // Named events of the IM dating invite; each reports under its own name.
    fun reportInviteReceived() = sendEventA("reportInviteReceived")

    /**
     * Sends with no Property, like the other invite events that take no arguments.
     */
    fun reportInviteAccept() = sendEventA("reportInviteAccept")

    fun reportInviteRefuse() = sendEventA("reportInviteRefuse")

    fun reportInviteRoomShow() = sendEventA("reportInviteRoomShow")

    fun reportInviteRoomClose() = sendEventA("reportInviteRoomClose")

    /**
     * The outcome code goes under key1. Other single-Int invite reporters below follow the same
     * path.
     */
    fun reportInviteResult(value: Int) = reportNamed("reportInviteResult", value)

    fun reportInviteDialogClose(value: Int) = reportNamed("reportInviteDialogClose", value)

    fun reportInviteRoomCloseReason(value: Int) = reportNamed("reportInviteRoomCloseReason", value)

    fun reportAcceptJoinGroupClick() = sendEventA("reportAcceptJoinGroupClick")

    /**
     * The message type is stored as key1. Any Int is accepted, because reportNamed does not check
     * it against a range.
     */
    fun reportSendMessage(type: Int) = reportNamed("reportSendMessage", type)

    fun reportConversationItemClick() = sendEventA("reportConversationItemClick")

    /**
     * A zero index is stored as key1="0" and is not dropped, because reportNamed skips only null.
     */
    fun reportConversationEntryClick(index: Int) = reportNamed("reportConversationEntryClick", index)

    /**
     * Sends the dialog type under key1 through reportNamed.
     */
    fun reportSetIconDialogShow(type: Int) = reportNamed("reportSetIconDialogShow", type)

    // The group info, member and invite screens
    fun reportGroupInfoShow() = sendEventA("reportGroupInfoShow")

    /**
     * Each group screen action sends only its own literal id, with no Property attached.
     */
    fun reportJoinGroupClick() = sendEventA("reportJoinGroupClick")

    fun reportQuitGroupClick() = sendEventA("reportQuitGroupClick")

    fun reportQuitGroupConfirm() = sendEventA("reportQuitGroupConfirm")

    fun reportRemoveMemberClick() = sendEventA("reportRemoveMemberClick")

    fun reportRemoveAndReportMemberClick() = sendEventA("reportRemoveAndReportMemberClick")

    fun reportInviteListShow() = sendEventA("reportInviteListShow")

    /**
     * Ends the group events. Like the rest, it sends nothing when the service handle is null.
     */
    fun reportInviteUser() = sendEventA("reportInviteUser")
}
