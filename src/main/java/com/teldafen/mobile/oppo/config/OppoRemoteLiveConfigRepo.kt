/*
 * Fetches live configuration JSON from a fixed endpoint and extracts the list that matches a
 * requested config class. requestConfig reads the response body on an RxJava io thread and hands
 * it to parse. parse decodes an envelope of typed wrappers, picks the first wrapper whose numeric
 * type maps to the requested class through configClsMap, and decodes that wrapper's data as a list
 * of the class. Network failures, parse failures and a missing match all reach the subscriber as
 * errors.
 */
package com.teldafen.mobile.oppo.config

import com.google.gson.reflect.TypeToken
import com.teldafen.mobile.oppo.config.data.OppoChatGuideConfig
import com.teldafen.mobile.oppo.config.data.OppoChatNoticeConfig
import com.teldafen.mobile.oppo.config.data.OppoEncourageGiftConfig
import com.teldafen.mobile.oppo.config.data.OppoExtensionConfig
import com.teldafen.mobile.oppo.config.data.OppoLiveConfig
import com.teldafen.mobile.oppo.config.data.OppoLiveConfigWrapper
import com.yy.mobile.ui.vacancy.model.ExtensibleShowTimeConfig
import com.yy.mobile.util.log.MLog
import com.yymobile.core.EnvUriSetting
import com.yymobile.core.live.basedata.BaseNetData
import com.yymobile.core.live.basedata.BaseNetDataUtil
import com.yymobile.core.utils.ParameterizedTypeImpl
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.net.URL
import java.util.NoSuchElementException

/**
 * @description: remote oppo live config repo
 */
class OppoRemoteLiveConfigRepo : OppoLiveConfigRepo {

    @Suppress("UNCHECKED_CAST")
    private fun <Config : OppoLiveConfig> parse(rsp: String, cls: Class<Config>): List<Config> {
        val gson = BaseNetDataUtil.getMGson()
        // The anonymous TypeToken keeps the generic envelope type at runtime, so gson can build
        // the wrapper list correctly.
        val config: BaseNetData<List<OppoLiveConfigWrapper>> =
                gson.fromJson(rsp, object : TypeToken<BaseNetData<List<OppoLiveConfigWrapper>>>() {}.type)
        // Wrappers whose type code is not in configClsMap look up null and never equal cls, so
        // they are skipped.
        config.data?.forEach {
            if (cls == configClsMap[it.type]) {
                // Builds a runtime type for List of cls, because erasure makes a TypeToken of
                // List<Config> useless inside a generic method.
                val type = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(cls))
                // Serializes it.data back to JSON and decodes it again, so gson can produce
                // elements of the concrete class instead of generic maps.
                val list = gson.fromJson(gson.toJson(it.data), type) as List<Config>
                if (cls == OppoExtensionConfig::class.java) {
                    // A single show-time object is built from the wrapper's three fields and
                    // shared by every extension config in the list.
                    val showTimeConfig = ExtensibleShowTimeConfig(
                        it.leftTopShowTime,
                        it.rightTopShowTime,
                        it.rightBottomShowTime
                    )
                    list.forEach { config ->
                        if (config is OppoExtensionConfig) {
                            config.timeConfig = showTimeConfig
                        }
                    }
                }
                MLog.info(TAG, "get $cls from remote, config = $list")
                // The first matching wrapper wins; any later wrapper with the same type is
                // ignored.
                return list
            }
        }
        // Reached when data is null or empty, or when no wrapper's type maps to cls.
        throw NoSuchElementException("No config of $cls found.")
    }

    override fun <Config : OppoLiveConfig> requestConfig(cls: Class<Config>): Single<List<Config>> {
        return Single.create(SingleOnSubscribe<List<Config>> { emitter ->
            try {
                // A blocking read, decoded as UTF-8 by readText's default. It stays off the
                // caller's thread because of subscribeOn(Schedulers.io()).
                val body = URL(url).readText()
                emitter.onSuccess(parse(body, cls))
            } catch (e: Exception) {
                // tryOnError does not route the error to the global RxJava error handler when the
                // subscriber has already disposed.
                emitter.tryOnError(e)
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * Maps wrapper type codes to config classes. For example, a wrapper with type 10004 is decoded
     * as OppoExtensionConfig.
     */
    private val configClsMap = mapOf(
        ENCOURAGE_GIFT to OppoEncourageGiftConfig::class.java,
        CHAT_GUIDE to OppoChatGuideConfig::class.java,
        EXTENSION to OppoExtensionConfig::class.java,
        CHAT_NOTICE to OppoChatNoticeConfig::class.java
    )

    private val url: String = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Product) {
        "http://config-host.example/nav/config"
    } else {
        "http://config-host.example/nav/config"
    }

    companion object {

        private const val TAG = "OppoRemoteConfigRepo"

        private const val ENCOURAGE_GIFT = 10002

        private const val CHAT_GUIDE = 10003

        private const val EXTENSION = 10004

        private const val CHAT_NOTICE = 10005
    }
}
