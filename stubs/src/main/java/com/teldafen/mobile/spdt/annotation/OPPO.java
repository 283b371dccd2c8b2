// Stand-in for the host's OPPO flavour marker of @SpdtActual.
package com.teldafen.mobile.spdt.annotation;

public class OPPO {
}
