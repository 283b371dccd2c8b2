/*
 * Defines what the privilege presenter may ask of its view: a context for building animation
 * assets, playback of two SVGA animations with optional dynamic content and callbacks, stopping
 * all playback, and showing or hiding level text.
 */
package com.teldafen.mobile.oppo.privilege

import android.content.Context
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity
import com.teldafen.mobile.oppo.privilege.info.LevelChangeSVGAInfo
import com.yy.mobile.mvp.MvpView

interface IUserPrivilegeMvpView : MvpView {
    fun getViewContext() : Context?
    fun playLevelUpSVGA(svgaVideoEntity: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity?, callback: SVGACallback?)
    fun playJoinChannelSVGA(svgaVideoEntity: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity?, callback: SVGACallback?)
    fun stopAllSVGA()
    fun showLevelText(show:Boolean,info: LevelChangeSVGAInfo)
}
