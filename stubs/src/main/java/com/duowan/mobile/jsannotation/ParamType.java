// Stand-in for the host web bridge's ParamType.
package com.duowan.mobile.jsannotation;

public enum ParamType {
    CONTEXT, JSON_PARAM, JS_CALLBACK
}
