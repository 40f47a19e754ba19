// Stand-in for the host's ent-protocol base class: the (max, min) type pair and empty marshal/unmarshal bodies.
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

public class EntProtocolAdapter implements IEntProtocol {
    private final Uint32 maxType;
    private final Uint32 minType;

    public EntProtocolAdapter(Uint32 maxType, Uint32 minType) {
        this.maxType = maxType;
        this.minType = minType;
    }

    @Override
    public Uint32 getMaxType() {
        return maxType;
    }

    @Override
    public Uint32 getMinType() {
        return minType;
    }

    @Override
    public void toString(ByteString out) {
    }

    @Override
    public void unString(ByteString in) {
    }
}
