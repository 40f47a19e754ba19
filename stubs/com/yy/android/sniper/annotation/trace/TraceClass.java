// Stand-in for the host's Sniper @TraceClass marker (method tracing is not rebuilt; the marker does nothing).
package com.yy.android.sniper.annotation.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TraceClass {
}
