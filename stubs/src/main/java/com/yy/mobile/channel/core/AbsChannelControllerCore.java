// Stand-in for the host's AbsChannelControllerCore: what the host asks whether a flavour takes over an action;
// by default none is taken over.
package com.yy.mobile.channel.core;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;

public abstract class AbsChannelControllerCore {
    public boolean isInterceptShowSlideFunctionsComponent() {
        return false;
    }

    public boolean isInterceptShowPersonalCard(long uid, boolean isAnchor, int fromType, FragmentManager fragmentManager,
                                               boolean isReplay, String url) {
        return false;
    }

    public boolean isInterceptSubscribe(long uid) {
        return false;
    }

    public boolean isInterceptToMobileLiveReplayLeaveActivity(Activity context, Parcelable info) {
        return false;
    }

    public boolean isInterceptSecondVideoQuerySubscribe(long uid) {
        return false;
    }

    public boolean isInterceptPrivateChatComponent(long uid, FragmentManager fragmentManager) {
        return false;
    }

    public boolean isInterceptShowLeaveChannelTip(long uid, FragmentManager fragmentManager) {
        return false;
    }
}
