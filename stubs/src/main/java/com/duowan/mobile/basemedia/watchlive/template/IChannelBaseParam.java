// Stand-in for the host's IChannelBaseParam.
package com.duowan.mobile.basemedia.watchlive.template;

public interface IChannelBaseParam {
}
