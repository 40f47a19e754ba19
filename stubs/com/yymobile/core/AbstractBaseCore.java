// Stand-in for the host's core base class: sends ent requests over the EntTransport stand-in.
package com.yymobile.core;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.RxBus;
import com.yymobile.core.ent.EntTransport;
import com.yymobile.core.ent.event.IEntClient_onReceive_EventArgs;
import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;
import io.reactivex.subjects.MaybeSubject;

public abstract class AbstractBaseCore extends EmptyEventCompat implements IBaseCore {
    public void sendEntRequest(IEntProtocol req) {
        EntTransport.send(req);
    }

    /** Sends req; the Flowable emits the first protocol of rspClass received after it. */
    public <T> Flowable<T> sendEntRequest(Class<T> rspClass, IEntProtocol req) {
        MaybeSubject<T> response = MaybeSubject.create();
        RxBus.getDefault().register(IEntClient_onReceive_EventArgs.class, true)
                .map(IEntClient_onReceive_EventArgs::getProtocol)
                .ofType(rspClass)
                .firstElement()
                .subscribe(response::onSuccess);
        sendEntRequest(req);
        return response.toFlowable();
    }
}
