package com.teldafen.mobile.oppo.config.data

/**
 * @description: a config of the remote oppo live config list
 */
interface OppoLiveConfig

/**
 * One entry of the remote list: the type code, its configs and the extension's show times.
 */
data class OppoLiveConfigWrapper(
    val type: Int = 0,
    val data: Any? = null,
    val leftTopShowTime: Int = 0,
    val rightTopShowTime: Int = 0,
    val rightBottomShowTime: Int = 0
)

data class OppoEncourageGiftConfig(val giftId: Int = 0, val giftCount: Int = 0) : OppoLiveConfig

class OppoChatGuideConfig : OppoLiveConfig

class OppoChatNoticeConfig : OppoLiveConfig
