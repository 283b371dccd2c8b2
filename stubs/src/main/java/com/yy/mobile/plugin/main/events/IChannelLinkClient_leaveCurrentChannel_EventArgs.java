// Stand-in for the host's bus event of leaving the current channel.
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_leaveCurrentChannel_EventArgs {
}
