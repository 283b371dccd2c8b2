package com.teldafen.mobile.oppo.privilege

import com.yy.ent.mobile.oppo.danmu.domain.pb.nano.Danmu
import com.yymobile.core.ICoreManagerBase

/**
 * The user privilege messages that the server sends; message is the notify JSON.
 */
object UserPrivilegeProtocol {

    data class OppoUserNotifyBroadcast(val message: String)

    data class OppoUserOnlyNotifyBroadcast(val message: String)

    fun registerProtocols() {
        ICoreManagerBase.getEntCore().registerProtocols(OppoUserNotifyBroadcast::class.java,
            OppoUserOnlyNotifyBroadcast::class.java, Danmu.DanmuColorSettingResp::class.java,
            Danmu.SendDanmuResp::class.java, Danmu.DanmuBroadcast::class.java)
    }
}
