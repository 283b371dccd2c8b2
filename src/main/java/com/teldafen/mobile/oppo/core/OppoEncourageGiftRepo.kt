/*
 * Supplies encourage-gift data for the OPPO build marked by SpdtActual. The gift config is
 * requested through OppoLiveConfigModel, and each entry is reduced to its gift id and count, while
 * the view show time is the fixed value 5.
 */
package com.teldafen.mobile.oppo.core

import com.teldafen.mobile.oppo.config.OppoLiveConfigModel
import com.teldafen.mobile.oppo.config.data.OppoEncourageGiftConfig
import com.teldafen.mobile.spdt.annotation.OPPO
import com.teldafen.mobile.spdt.annotation.SpdtActual
import com.yy.mobile.ui.profile.encouragegift.GiftConfigRepository
import com.yy.mobile.ui.profile.encouragegift.SpdtEncourageGift
import io.reactivex.Flowable

/**
 * @description: oppo encourage gift repo
 */

@SpdtActual(OPPO::class)
class OppoEncourageGiftRepo : SpdtEncourageGift {

    override fun getViewShowTime(): Long {
        return 5
    }

    override fun getEncourageGiftConfig(): Flowable<List<GiftConfigRepository.EncourageGiftInfo>> {
        // The Single from requestConfig becomes a Flowable that emits one list and then completes,
        // or emits the request's error, such as a missing config entry.
        return OppoLiveConfigModel.requestConfig(OppoEncourageGiftConfig::class.java)
            // converts each remote config into a gift info
            .map { configs ->
                configs.map { config ->
                    GiftConfigRepository.EncourageGiftInfo(config.giftId, config.giftCount)
                }
            }
            .toFlowable()
    }
}
