// Stand-in for the host's ChannelInfo: the top and sub channel ids.
package com.yymobile.core.channel;

public class ChannelInfo {
    public long topSid;
    public long subSid;

    public ChannelInfo(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", subSid=" + subSid + "}";
    }
}
