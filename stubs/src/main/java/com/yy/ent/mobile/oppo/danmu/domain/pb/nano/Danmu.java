// Stand-in for the host's danmu protocol messages.
package com.yy.ent.mobile.oppo.danmu.domain.pb.nano;

public class Danmu {
    public static class DanmuColorSettingReq {
    }

    public static class DanmuColorSettingResp {
        public String[] colors = {};
    }

    public static class SendDanmuReq {
        public String msg;
        public String color;
        public String nickName;
    }

    public static class SendDanmuResp {
        public int result;
    }

    public static class DanmuBroadcast {
        public long uid;
        public String nick;
        public int level;
        public String background;
        public String msg;
        public String color;
    }
}
