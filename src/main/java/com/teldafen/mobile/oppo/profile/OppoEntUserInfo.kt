package com.teldafen.mobile.oppo.profile

import com.yymobile.core.profile.EntUserInfo

/**
 * An oppo user's profile: the host's profile with sex (0 female) and signature.
 */
class OppoEntUserInfo : EntUserInfo() {
    var sex: Int = 0
    var sign: String = ""
}
