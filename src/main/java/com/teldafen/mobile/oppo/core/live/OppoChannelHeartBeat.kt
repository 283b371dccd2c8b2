/*
 * Keeps at most one repeating heartbeat subscription, held in heartBeat and replaced by each
 * start.
 */
package com.teldafen.mobile.oppo.core.live

import com.yy.mobile.util.RxUtils
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Tells the server, at a fixed period, that the user still watches the channel.
 */
object OppoChannelHeartBeat {

    private const val TAG = "OppoChannelHeartBeat"

    const val PERIOD_SECONDS = 30L

    private var heartBeat: Disposable? = null

    fun startHeartBeat(topSid: Long, subSid: Long) {
        // Stopping first means a second start replaces the old channel's beats instead of running
        // beside them.
        stopHeartBeat()
        // With an initial delay of 0 the first beat goes out at once, then one every 30 seconds.
        heartBeat = Flowable.interval(0, PERIOD_SECONDS, TimeUnit.SECONDS)
            .concatMap {
                // concatMap waits for each reply before sending the next request. A failed beat
                // becomes an empty flowable, so one error does not end the interval.
                ICoreManagerBase.getEntCore().sendAsFlowable(HeartBeatResp::class.java, HeartBeatReq(topSid, subSid))
                    .onErrorResumeNext(Flowable.empty())
            }
            .subscribe({}, RxUtils.errorConsumer(TAG, "heartbeat"))
    }

    fun stopHeartBeat() {
        heartBeat?.dispose()
        heartBeat = null
    }
}

data class HeartBeatReq(val topSid: Long, val subSid: Long)

class HeartBeatResp
