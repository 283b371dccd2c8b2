// Stand-in for the host's @SpdtActual: marks the flavour's implementation of a host interface.
package com.teldafen.mobile.spdt.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SpdtActual {
    Class<?> value();
}
