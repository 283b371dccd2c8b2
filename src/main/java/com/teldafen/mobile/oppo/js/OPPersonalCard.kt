/*
 * Exposes a "ui" bridge method, opShowPersonalCard, that reads a uid from its JSON argument and
 * shows an OppoPersonalCardComponent dialog for that uid on the calling activity.
 */
package com.teldafen.mobile.oppo.js

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.duowan.mobile.jsannotation.JsMethod
import com.duowan.mobile.jsannotation.Param
import com.duowan.mobile.jsannotation.ParamType
import com.teldafen.mobile.oppo.personalcard.OppoPersonalCardComponent
import com.yy.mobile.util.log.MLog
import org.json.JSONException
import org.json.JSONObject

/**
 * 显示OPPO个人资料卡
 */
class OPPersonalCard {

    companion object {
        private const val TAG: String = "OPPersonalCard"
    }

    @JsMethod(module = "ui", methodName = "opShowPersonalCard", description = "展示OPPO个人资料卡")
    fun showPersonalCard(@Param(type = ParamType.CONTEXT) context: Context,
                         @Param(type = ParamType.JSON_PARAM) json: String) {
        MLog.info(TAG, "json = $json")
        // A missing "uid" key yields 0 from optLong, and malformed JSON also falls back to 0, so
        // the dialog is still shown rather than the call throwing.
        val uid = try {
            JSONObject(json).optLong("uid")
        } catch (e: JSONException) {
            // ignore
            0L
        }

        // The dialog needs a supportFragmentManager, so any other kind of context only gets logged
        // and nothing is shown.
        if (context is FragmentActivity) {
            OppoPersonalCardComponent.newInstance(uid, "", false, 4).show(context.supportFragmentManager, "OppoPersonalCardComponent")
        } else {
            MLog.error(TAG, "the context is $context")
        }
    }

}
