/*
 * Sends subscribe and subscribe-status requests over the ent core. Each response is unwrapped into
 * a Single: the accepted flag for a subscribe, or the uid-to-status map for a status query.
 * singleOrError makes each Single fail if the flowable completes with no response, or if it emits
 * more than one.
 */
package com.teldafen.mobile.oppo.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Single

/**
 * @description: subscribing over the ent core
 */
@DartsRegister(dependent = IOppoSubscribeCore::class)
class OppoSubscribeCoreImpl : IOppoSubscribeCore {

    override fun requestSubscribe(type: Int, uid: Long, extendInfo: String): Single<Boolean> =
        ICoreManagerBase.getEntCore().sendAsFlowable(SubscribeResp::class.java, SubscribeReq(type, uid, extendInfo))
            .map { it.result }
            .singleOrError()

    override fun querySubscribeStatus(uids: List<Long>): Single<Map<Long, Boolean>> =
        ICoreManagerBase.getEntCore().sendAsFlowable(QuerySubscribeResp::class.java, QuerySubscribeReq(uids))
            .map { it.status }
            .singleOrError()
}

data class SubscribeReq(val type: Int, val uid: Long, val extendInfo: String)

data class SubscribeResp(val result: Boolean)

data class QuerySubscribeReq(val uids: List<Long>)

data class QuerySubscribeResp(val status: Map<Long, Boolean>)
