/*
 * Exposes a "data" bridge method, opSubscribe, that subscribes to a user through
 * IOppoSubscribeCore and reports the outcome to the JS callback. The target uid comes from the
 * JSON argument, or from the channel's current top mic id when that is absent or not positive. The
 * cached profile of the target is turned into extra info and sent with the request. Every path
 * ends in exactly one callback carrying a quoted JSON string of result and error.
 */
package com.teldafen.mobile.oppo.js

import android.annotation.SuppressLint
import com.duowan.mobile.jsannotation.JsMethod
import com.duowan.mobile.jsannotation.Param
import com.duowan.mobile.jsannotation.ParamType
import com.google.gson.annotations.SerializedName
import com.teldafen.mobile.oppo.core.IOppoSubscribeCore
import com.teldafen.mobile.oppo.utils.OPUserInfoUtil
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.profile.IProfileCore
import org.json.JSONException
import org.json.JSONObject

/**
 * 关注oppo用户
 * uid为空时，会关注当前直播间的开播主播
 */
class OPSubscribe {

    companion object {
        private const val TAG: String = "OPSubscribe"
    }

    @JsMethod(module = "data", methodName = "opSubscribe",
            description = "关注指定 uid OPPO用户，如果没有uid参数，那么会尝试关注当前直播间的开播主播")
    /**
     * The Disposable returned by subscribe is not kept, which this lint suppression covers.
     */
    @SuppressLint("CheckResult")
    fun subscribe(@Param(type = ParamType.JSON_PARAM) json: String,
                  @Param(type = ParamType.JS_CALLBACK) callback: IApiModule.IJSCallback) {
        MLog.info(TAG, "json = $json")
        // var because a uid of 0 or below, from a missing key, bad JSON or a negative value, is
        // replaced just below.
        var expectUid = try {
            JSONObject(json).optLong("uid")
        } catch (e: JSONException) {
            // ignore
            0L
        }
        if (expectUid <= 0L) {
            expectUid = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()
        }

        MLog.info(TAG, "expectUid = $expectUid")

        // If no uid can be found, nothing is requested and the callback reports the failure.
        if (expectUid > 0L) {
            val cacheInfo = ICoreManagerBase.getCore(IProfileCore::class.java).getCachedProfileInfo(expectUid)
            ICoreManagerBase.getCore(IOppoSubscribeCore::class.java)
                    .requestSubscribe(1, expectUid, OPUserInfoUtil.genUserExtendInfoJson(cacheInfo))
                    .subscribe({
                        // A false result from the core reports the generic failure message, and a
                        // true one reports an empty error.
                        callback.invokeCallback(genCallbackJson(it, if (it) "" else "关注失败"))
                    }, {
                        // Failure signals carry the throwable's message, or the generic text when
                        // the message is null.
                        callback.invokeCallback(genCallbackJson(false, it.message ?: "关注失败"))
                    })
        } else {
            callback.invokeCallback(genCallbackJson(false, "关注失败"))
        }
    }

    /**
     * Wraps the JSON in single quotes so the JS side receives a string literal, e.g.
     * SubscribeResult(true, "") gives '{"result":true,"error":""}'.
     */
    private fun genCallbackJson(result: Boolean, message: String): String {
        return """'${JsonParser.toJson(SubscribeResult(result, message))}'"""
    }

    data class SubscribeResult(@SerializedName("result") val result: Boolean,
                               @SerializedName("error") val error: String)

}
