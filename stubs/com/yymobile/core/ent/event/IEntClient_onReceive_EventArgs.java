// Stand-in for the host's event that carries one received ent protocol message.
package com.yymobile.core.ent.event;

import com.yymobile.core.ent.protos.IEntProtocol;

public class IEntClient_onReceive_EventArgs {
    private final IEntProtocol protocol;

    public IEntClient_onReceive_EventArgs(IEntProtocol protocol) {
        this.protocol = protocol;
    }

    public IEntProtocol getProtocol() {
        return protocol;
    }
}
