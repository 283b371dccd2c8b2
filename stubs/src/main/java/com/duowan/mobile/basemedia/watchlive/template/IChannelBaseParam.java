// Stand-in for the host's IChannelBaseParam: the marker of a live room's parameters.
package com.duowan.mobile.basemedia.watchlive.template;

public interface IChannelBaseParam {
}
