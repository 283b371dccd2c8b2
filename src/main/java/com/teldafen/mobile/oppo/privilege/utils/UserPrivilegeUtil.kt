/*
 * Turns privilege data into display values. It maps the privilege reply to UserPrivilegeInfo, a
 * colour string to an int with a fallback, and a level to one of three background or level-up
 * drawables. Both drawable pickers go through band, so they change tier at the same levels.
 */
package com.teldafen.mobile.oppo.privilege.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.privilege.info.UserPrivilegeBean
import com.teldafen.mobile.oppo.privilege.info.UserPrivilegeInfo
import com.yy.mobile.ui.widget.corner.RoundedDrawable

object UserPrivilegeUtil {

    /**
     * Null when the reply carries no data.
     */
    fun beanToInfo(bean: UserPrivilegeBean): UserPrivilegeInfo? =
        bean.data?.let { UserPrivilegeInfo(it.level, it.canEntranceNotify) }

    fun parseColorSafe(color: String?, defaultColor: Int): Int = try {
        // Color.parseColor throws on an unknown or null string, and catching Exception covers both
        // cases. Example: "#FF0000" gives opaque red, while "abc" gives defaultColor.
        Color.parseColor(color)
    } catch (e: Exception) {
        defaultColor
    }

    fun getJoinChannelLevelBgIcon(context: Context, level: Int): Drawable =
        context.resources.getDrawable(band(level, R.drawable.op_level_bg_1, R.drawable.op_level_bg_2, R.drawable.op_level_bg_3))

    fun getLevelUpIcon(context: Context, level: Int): Bitmap = RoundedDrawable.drawableToBitmapByArgb(
        context.resources.getDrawable(band(level, R.drawable.op_level_up_1, R.drawable.op_level_up_2, R.drawable.op_level_up_3)),
        Bitmap.Config.ARGB_8888)

    /**
     * Levels below 10, below 20, and the rest.
     */
    private fun band(level: Int, low: Int, middle: Int, high: Int): Int = when {
        // Example: level 9 gives low, 10 and 19 give middle, and 20 gives high. Negative levels
        // also give low.
        level < 10 -> low
        level < 20 -> middle
        else -> high
    }
}
