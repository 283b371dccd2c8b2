package com.teldafen.mobile.oppo.core

import com.yymobile.core.IBaseCore
import io.reactivex.Single

/**
 * @description: subscribing to oppo users
 */
interface IOppoSubscribeCore : IBaseCore {

    /**
     * type 1 subscribes uid, type 0 unsubscribes; emits whether the server accepted it.
     */
    fun requestSubscribe(type: Int, uid: Long, extendInfo: String): Single<Boolean>

    /**
     * Emits, for each uid, whether the signed-in user has subscribed it.
     */
    fun querySubscribeStatus(uids: List<Long>): Single<Map<Long, Boolean>>
}
