// Stand-in for the host's @DartsRegister: the core interface that a class implements, and whether it is made lazily.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DartsRegister {
    Class<?> dependent();

    boolean lazyLoad() default true;
}
