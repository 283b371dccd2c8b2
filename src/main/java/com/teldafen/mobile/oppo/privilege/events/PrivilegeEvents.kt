/*
 * Defines the bus event types of the privilege feature. Two wrap the SVGA info of a channel join
 * and of a level-up. The third carries a danmu's nick, level, text and colours.
 */
package com.teldafen.mobile.oppo.privilege.events

import com.teldafen.mobile.oppo.privilege.info.JoinChannelSVGAInfo
import com.teldafen.mobile.oppo.privilege.info.LevelChangeSVGAInfo

class Oppo_JoinChannelSVGA_EventArgs(val info: JoinChannelSVGAInfo)

class Oppo_LevelUpSVGA_EventArgs(val info: LevelChangeSVGAInfo)

/**
 * A danmu from another user, with its colours as ARGB ints.
 */
data class Oppo_DanMu_EventArgs(
    val nickName: String?,
    val nickColor: Int,
    val level: Int,
    val backgroundColor: Int,
    val message: String?,
    val messageColor: Int,
    val borderColor: Int,
    val isMine: Boolean
)
