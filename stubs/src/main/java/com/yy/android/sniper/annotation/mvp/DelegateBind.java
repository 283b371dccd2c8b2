// Stand-in for the host's sniper annotation DelegateBind: names the presenter class of an MVP view.
package com.yy.android.sniper.annotation.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateBind {
    Class<?> presenter();
}
