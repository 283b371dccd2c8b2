// Stand-in for the host's bus event of a joined channel.
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelLinkClient_onJoinChannelSuccess_EventArgs {
    private final ChannelInfo info;

    public IChannelLinkClient_onJoinChannelSuccess_EventArgs(ChannelInfo info) {
        this.info = info;
    }

    public ChannelInfo getInfo() {
        return info;
    }
}
