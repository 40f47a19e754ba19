/*
 * Checks every TeamPK message class against a list of its public fields in wire order. For each
 * server message, the test packs distinct sample values with Pack, looks up the class through
 * ProtosMapper once registerProtocol has run, decodes the bytes with unString and compares the
 * fields by reflection. For each request, the test sets the samples by reflection, encodes the
 * request with toString into a ByteString, reads the bytes back in order with Unpack and also
 * compares the total length. One counter makes every sample different, so a skipped or swapped
 * field gives a mismatch.
 */
package com.yy.mobile.plugin.pluginteampk.core

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol.*
import com.yy.mobile.yyprotocol.core.*
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.protos.EntProtocolAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

/** Wire layout of every message: the fields in the order the other side writes or reads them. */
class TeamPKProtocolTest {
    /**
     * Fields are looked up with getField, so each name must be a public field of cls, listed in
     * the order it appears on the wire.
     */
    private class Row(val cls: Class<out EntProtocolAdapter>, val minType: Int, vararg val fields: String)

    /**
     * Incremented by every sample and never reset within a test, so no two samples in a test are
     * equal.
     */
    private var n = 0

    /** A distinct non-default value for a field of this type, so a skipped or swapped field shows. */
    private fun sample(type: Class<*>): Any = when {
        // Every Uint32 sample has its top bit set; the first call gives 0x80000001.
        type == Uint32::class.java -> Uint32(0x80000000L + ++n)
        // The counter goes in the high 32 bits and 0x89ABCDEF in the low ones, so the two halves
        // differ and reading them in swapped order fails. For example, n reaching 2 gives
        // 0x2_89ABCDEF.
        type == Uint64::class.java -> Uint64(((++n).toLong() shl 32) or 0x89ABCDEFL)
        type == String::class.java -> "s${++n}-组队"
        // Two maps with separate counter values, so a list that loses one map or reorders them
        // fails the comparison.
        List::class.java.isAssignableFrom(type) -> arrayListOf(mapOf("uid" to "${++n}", "nick" to "昵称"), mapOf("k" to "v${++n}"))
        Map::class.java.isAssignableFrom(type) -> hashMapOf("key${++n}" to "值", "b" to "${++n}")
        else -> error("no sample for $type")
    }

    @Suppress("UNCHECKED_CAST")
    private fun Pack.put(v: Any) {
        when (v) {
            is Uint32 -> push(v)
            is Uint64 -> { push(Uint32(v.toLong())); push(Uint32(v.toLong() ushr 32)) } // low half first
            is String -> push(v)
            is List<*> -> { push(Uint32(v.size)); v.forEach { MarshalContainer.marshalMapStringString(this, it as Map<String, String>) } }
            is Map<*, *> -> MarshalContainer.marshalMapStringString(this, v as Map<String, String>)
        }
    }

    /**
     * Requests hold only Uint32, String and map fields, so a request field of any other type stops
     * the test with an error.
     */
    private fun Unpack.take(type: Class<*>): Any = when {
        type == Uint32::class.java -> popUint32()
        type == String::class.java -> popString()
        Map::class.java.isAssignableFrom(type) -> HashMap<String, String>().also { UnmarshalContainer.unmarshalMapStringString(this, it) }
        else -> error("requests carry no $type")
    }

    @Test
    fun eachServerMessageIsRegisteredAndDecodesItsFieldsInWireOrder() {
        // The newProtocol lookups below depend on this registration; without it, a lookup that
        // gives null fails at the class assertion.
        TeamPKProtocol.registerProtocol()
        listOf(
            Row(TeamPKNotifyResponse::class.java, 2, "result", "pluginState", "state", "phase", "title", "ltime", "tlen", "now", "anchors", "extendsInfo"),
            Row(PTeamPkTeamInfoNotify::class.java, 7, "result", "phase", "state", "now", "anchors", "errMsg", "extendInfo"),
            Row(PTeamPkFriendQryRsp::class.java, 9, "result", "type", "listInfo", "extendInfo"),
            Row(PTeamPkInviteFriendNotice::class.java, 10, "uid", "level", "nick", "logoUrl", "extendInfo"),
            Row(PTeamPkInviteFriendRsp::class.java, 11, "result", "type", "errMsg", "extendInfo"),
            Row(PTeamPkFriendModTeamInfoNotify::class.java, 14, "result", "message", "now", "gameId", "anchors", "extendInfo"),
            Row(PTeamPkFriendModStartPkRsp::class.java, 16, "result", "message", "extendInfo"),
            Row(PTeamPkFriendModInviteRsp::class.java, 18, "result", "type", "message", "extendInfo"),
            Row(PTeamPkFriendModInviteNotice::class.java, 19, "uid", "level", "nick", "logoUrl", "seatId", "gameId", "extendInfo"),
            Row(PTeamPkQuitRaceRsp::class.java, 22, "result", "message", "extendInfo"),
            Row(PTeamPkArEffectPlayNotify::class.java, 23, "playTime", "url", "extendInfo"),
            Row(PTeamPkPracticeModInviteNotice::class.java, 24, "uid", "level", "nick", "logoUrl", "seatId", "gameId", "extendInfo"),
            Row(PTeamPkEntranceStatusRsp::class.java, 26, "statusInfo", "extendInfo"),
            Row(PTeamPkResultTeamInfoBC::class.java, 27, "result", "message", "now", "gameId", "winInfo", "anchorInfo", "extendInfo"),
            Row(PTeamPkModContinueInviteBC::class.java, 28, "mode", "status", "now", "inviteEndTime", "gameId", "anchors", "extendInfo"),
            Row(PTeamPkContinueInviteRsp::class.java, 30, "result", "mode", "type", "message", "extendInfo"),
            Row(PTeamPkPracticeModTeamInfoNotify::class.java, 31, "result", "message", "now", "gameId", "anchors", "extendInfo"),
        ).forEach { row ->
            val msg = ProtosMapper.newProtocol(9887, row.minType.toLong())
            // Comparing classes first means a null result fails here with a message, before the !!
            // below is reached.
            assertEquals(row.cls, msg?.javaClass)
            // The sample type comes from each field's declared type.
            val sent = row.fields.map { sample(row.cls.getField(it).type) }
            val pack = Pack().apply { sent.forEach { put(it) } }
            msg!!.unString(ByteString(pack.toBytes()))
            // The failure message names Class.field, pointing at the first field whose decoded
            // value differs.
            row.fields.forEachIndexed { i, f -> assertEquals("${row.cls.simpleName}.$f", sent[i], row.cls.getField(f).get(msg)) }
        }
    }

    @Test
    fun eachRequestWritesItsFieldsInWireOrder() {
        listOf(
            Row(TeamPKLoadReq::class.java, 1, "extendsInfo"),
            Row(PTeamPkJoinTeamReq::class.java, 3, "extendInfo"),
            Row(PTeamPkLeaveTeamReq::class.java, 4, "extendInfo"),
            Row(PTeamPkInviteFriendReq::class.java, 5, "type", "toUid", "extendInfo"),
            Row(PTeamPkSignUpReq::class.java, 6, "extendInfo"),
            Row(PTeamPkFriendQryReq::class.java, 8, "type", "page", "size", "extendInfo"),
            Row(PTeamPkFriendModJoinTeamReq::class.java, 12, "extendInfo"),
            Row(PTeamPkFriendModLeaveTeamReq::class.java, 13, "extendInfo"),
            Row(PTeamPkFriendModStartPkReq::class.java, 15, "extendInfo"),
            Row(PTeamPkFriendModInviteReq::class.java, 17, "type", "toUid", "gameId", "seatId", "extendInfo"),
            Row(PTeamPkFriendModHeartbeatReq::class.java, 20, "gameId", "extendInfo"),
            Row(PTeamPkQuitRaceReq::class.java, 21, "extendInfo"),
            Row(PTeamPkEntranceStatusReq::class.java, 25, "extendInfo"),
            Row(PTeamPkContinueInviteReq::class.java, 29, "mode", "type", "gameId", "seatId", "extendInfo"),
        ).forEach { row ->
            val msg = row.cls.getDeclaredConstructor().newInstance()
            // Each request must report max type 9887 and its own min type; the pair is compared in
            // one assertion.
            assertEquals(row.cls.simpleName, 9887L to row.minType.toLong(), msg.maxType.toLong() to msg.minType.toLong())
            // Each sample is stored in the field while it is recorded, so sent keeps the field
            // order.
            val sent = row.fields.map { f -> sample(row.cls.getField(f).type).also { row.cls.getField(f).set(msg, it) } }
            val out = ByteString(ByteArray(0)).also { msg.toString(it) }
            val unpack = Unpack(out.bytes)
            // Reads the fields back in wire order using the same declared types.
            row.fields.forEachIndexed { i, f -> assertEquals("${row.cls.simpleName}.$f", sent[i], unpack.take(row.cls.getField(f).type)) }
            // Compares the encoded size with a fresh encoding of just the samples, so any trailing
            // bytes the reads above leave unread also fail the test.
            assertEquals("${row.cls.simpleName} length", Pack().apply { sent.forEach { put(it) } }.toBytes().size, out.bytes.size)
        }
    }
}
