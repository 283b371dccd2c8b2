// Stand-in for the host's channel core (an interface there; one class here): the channel that the start, an
// example or a test joins, its top mic, owner, admins and forbidden-text list, and leaving it.
package com.yymobile.core.basechannel;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IChannelLinkCore {
    private ChannelState channelState = ChannelState.No_Channel;
    private ChannelInfo currentChannelInfo;
    private long currentTopMicId;
    private long channelOwUid;
    private final AdminListInfo adminListInfo = new AdminListInfo();
    private final List<Long> forbiddenTextUserIdList = new ArrayList<>();

    public static class AdminListInfo {
        private final List<Long> channelAdminList = new ArrayList<>();

        public List<Long> getChannelAdminList() {
            return channelAdminList;
        }
    }

    /** Joins the channel with the given anchor on top mic and owner, and posts the join event. */
    public void joinChannel(long topSid, long subSid, long topMicId, long owUid) {
        currentChannelInfo = new ChannelInfo(topSid, subSid);
        currentTopMicId = topMicId;
        channelOwUid = owUid;
        channelState = ChannelState.In_Channel;
        RxBus.getDefault().post(new IChannelLinkClient_onJoinChannelSuccess_EventArgs(currentChannelInfo));
    }

    public void leaveChannel() {
        channelState = ChannelState.No_Channel;
        RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs());
    }

    public ChannelState getChannelState() {
        return channelState;
    }

    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo;
    }

    public long getCurrentTopMicId() {
        return currentTopMicId;
    }

    public long getChannelOwUid() {
        return channelOwUid;
    }

    public AdminListInfo getCurrentChannelAdminListInfo() {
        return adminListInfo;
    }

    public List<Long> getForbiddenTextUserIdList() {
        return forbiddenTextUserIdList;
    }

    public void forbidUserComment(long topSid, long subSid, boolean forbid, long uid, Map<String, String> extend) {
        forbiddenTextUserIdList.remove(uid);
        if (forbid) {
            forbiddenTextUserIdList.add(uid);
        }
    }
}
