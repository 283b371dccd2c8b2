// Stand-in for the host's FP helpers.
package com.yy.mobile.util;

public class FP {
    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
