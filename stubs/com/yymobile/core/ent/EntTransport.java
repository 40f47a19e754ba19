// Stand-in for the host's connection to the team PK server (a game's server, not rebuilt here): it records each
// request sent as (max type, min type, bytes) and takes server messages as (max, min, bytes), decoding them with
// the class ProtosMapper registered and posting IEntClient_onReceive_EventArgs on RxBus. No replies of its own.
package com.yymobile.core.ent;

import com.yy.mobile.RxBus;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yymobile.core.ent.event.IEntClient_onReceive_EventArgs;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.List;

public class EntTransport {
    public static class Sent {
        public final long maxType;
        public final long minType;
        public final byte[] bytes;

        Sent(long maxType, long minType, byte[] bytes) {
            this.maxType = maxType;
            this.minType = minType;
            this.bytes = bytes;
        }
    }

    public static final List<Sent> SENT = new ArrayList<>();

    public static void send(IEntProtocol req) {
        ByteString out = new ByteString(new byte[0]);
        req.toString(out);
        SENT.add(new Sent(req.getMaxType().toLong(), req.getMinType().toLong(), out.getBytes()));
    }

    /** A message from the server; returns false when no class is registered for the pair. */
    public static boolean receive(long maxType, long minType, byte[] bytes) {
        IEntProtocol protocol = ProtosMapper.newProtocol(maxType, minType);
        if (protocol == null) return false;
        protocol.unString(new ByteString(bytes));
        RxBus.getDefault().post(new IEntClient_onReceive_EventArgs(protocol));
        return true;
    }
}
