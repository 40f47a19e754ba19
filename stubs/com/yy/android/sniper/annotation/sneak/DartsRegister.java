// Stand-in for the host's Sniper @DartsRegister marker: names the core interface a class implements for Darts.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DartsRegister {
    Class<?> dependent();
}
