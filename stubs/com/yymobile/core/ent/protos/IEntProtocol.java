// Stand-in for the host's ent-protocol type that received messages are handed out as.
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

public interface IEntProtocol {
    Uint32 getMaxType();

    Uint32 getMinType();

    void toString(ByteString out);

    void unString(ByteString in);
}
