/*
 * Holds the privilege data. Two mutable info classes sit behind the join-channel and level-up
 * SVGAs; their SVGA entity stays null until it is set. The privilege reply bean defaults to code
 * -1 and no data, and UserPrivilegeInfo is its flat form.
 */
package com.teldafen.mobile.oppo.privilege.info

import com.opensource.svgaplayer.SVGAVideoEntity

class JoinChannelSVGAInfo {
    var sid: Long = 0
    var ssid: Long = 0
    var level: Int = 0
    var nickName: String? = null
    var userId: String? = null
    var mSVGAVideoEntity: SVGAVideoEntity? = null
}

class LevelChangeSVGAInfo {
    var level: Int = 0
    var nickName: String? = null
    var userId: String? = null
    var svgaUrl: String? = null
    var mSVGAVideoEntity: SVGAVideoEntity? = null
}

/**
 * The oppo app's privilege reply: {"code":0,"data":{"level":12,"canEntranceNotify":true}}.
 */
data class UserPrivilegeBean(val code: Int = -1, val data: Data? = null) {
    /**
     * A field absent from the reply keeps its default of 0 or false.
     */
    data class Data(val level: Int = 0, val canEntranceNotify: Boolean = false)
}

data class UserPrivilegeInfo(val level: Int, val canEntranceNotify: Boolean)
