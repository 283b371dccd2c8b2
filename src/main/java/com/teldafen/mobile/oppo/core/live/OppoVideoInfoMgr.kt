/*
 * Caches the last video info answer in videoInfo. Joining or leaving a channel clears it, and only
 * a successful queryVideoInfo fills it.
 */
package com.teldafen.mobile.oppo.core.live

import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Single

/**
 * The video info of the channel that the room is in, queried over the ent core.
 */
object OppoVideoInfoMgr {

    private const val TAG = "OppoVideoInfoMgr"

    var videoInfo: VideoInfoResp? = null
        private set

    fun onJoinChannelSuccess(topSid: Long, subSid: Long) {
        MLog.info(TAG, "onJoinChannelSuccess: topSid = $topSid, subSid = $subSid")
        videoInfo = null
    }

    fun onLeaveChannel() {
        videoInfo = null
    }

    /**
     * The Single fails if no response arrives. In that case the cached value is left as it was.
     */
    fun queryVideoInfo(topSid: Long, subSid: Long): Single<VideoInfoResp> =
        ICoreManagerBase.getEntCore().sendAsFlowable(VideoInfoResp::class.java, VideoInfoReq(topSid, subSid))
            .singleOrError()
            .doOnSuccess { videoInfo = it }
}

data class VideoInfoReq(val topSid: Long, val subSid: Long)

data class VideoInfoResp(val url: String)
