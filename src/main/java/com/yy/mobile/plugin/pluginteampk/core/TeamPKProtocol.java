/*
 * Defines the team PK plugin's wire messages on the YY protocol core: one message class per minor
 * type, all under a single major type, plus a method that registers every class at once. Each
 * constructor passes the shared major type and its own minor type to EntProtocolAdapter. Outgoing
 * requests override toString(ByteString) to push their fields into a fresh Pack and copy the bytes
 * into the output. Incoming responses and notifications override unString(ByteString) to pop the
 * same kinds of fields from an Unpack in a fixed order. Every message body ends with a
 * string-to-string map, and the no-argument toString() overrides only build log text.
 */
package com.yy.mobile.plugin.pluginteampk.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.EntProtocolAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamPKProtocol {
    public static String skin_zip_MD5 = "";

    /**
     * Holds the one major type that every message class in this file passes to its constructor.
     * Changing it moves all of them together.
     */
    public final static class MsgMaxType {
        public static final Uint32 MSG_MAX_TYPE_TEAMPK = new Uint32(9887);
    }

    /**
     * Minor types 1 through 31, each used by exactly one message class below. Each class therefore
     * has a distinct major/minor pair, and a new class needs a new value here rather than reusing
     * one.
     */
    public static class MsgMinType {
        public static final Uint32 MSG_MIN_TYPE_REQLOAD = new Uint32(1);//请求加载插件
        public static final Uint32 MSG_MIN_TYPE_PKNOTIFY = new Uint32(2);//(服务->端) 广播游戏状态
        public static final Uint32 MSG_MIN_TYPE_JOINTEAM_REQ = new Uint32(3);//请求：玩家申请组队上麦位
        public static final Uint32 MSG_MIN_TYPE_LEAVETEAM_REQ = new Uint32(4);//请求：玩家下麦位
        public static final Uint32 MSG_MIN_TYPE_INVITEFRIEND_REQ = new Uint32(5);//请求：房间内邀请好友
        public static final Uint32 MSG_MIN_TYPE_SIGNUP_REQ = new Uint32(6);//请求：报名pk
        public static final Uint32 MSG_MIN_TYPE_PKTEAM_NOTIFY = new Uint32(7);//（服务->端）广播玩家组队消息
        public static final Uint32 MSG_MIN_TYPE_FRIEND_REQ = new Uint32(8); //请求：分页获取录播和直播好友
        public static final Uint32 MSG_MIN_TYPE_FRIEND_RSP = new Uint32(9); //返回：录播或直播的好友列表
        public static final Uint32 MSG_MIN_TYPE_INVITE_NOTICE = new Uint32(10);//（服务->端）邀请好友上录播或直播麦位
        public static final Uint32 MSG_MIN_TYPE_INVITEFRIEND_RSP = new Uint32(11); //返回：发送好友邀请返回结果
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_JOINTEAM_REQ = new Uint32(12); //请求：普通PK模式发送请求加入队伍
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_LEAVETEAM_REQ = new Uint32(13); //请求：普通PK模式发送请求离开队伍
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_TEAMINFO_NOTIFY = new Uint32(14); //通知：普通PK模式的队伍信息通知
        /**
         * Used only by PTeamPkFriendModStartPkReq, whose body is just the extras map.
         */
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_STARTPK_REQ = new Uint32(15);
        /**
         * Used only by PTeamPkFriendModStartPkRsp, which decodes a result, a message string and
         * the extras map.
         */
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_STARTPK_RSP = new Uint32(16);
        /**
         * Used only by PTeamPkFriendModInviteReq, which encodes type, toUid, gameId and seatId
         * before the map.
         */
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_REQ = new Uint32(17);
        /**
         * Used only by PTeamPkFriendModInviteRsp, which decodes result, type, message and the map.
         */
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_RSP = new Uint32(18);
        /**
         * Used only by PTeamPkFriendModInviteNotice, whose layout matches the practice invite
         * notice under minor type 24.
         */
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_NOTICE = new Uint32(19);
        public static final Uint32 MSG_MIN_TYPE_TEAMPKFRIENDMOD_HEARTBEAT_REQ = new Uint32(20); //请求：直播普通PK模式心跳上报
        public static final Uint32 MSG_MIN_TYPE_QUIT_RACE_REQ = new Uint32(21);//请求：退出pk
        public static final Uint32 MSG_MIN_TYPE_QUIT_RACE_RSP = new Uint32(22);//退出pk结果返回
        public static final Uint32 MSG_MIN_TYPE_AR_EFFECT_PLAY = new Uint32(23); //通知：播放视效
        public static final Uint32 MSG_MIN_TYPE_PRACTICE_INVITE_NOTICE = new Uint32(24); //通知：邀请练习模式E和F麦位
        public static final Uint32 MSG_MIN_TYPE_ENTRANCE_STATUS_REQ = new Uint32(25); //请求：入口查询
        public static final Uint32 MSG_MIN_TYPE_ENTRANCE_STATUS_RSP = new Uint32(26); //回复：入口查询
        public static final Uint32 MSG_MIN_TYPE_RESULT_TEAMINFO_BC = new Uint32(27); //通知：pk结束通知
        public static final Uint32 MSG_MIN_TYPE_CONTINUE_INVITE_BC = new Uint32(28); //普通PK连续邀请广播
        public static final Uint32 MSG_MIN_TYPE_CONTINUE_INVITE_REQ = new Uint32(29); //连续邀请请求
        public static final Uint32 MSG_MIN_TYPE_CONTINUE_INVITE_RSP = new Uint32(30); //连续邀请回复
        public static final Uint32 MSG_MIN_TYPE_PRACTICE_MOD_TEAM_NOTIFY = new Uint32(31);//通知：练习模式队伍信息
    }

    /**
     * Game-state broadcast under minor type 2, decoded only. It overrides unString and the log
     * toString but not the byte encoder, so it is never built for sending here.
     */
    public static class TeamPKNotifyResponse extends EntProtocolAdapter {
        /**
         * Every scalar starts at zero and keeps that default until unString overwrites it from a
         * received body.
         */
        public Uint32 result = new Uint32(0);
        public Uint32 pluginState = new Uint32(0);
        public Uint32 state = new Uint32(0);
        public Uint32 phase = new Uint32(0);
        public String title = "";
        public Uint32 ltime = new Uint32(0);
        public Uint32 tlen = new Uint32(0);
        public Uint64 now = new Uint64(0);

        /**
         * One string map per anchor entry, filled by unString. Keys and values stay raw strings
         * for callers to interpret.
         */
        public List<Map<String, String>> anchors = new ArrayList<>();
        /**
         * Spelled extendsInfo in this class, while every other class names its map extendInfo.
         * Code reading the map must use the spelling of the class it holds.
         */
        public Map<String, String> extendsInfo = new HashMap<>();

        /**
         * The major type plus minor type 2 is the only per-class data handed to
         * EntProtocolAdapter.
         */
        public TeamPKNotifyResponse() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_PKNOTIFY);
        }

        @Override
        public void unString(ByteString _in) {
            // Reads the fields in the sender's packing order: four Uint32 values, the title
            // string, two more Uint32 values, a Uint64, the anchor list, then the map. Adding,
            // dropping or reordering any pop shifts every later read onto the wrong bytes.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            pluginState = _os.popUint32();
            state = _os.popUint32();
            phase = _os.popUint32();
            title = _os.popString();
            ltime = _os.popUint32();
            tlen = _os.popUint32();
            now = _os.popUint64();
            // The list is passed in and the call's return is not kept, so the anchors are read
            // into the existing list object rather than a new one being assigned.
            UnmarshalContainer.unmarshalColMapStringString(_os, anchors);
            // The map comes last, after the anchor list, matching the closing map of every other
            // message in this file.
            UnmarshalContainer.unmarshalMapStringString(_os, extendsInfo);
        }

        @Override
        public String toString() {
            // Log text only. It is not the wire form and plays no part in encoding.
            return "游戏信息通知{" +
                    "result=" + result +
                    ", pluginState=" + pluginState +
                    ", state=" + state +
                    ", phase=" + phase +
                    ", title='" + title + '\'' +
                    ", ltime=" + ltime +
                    ", tlen=" + tlen +
                    ", now=" + now +
                    ", anchors=" + anchors +
                    ", extendsInfo=" + extendsInfo +
                    '}';
        }
    }


    /**
     * Outgoing load request under minor type 1, whose whole body is the extras map. Unlike most
     * requests here, it has no log toString override.
     */
    public static class TeamPKLoadReq extends EntProtocolAdapter {
        public Map<String, String> extendsInfo = new HashMap<>();

        public TeamPKLoadReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_REQLOAD);
        }

        @Override
        public void toString(ByteString _out) {
            // A new Pack is built on each call, so encoding holds no state between calls. The same
            // map gives the same bytes each time.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendsInfo);
            // Only this step moves the packed bytes into _out. Anything pushed after toBytes would
            // not reach the message.
            _out.setBytes(_os.toBytes());
        }
    }

    /**
     * Paged friend query. Type, page and size all default to zero, so callers set them before the
     * request is encoded.
     */
    public static class PTeamPkFriendQryReq extends EntProtocolAdapter {
        public Uint32 type = Uint32.toUInt(0);
        public Uint32 page = Uint32.toUInt(0);
        public Uint32 size = Uint32.toUInt(0);
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkFriendQryReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_FRIEND_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Wire order is type, page, size, then the map. For example, type 1, page 2 and size
            // 20 go out as the Uint32 values 1, 2, 20 followed by the encoded map, and the
            // receiver must read them in that order.
            Pack _os = new Pack();
            _os.push(type);
            _os.push(page);
            _os.push(size);
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            // Log text only. The field order shown matches the wire order here, but unString and
            // toString(ByteString) are the layout reference.
            return "PTeamPkFriendQryReq{" +
                    "type=" + type +
                    ", page=" + page +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to PTeamPkFriendQryReq. result starts at 1 and type at 0, and both are replaced once
     * unString runs.
     */
    public static class PTeamPkFriendQryRsp extends EntProtocolAdapter {
        public Uint32 result = Uint32.toUInt(1);
        public Uint32 type = Uint32.toUInt(0);
        public List<Map<String, String>> listInfo = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkFriendQryRsp() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_FRIEND_RSP);
        }

        @Override
        public void unString(ByteString _in) {
            // Decodes result, type, the friend list as a list of string maps, then the extras, in
            // that order. The list is read into the existing listInfo object.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            type = _os.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(_os, listInfo);
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkFriendQryRsp{" +
                    "result=" + result +
                    ", type=" + type +
                    ", listInfo=" + listInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
    /**
     * Join request whose only payload is the extras map. The same single-map body is used by the
     * load, leave, sign-up, friend-mode join/leave/start, quit and entrance requests, which differ
     * only in minor type.
     */
    public static class PTeamPkJoinTeamReq extends EntProtocolAdapter{
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkJoinTeamReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_JOINTEAM_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Because the map is the whole body, every request parameter has to travel as a string
            // key and value in extendInfo.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkJoinTeamReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Same single-map layout as PTeamPkJoinTeamReq. Only minor type 4 sets it apart.
     */
    public static class PTeamPkLeaveTeamReq extends EntProtocolAdapter{
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkLeaveTeamReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_LEAVETEAM_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Encoding matches the join request byte for byte for the same map. The minor type
            // passed to the constructor is the only difference.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkLeaveTeamReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Invitation aimed at the user in toUid, with type pushed ahead of it. Both default to zero
     * until set.
     */
    public static class PTeamPkInviteFriendReq extends EntProtocolAdapter{
        public Uint32 type = Uint32.toUInt(0);
        public Uint32 toUid = Uint32.toUInt(0);
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkInviteFriendReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_INVITEFRIEND_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Wire order is type, toUid, then the map. Both ids are pushed as Uint32 values, so
            // the receiver reads two Uint32 values before the map.
            Pack _os = new Pack();
            _os.push(type);
            _os.push(toUid);
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkInviteFriendReq{" +
                    "type=" + type +
                    ", toUid=" + toUid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to the friend invite. errMsg has no initializer, so it is null, and log output shows
     * "null" until unString fills it.
     */
    public static class PTeamPkInviteFriendRsp extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(1);
        public Uint32 type = Uint32.toUInt(1);
        public String errMsg;
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkInviteFriendRsp() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_INVITEFRIEND_RSP);
        }

        @Override
        public void unString(ByteString _in) {
            // Reads result, type, errMsg and the map in that order. errMsg is popped as a string
            // only after both Uint32 fields.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            type = _os.popUint32();
            errMsg = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkInviteFriendRsp{" +
                    "result=" + result +
                    ", type=" + type +
                    ", errMsg='" + errMsg + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Server notice that this user has been invited. nick and logoUrl are null until decoded, so
     * Java string concatenation in toString prints "null" for them before then.
     */
    public static class PTeamPkInviteFriendNotice extends EntProtocolAdapter{
        public Uint32 uid = Uint32.toUInt(0);
        public Uint32 level = Uint32.toUInt(0);
        public String nick;
        public String logoUrl;
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkInviteFriendNotice() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_INVITE_NOTICE);
        }

        @Override
        public void unString(ByteString _in) {
            // Layout is uid, level, nick, logoUrl, then the map. The friend-mode and practice-mode
            // invite notices extend it by inserting seatId and gameId before the map.
            Unpack _os = new Unpack(_in.getBytes());
            uid = _os.popUint32();
            level = _os.popUint32();
            nick = _os.popString();
            logoUrl = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkInviteFriendNotice{" +
                    "uid=" + uid +
                    ", level=" + level +
                    ", nick='" + nick + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Sign-up request under minor type 6, with the single-map body shared by the other plain
     * requests.
     */
    public static class PTeamPkSignUpReq extends EntProtocolAdapter{
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkSignUpReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_SIGNUP_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Only extendInfo is written, so any sign-up parameters must be placed in that map
            // before encoding.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkSignUpReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Team-forming broadcast. Unlike TeamPKNotifyResponse, it puts phase before state, has no
     * title or time-length fields, and places errMsg between the anchor list and the map.
     */
    public static class PTeamPkTeamInfoNotify extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(0);
        public Uint32 phase = Uint32.toUInt(0);
        public Uint32 state = Uint32.toUInt(0);
        public Uint64 now = Uint64.toUInt(0);
        public ArrayList<Map<String, String>> anchors = new ArrayList<>();
        public String errMsg = "";
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkTeamInfoNotify() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_PKTEAM_NOTIFY);
        }

        @Override
        public void unString(ByteString _in) {
            // Order is result, phase, state, now (Uint64), anchors, errMsg, then the map. errMsg
            // follows the variable-length list, so its position depends on how much the list took
            // up.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            phase = _os.popUint32();
            state = _os.popUint32();
            now = _os.popUint64();
            UnmarshalContainer.unmarshalColMapStringString(_os, anchors);
            errMsg = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "组队信息通知{" +
                    "result=" + result +
                    ", phase=" + phase +
                    ", state=" + state +
                    ", now=" + now +
                    ", anchors=" + anchors +
                    ", errMsg='" + errMsg + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Friend-mode join request under minor type 12. The body is identical to PTeamPkJoinTeamReq's
     * single map.
     */
    public static class PTeamPkFriendModJoinTeamReq extends EntProtocolAdapter{
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkFriendModJoinTeamReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_JOINTEAM_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Encodes only the map, exactly as the plain join request does.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModJoinTeamReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }
    /**
     * Friend-mode leave request under minor type 13, also a single-map body.
     */
    public static class PTeamPkFriendModLeaveTeamReq extends EntProtocolAdapter{
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkFriendModLeaveTeamReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_LEAVETEAM_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Only the extras map is written. All leave details go through its keys.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModLeaveTeamReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Heartbeat report tied to one game through gameId, under minor type 20.
     */
    public static class PTeamPkFriendModHeartbeatReq extends EntProtocolAdapter{
        public String gameId = "";
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkFriendModHeartbeatReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_HEARTBEAT_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Wire order is the gameId string, then the map. Pushing a String writes a string
            // field, matching the popString calls that read gameId in the decoding classes.
            Pack _os = new Pack();
            _os.push(gameId);
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModHeartbeatReq{" +
                    "gameId='" + gameId + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Friend-mode start request under minor type 15, with a single-map body. Its reply is
     * PTeamPkFriendModStartPkRsp under minor type 16.
     */
    public static class PTeamPkFriendModStartPkReq extends EntProtocolAdapter {
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkFriendModStartPkReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_STARTPK_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // The request carries no fixed fields, so any start options go in extendInfo.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModStartPkReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to the friend-mode start request, with a result, a message string and the map.
     */
    public static class PTeamPkFriendModStartPkRsp extends EntProtocolAdapter {
        public Uint32 result = Uint32.toUInt(-1);
        public String message = "";
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkFriendModStartPkRsp() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_STARTPK_RSP);
        }

        @Override
        public void unString(ByteString _in) {
            // Reads result, message, then the map. result is overwritten by the popped value, so
            // its constructor default only remains when unString never runs.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            message = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModStartPkRsp{" +
                    "result=" + result +
                    ", message='" + message + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Invitation of toUid into the seat seatId of the game gameId, all in fixed fields ahead of
     * the map.
     */
    public static class PTeamPkFriendModInviteReq extends EntProtocolAdapter{
        public Uint32 type = Uint32.toUInt(0);
        public Uint32 toUid = Uint32.toUInt(0);
        public String gameId = "";
        public Uint32 seatId = Uint32.toUInt(0);
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkFriendModInviteReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Wire order is type, toUid, gameId, seatId, then the map, with the gameId string
            // between Uint32 fields. For example, type 1, toUid 100, gameId "g1" and seatId 3 pack
            // as 1, 100, "g1", 3 and then the map. Swapping gameId and seatId would break the
            // layout.
            Pack _os = new Pack();
            _os.push(type);
            _os.push(toUid);
            _os.push(gameId);
            _os.push(seatId);
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModInviteReq{" +
                    "type=" + type +
                    ", toUid=" + toUid +
                    ", gameId='" + gameId + '\'' +
                    ", seatId=" + seatId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to the friend-mode invite. It carries type as well as result, unlike the start and
     * quit replies.
     */
    public static class PTeamPkFriendModInviteRsp extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(-1);
        public Uint32 type = Uint32.toUInt(0);
        public String message = "";
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkFriendModInviteRsp() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_RSP);
        }

        @Override
        public void unString(ByteString _in) {
            // Reads result, type, message, then the map, in that order.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            type = _os.popUint32();
            message = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModInviteRsp{" +
                    "result=" + result +
                    ", type=" + type +
                    ", message='" + message + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Same fields in the same wire order as PTeamPkPracticeModInviteNotice. Only minor type 19
     * versus 24 tells the two apart.
     */
    public static class PTeamPkFriendModInviteNotice extends EntProtocolAdapter{
        public Uint32 uid = Uint32.toUInt(0);
        public Uint32 level = Uint32.toUInt(0);
        public String nick;
        public String logoUrl;
        public Uint32 seatId = Uint32.toUInt(0);
        public String gameId = "";
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkFriendModInviteNotice() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_NOTICE);
        }

        @Override
        public void unString(ByteString _in) {
            // Decode order is uid, level, nick, logoUrl, seatId, gameId, then the map. This is
            // PTeamPkInviteFriendNotice's layout with seatId and gameId inserted before the map.
            Unpack _os = new Unpack(_in.getBytes());
            uid = _os.popUint32();
            level = _os.popUint32();
            nick = _os.popString();
            logoUrl = _os.popString();
            seatId = _os.popUint32();
            gameId = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            // The log text lists gameId first, unlike the wire order. Use unString, not this
            // method, when checking the layout.
            return "PTeamPkFriendModInviteNotice{" +
                    "gameId='" + gameId + '\'' +
                    ", uid=" + uid +
                    ", level=" + level +
                    ", nick='" + nick + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", seatId=" + seatId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Practice-mode invite notice under minor type 24. Any change to its field order must also
     * keep matching what the sender packs for that minor type.
     */
    public static class PTeamPkPracticeModInviteNotice extends EntProtocolAdapter{
        public Uint32 uid = Uint32.toUInt(0);
        public Uint32 level = Uint32.toUInt(0);
        public String nick;
        public String logoUrl;
        public Uint32 seatId = Uint32.toUInt(0);
        public String gameId = "";
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkPracticeModInviteNotice() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_PRACTICE_INVITE_NOTICE);
        }

        @Override
        public void unString(ByteString _in) {
            // Pops the same sequence as the friend-mode notice: uid, level, nick, logoUrl, seatId,
            // gameId, then the map.
            Unpack _os = new Unpack(_in.getBytes());
            uid = _os.popUint32();
            level = _os.popUint32();
            nick = _os.popString();
            logoUrl = _os.popString();
            seatId = _os.popUint32();
            gameId = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            // Log text only, again starting with gameId rather than following the wire order.
            return "PTeamPkPracticeModInviteNotice{" +
                    "gameId='" + gameId + '\'' +
                    ", uid=" + uid +
                    ", level=" + level +
                    ", nick='" + nick + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", seatId=" + seatId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Friend-mode team state notice. It shares its exact layout with
     * PTeamPkPracticeModTeamInfoNotify, which is under minor type 31.
     */
    public static class PTeamPkFriendModTeamInfoNotify extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(1);
        public String message = "";
        public Uint64 now = Uint64.toUInt(0);
        public String gameId = "";
        public ArrayList<Map<String, String>> anchors = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkFriendModTeamInfoNotify() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_TEAMINFO_NOTIFY);
        }

        @Override
        public void unString(ByteString _in) {
            // Order is result, message, now, gameId, anchors, then the map. Unlike
            // PTeamPkTeamInfoNotify, the message string comes second and there is no phase or
            // state.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            message = _os.popString();
            now = _os.popUint64();
            gameId = _os.popString();
            UnmarshalContainer.unmarshalColMapStringString(_os, anchors);
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkFriendModTeamInfoNotify{" +
                    "result=" + result +
                    ", message='" + message + '\'' +
                    ", now=" + now +
                    ", gameId='" + gameId + '\'' +
                    ", anchors=" + anchors +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Quit request under minor type 21, with the single-map body. Its reply is PTeamPkQuitRaceRsp.
     */
    public static class PTeamPkQuitRaceReq extends EntProtocolAdapter{
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkQuitRaceReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_QUIT_RACE_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Only extendInfo is encoded, so the quit details travel as map entries.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkQuitRaceReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to the quit request, with the same three-part layout as PTeamPkFriendModStartPkRsp.
     */
    public static class PTeamPkQuitRaceRsp extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(-1);
        public String message = "";
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkQuitRaceRsp() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_QUIT_RACE_RSP);
        }

        @Override
        public void unString(ByteString _in) {
            // Reads result, message, then the map.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            message = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkQuitRaceRsp{" +
                    "result=" + result +
                    ", message='" + message + '\'' +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Practice-mode team state notice under minor type 31. It has the same fields and order as
     * PTeamPkFriendModTeamInfoNotify.
     */
    public static class PTeamPkPracticeModTeamInfoNotify extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(1);
        public String message = "";
        public Uint64 now = Uint64.toUInt(0);
        public String gameId = "";
        public ArrayList<Map<String, String>> anchors = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkPracticeModTeamInfoNotify() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_PRACTICE_MOD_TEAM_NOTIFY);
        }

        @Override
        public void unString(ByteString _in) {
            // Order is result, message, now (Uint64), gameId, anchors, then the map. It must stay
            // in step with the friend-mode notice only if both senders keep sharing one layout.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            message = _os.popString();
            now = _os.popUint64();
            gameId = _os.popString();
            UnmarshalContainer.unmarshalColMapStringString(_os, anchors);
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkPracticeModTeamInfoNotify{" +
                    "result=" + result +
                    ", message='" + message + '\'' +
                    ", now=" + now +
                    ", gameId='" + gameId + '\'' +
                    ", anchors=" + anchors +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Entrance status query under minor type 25, with a single-map body.
     */
    public static class PTeamPkEntranceStatusReq extends EntProtocolAdapter{
        public Map<String, String> extendInfo = new HashMap<>();

        public PTeamPkEntranceStatusReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_ENTRANCE_STATUS_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Only the map is sent. The reply comes back as PTeamPkEntranceStatusRsp under minor
            // type 26.
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkEntranceStatusReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * The only message here with two maps and no scalar fields.
     */
    public static class PTeamPkEntranceStatusRsp extends EntProtocolAdapter{
        public Map<String, String> statusInfo = new HashMap<>();
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkEntranceStatusRsp() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_ENTRANCE_STATUS_RSP);
        }

        @Override
        public void unString(ByteString _in) {
            // statusInfo is popped before extendInfo. The two maps sit back to back, so swapping
            // these calls would hand each field the other's entries.
            Unpack _os = new Unpack(_in.getBytes());
            UnmarshalContainer.unmarshalMapStringString(_os, statusInfo);
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkEntranceStatusRsp{" +
                    "statusInfo=" + statusInfo +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Effect playback notice carrying a playTime and a url ahead of the map.
     */
    public static class PTeamPkArEffectPlayNotify extends EntProtocolAdapter{
        public Uint32 playTime = Uint32.toUInt(0);
        public String url = "";
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkArEffectPlayNotify() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_AR_EFFECT_PLAY);
        }

        @Override
        public void unString(ByteString _in) {
            // Reads playTime as a Uint32, url as a string, then the map.
            Unpack _os = new Unpack(_in.getBytes());
            playTime = _os.popUint32();
            url = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkArEffectPlayNotify{" +
                    "playTime=" + playTime +
                    ", url='" + url + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * End-of-PK broadcast. It adds winInfo as a Uint32 and a list of per-anchor maps in
     * anchorInfo.
     */
    public static class PTeamPkResultTeamInfoBC extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(0);
        public String message = "";
        public Uint64 now = Uint64.toUInt(0);
        public String gameId = "";
        public Uint32 winInfo = Uint32.toUInt(0);
        public List<Map<String, String>> anchorInfo = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkResultTeamInfoBC() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_RESULT_TEAMINFO_BC);
        }

        @Override
        public void unString(ByteString _in) {
            // Order is result, message, now, gameId, winInfo, anchorInfo, then the map. Compared
            // with the friend-mode team-info layout, winInfo is the only extra field, and it sits
            // just before the list.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            message = _os.popString();
            now = _os.popUint64();
            gameId = _os.popString();
            winInfo = _os.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(_os, anchorInfo);
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkResultTeamInfoBC{" +
                    "result=" + result +
                    ", message='" + message + '\'' +
                    ", now=" + now +
                    ", gameId='" + gameId + '\'' +
                    ", winInfo=" + winInfo +
                    ", anchorInfo=" + anchorInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Continue-invite broadcast with mode and status, plus two Uint64 fields, now and
     * inviteEndTime, read back to back.
     */
    public static class PTeamPkModContinueInviteBC extends EntProtocolAdapter{
        public Uint32 mode = Uint32.toUInt(0);
        public Uint32 status = Uint32.toUInt(0);
        public Uint64 now = Uint64.toUInt(0);
        public Uint64 inviteEndTime = Uint64.toUInt(0);
        public String gameId = "";
        public List<Map<String, String>> anchors = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkModContinueInviteBC() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_CONTINUE_INVITE_BC);
        }

        @Override
        public void unString(ByteString _in) {
            // Order is mode, status, now, inviteEndTime, gameId, anchors, then the map. The two
            // Uint64 pops must stay in this order, or each time lands in the other's field.
            Unpack _os = new Unpack(_in.getBytes());
            mode = _os.popUint32();
            status = _os.popUint32();
            now = _os.popUint64();
            inviteEndTime = _os.popUint64();
            gameId = _os.popString();
            UnmarshalContainer.unmarshalColMapStringString(_os, anchors);
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkModContinueInviteBC{" +
                    "mode=" + mode +
                    ", status=" + status +
                    ", now=" + now +
                    ", inviteEndTime=" + inviteEndTime +
                    ", gameId='" + gameId + '\'' +
                    ", anchors=" + anchors +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Continue-invite request under minor type 29. Its reply is PTeamPkContinueInviteRsp under
     * minor type 30.
     */
    public static class PTeamPkContinueInviteReq extends EntProtocolAdapter{
        public Uint32 mode = Uint32.toUInt(0);
        public Uint32 type = Uint32.toUInt(0);
        public String gameId = "";
        public Uint32 seatId = Uint32.toUInt(0);
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkContinueInviteReq() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_CONTINUE_INVITE_REQ);
        }

        @Override
        public void toString(ByteString _out) {
            // Wire order is mode, type, gameId, seatId, then the map. For example, mode 1, type 2,
            // gameId "g1" and seatId 4 pack as 1, 2, "g1", 4 followed by the map.
            Pack _os = new Pack();
            _os.push(mode);
            _os.push(type);
            _os.push(gameId);
            _os.push(seatId);
            MarshalContainer.marshalMapStringString(_os, extendInfo);
            _out.setBytes(_os.toBytes());
        }

        @Override
        public String toString() {
            return "PTeamPkContinueInviteReq{" +
                    "mode=" + mode +
                    ", type=" + type +
                    ", gameId='" + gameId + '\'' +
                    ", seatId=" + seatId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to the continue-invite request. It echoes mode and type alongside result and message.
     */
    public static class PTeamPkContinueInviteRsp extends EntProtocolAdapter{
        public Uint32 result = Uint32.toUInt(0);
        public Uint32 mode = Uint32.toUInt(0);
        public Uint32 type = Uint32.toUInt(0);
        public String message = "";
        public Map<String, String> extendInfo = new HashMap<>();
        public PTeamPkContinueInviteRsp() {
            super(MsgMaxType.MSG_MAX_TYPE_TEAMPK, MsgMinType.MSG_MIN_TYPE_CONTINUE_INVITE_RSP);
        }

        @Override
        public void unString(ByteString _in) {
            // Reads result, mode, type, message, then the map. Three Uint32 values come before the
            // only string.
            Unpack _os = new Unpack(_in.getBytes());
            result = _os.popUint32();
            mode = _os.popUint32();
            type = _os.popUint32();
            message = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os, extendInfo);
        }

        @Override
        public String toString() {
            return "PTeamPkContinueInviteRsp{" +
                    "result=" + result +
                    ", mode=" + mode +
                    ", type=" + type +
                    ", message='" + message + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Passes every message class declared in this file, 31 in all, to ProtosMapper.add in a single
     * call, in an order that differs from declaration order. A message class added to this file
     * must also be added to this list to be included in that call.
     */
    public static void registerProtocol() {
        ProtosMapper.add(TeamPKNotifyResponse.class, TeamPKLoadReq.class, PTeamPkQuitRaceReq.class, PTeamPkQuitRaceRsp.class,
                PTeamPkArEffectPlayNotify.class, PTeamPkFriendQryReq.class, PTeamPkFriendQryRsp.class,
                PTeamPkJoinTeamReq.class, PTeamPkLeaveTeamReq.class, PTeamPkInviteFriendReq.class, PTeamPkInviteFriendRsp.class,
                PTeamPkInviteFriendNotice.class, PTeamPkSignUpReq.class, PTeamPkTeamInfoNotify.class,
                PTeamPkFriendModJoinTeamReq.class, PTeamPkFriendModHeartbeatReq.class,
                PTeamPkFriendModStartPkReq.class, PTeamPkFriendModStartPkRsp.class,
                PTeamPkFriendModLeaveTeamReq.class, PTeamPkPracticeModInviteNotice.class,
                PTeamPkFriendModInviteRsp.class, PTeamPkFriendModInviteReq.class, PTeamPkFriendModInviteNotice.class,
                PTeamPkPracticeModTeamInfoNotify.class, PTeamPkEntranceStatusReq.class, PTeamPkEntranceStatusRsp.class, PTeamPkFriendModTeamInfoNotify.class,
                PTeamPkResultTeamInfoBC.class, PTeamPkModContinueInviteBC.class, PTeamPkContinueInviteReq.class, PTeamPkContinueInviteRsp.class);
    }
}
