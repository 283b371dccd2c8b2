package com.teldafen.mobile.oppo.config

import com.teldafen.mobile.oppo.config.data.OppoLiveConfig
import io.reactivex.Single

/**
 * @description: a source of oppo live configs
 */
interface OppoLiveConfigRepo {

    fun <Config : OppoLiveConfig> requestConfig(cls: Class<Config>): Single<List<Config>>
}
