// Stand-in for the host's live protocol: records the kick requests that it would send.
package com.yy.mobile.sdkwrapper.yylive;

import java.util.ArrayList;
import java.util.List;

public class LiveProtocol {
    public final List<long[]> kicks = new ArrayList<>();

    public static class Factory {
        private static final LiveProtocol INSTANCE = new LiveProtocol();

        public static LiveProtocol get() {
            return INSTANCE;
        }
    }

    public void reqKickOff(long topSid, long subSid, long uid, int seconds, byte[] reason) {
        kicks.add(new long[]{topSid, subSid, uid, seconds});
    }
}
