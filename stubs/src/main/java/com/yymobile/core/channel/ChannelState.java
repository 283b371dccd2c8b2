// Stand-in for the host's ChannelState.
package com.yymobile.core.channel;

public enum ChannelState {
    No_Channel, In_Channel
}
