/*
 * Queues and plays two privilege animations, join-channel and level-up, in response to bus events,
 * with at most one of each kind playing at a time. Each event parses an SVGA asset asynchronously,
 * stores the parsed entity on the event's info object, and then tries on the main thread to play
 * the head of the matching queue. A play step polls one entry, builds its dynamic texts and
 * images, sets the playing flag and hands everything to the view. The view's finish callback
 * clears the flag and recurses to the next entry. Leaving the channel or destroying the presenter
 * clears both queues and stops the view's playback.
 */
package com.teldafen.mobile.oppo.privilege

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextPaint
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity
import com.teldafen.mobile.oppo.privilege.events.Oppo_JoinChannelSVGA_EventArgs
import com.teldafen.mobile.oppo.privilege.events.Oppo_LevelUpSVGA_EventArgs
import com.teldafen.mobile.oppo.privilege.info.JoinChannelSVGAInfo
import com.teldafen.mobile.oppo.privilege.info.LevelChangeSVGAInfo
import com.teldafen.mobile.oppo.privilege.utils.UserPrivilegeUtil
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.ui.utils.SvgaUtil
import com.yy.mobile.ui.widget.corner.RoundedDrawable
import com.yy.mobile.util.log.MLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.LinkedBlockingQueue

class UserPrivilegePresent : MvpPresenter<IUserPrivilegeMvpView>(), EventCompat {
    private val TAG = "UserPrivilegePresent"
    /**
     * Entries are offered before their asset is parsed, so the head entry may still have a null
     * mSVGAVideoEntity.
     */
    private val levelUpQueue: LinkedBlockingQueue<LevelChangeSVGAInfo> = LinkedBlockingQueue()
    /**
     * Entries are offered only after parsing succeeds, so each one carries a parsed entity.
     */
    private val joinChannelQueue: LinkedBlockingQueue<JoinChannelSVGAInfo> = LinkedBlockingQueue()
    /**
     * Each flag is set just before its view starts playing and is cleared in that playback's
     * onFinished.
     */
    private var isLevelUpPlaying = false
    private var isJoinChannelPlaying = false
    private var mUserPrivilegePresentSniperEventBinder: EventBinder? = null

    /**
     * Creates the binder lazily on the first bind and reuses it afterwards.
     */
    fun onEventBind() {
        if (mUserPrivilegePresentSniperEventBinder == null) {
            mUserPrivilegePresentSniperEventBinder = `UserPrivilegePresent$$EventBinder`()
        }
        mUserPrivilegePresentSniperEventBinder!!.bindEvent(this)
    }

    fun onEventUnBind() {
        if (mUserPrivilegePresentSniperEventBinder != null) {
            mUserPrivilegePresentSniperEventBinder!!.unBindEvent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    /**
     * The queues are cleared before the view stops, so any finish callback that arrives afterwards
     * finds nothing left to play.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind()
        levelUpQueue.clear()
        joinChannelQueue.clear()
        getView()?.stopAllSVGA()
    }


    private fun playJoinChannelSVGA() {
        MLog.info(TAG,"[dev][playJoinChannelSVGA]")
        // Plays only when nothing of this kind is playing and an entry is waiting. Otherwise the
        // entry stays queued until onFinished calls back here.
        if (!isJoinChannelPlaying && joinChannelQueue.peek() != null) {
            val info = joinChannelQueue.poll()
            // The entry has already been polled, so returning here drops it and leaves the flag
            // false; the next event restarts the queue.
            if (getView()?.getViewContext() == null || info.mSVGAVideoEntity == null) {
                return
            }
            val dynamicEntity = SVGADynamicEntity()
            getView()?.getViewContext()?.let {
                // A null nickname becomes an empty string, so the name key is always replaced.
                val nickName =
                    info.nickName ?: ""
                dynamicEntity.setDynamicText(
                    nickName,
                    getTextPaint(
                        255,
                        223,
                        165,
                        42f
                    ),
                    "name"
                )
            }
            getView()?.getViewContext()?.let {
                dynamicEntity.setDynamicText(
                    info.level.toString(),
                    getTextPaint(
                        255,
                        255,
                        255,
                        30f
                    ),
                    "number"
                )
            }

            getView()?.getViewContext()?.let {
                val drawable = UserPrivilegeUtil.getJoinChannelLevelBgIcon(it, info.level)
                // The level background drawable is rendered to an ARGB_4444 bitmap, because
                // setDynamicImage takes a bitmap.
                val bitmap = RoundedDrawable.drawableToBitmapByArgb(drawable, Bitmap.Config.ARGB_4444)
                dynamicEntity.setDynamicImage(bitmap, "level")
            }

            // Because the flag is set before playback starts, a call arriving during playback sees
            // it and leaves its entry queued.
            isJoinChannelPlaying = true

            getView()?.playJoinChannelSVGA(
                info.mSVGAVideoEntity!!,
                dynamicEntity,
                object : SVGACallback {
                    // Clearing the flag and calling back in walks the queue. With three entries
                    // queued, each finish starts the next one until the queue is empty.
                    override fun onFinished() {
                        isJoinChannelPlaying = false
                        playJoinChannelSVGA()
                    }

                    override fun onPause() {}

                    override fun onRepeat() {}

                    override fun onStep(frame: Int, percentage: Double) {

                    }
                })
        }

    }

    /**
     * Builds a bold, anti-aliased paint at full alpha. For example, (255, 223, 165, 42f) gives
     * opaque red 255, green 223, blue 165 at text size 42.
     */
    private fun getTextPaint(r: Int, g: Int, b: Int, fontSize: Float): TextPaint {
        val textPaint = TextPaint()
        textPaint.textSize = fontSize
        textPaint.isFakeBoldText = true
        textPaint.setARGB(255, r, g, b)
        textPaint.isAntiAlias = true
        return textPaint
    }


    private fun playLevelUpSVGA() {
        MLog.info(TAG,"[dev][playLevelUpSVGA]")
        if (!isLevelUpPlaying && levelUpQueue.peek() != null) {
            val info = levelUpQueue.poll()
            // An entry whose asset is not parsed yet is dropped and the next entry is tried at
            // once. Its own parse callback then restarts play only if other entries are waiting.
            if (info.mSVGAVideoEntity == null){
                playLevelUpSVGA()
                return
            }
            MLog.info(TAG, "[levelUpQueue play]${info.level}")
            val dynamicEntity = SVGADynamicEntity()
            // The level icon always replaces the image keyed lv20, whatever the actual level.
            getView()?.getViewContext()?.let {
                dynamicEntity.setDynamicImage(UserPrivilegeUtil.getLevelUpIcon(it, info.level), "lv20")
            }
            isLevelUpPlaying = true
            getView()?.playLevelUpSVGA(
                info.mSVGAVideoEntity!!, dynamicEntity,
                object : SVGACallback {
                    override fun onFinished() {
                        isLevelUpPlaying = false
                        playLevelUpSVGA()
                    }

                    override fun onPause() {}

                    override fun onRepeat() {}

                    override fun onStep(frame: Int, percentage: Double) {
                        // Frame 0 shows the congratulation text as playback begins; a step whose
                        // percentage equals 0.95 hides it.
                        if (frame == 0){
                            getView()?.showLevelText(true,info)
                        }
                        if (percentage == 0.95){
                            getView()?.showLevelText(false,info)
                        }
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    @BusEvent
    fun onJoinChannelSVGAEvent(event: Oppo_JoinChannelSVGA_EventArgs) {
        MLog.info(TAG, "[dev][onJoinChannelSVGAEvent]")
        // The result is observed on the main thread, so the queue and the playing flag are touched
        // from there. Only a successful parse enqueues the entry.
        SvgaUtil.parserSvgaFile(getView()?.getViewContext()!!, "file:///android_asset/op_join_channel.svga")
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SVGAVideoEntity> {
                override fun accept(rsp: SVGAVideoEntity) {
                    event.info.mSVGAVideoEntity = rsp
                    joinChannelQueue.offer(event.info)
                    playJoinChannelSVGA()
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    MLog.error(TAG, "[dev][loadSVGASources]$throwable")
                }
            })
    }

    @SuppressLint("CheckResult")
    @BusEvent
    fun onLevelUpSVGAEvent(event: Oppo_LevelUpSVGA_EventArgs) {
        MLog.info(TAG, "[dev][onLevelUpSVGAEvent]，userId=${event.info.userId},level=${event.info.level}")
        // Offered before parsing, unlike the join-channel path, so queue order follows event order
        // even if parses finish out of order.
        levelUpQueue.offer(event.info)
        SvgaUtil.parserSvgaUrl(getView()?.getViewContext()!!, "file:///android_asset/levelup.svga")
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SVGAVideoEntity> {
                override fun accept(rsp: SVGAVideoEntity) {
                    event.info.mSVGAVideoEntity = rsp
                    if (!isLevelUpPlaying && levelUpQueue.peek() != null) {
                        playLevelUpSVGA()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    MLog.error(TAG, "[dev][loadSVGASources]$throwable")
                }
            })

    }


    /**
     * Handled synchronously. It clears both queues and then stops the view, in the same order as
     * onDestroy, but keeps the event binding.
     */
    @BusEvent(sync = true)
    fun leaveCurrentChannel(busEventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        levelUpQueue.clear()
        joinChannelQueue.clear()
        getView()?.stopAllSVGA()
    }

}
