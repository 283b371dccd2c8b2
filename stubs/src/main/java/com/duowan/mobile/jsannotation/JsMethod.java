// Stand-in for the host web bridge's @JsMethod: names the module and method that a page calls.
package com.duowan.mobile.jsannotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsMethod {
    String module();

    String methodName();

    String description() default "";
}
