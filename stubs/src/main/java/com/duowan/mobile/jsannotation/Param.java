// Stand-in for the host web bridge's @Param: what the bridge passes for a parameter.
package com.duowan.mobile.jsannotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
    ParamType type();
}
