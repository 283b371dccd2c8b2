// Stand-in for the host web bridge's IApiModule: the callback that answers a page.
package com.yy.mobile.util.javascript.apiModule;

public interface IApiModule {
    interface IJSCallback {
        void invokeCallback(String result);
    }
}
