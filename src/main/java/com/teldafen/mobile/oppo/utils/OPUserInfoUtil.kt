package com.teldafen.mobile.oppo.utils

import com.yy.mobile.util.json.JsonParser
import com.yymobile.core.profile.EntUserInfo

object OPUserInfoUtil {

    /**
     * The profile as JSON, or an empty JSON object when there is none.
     */
    fun genUserExtendInfoJson(profile: EntUserInfo?): String =
        if (profile == null) "{}" else JsonParser.toJson(profile)
}
