/*
 * Runs the audience live room. On creation it starts profile sync, the live-over receiver and
 * event binding. On each channel join it records the channel, queries video info and, on success,
 * starts the channel heartbeat, then sets up swipe previews. Leaving the channel or destroying the
 * room clears pending queries and stops the heartbeat. Once all UI components are done, a swipe
 * delegate forwards gestures to the parent room, and the touch component shows the previous and
 * next channel thumbnails from the parent's slip channel.
 */
package com.teldafen.mobile.oppo.template.audience

import android.os.Bundle
import android.view.View

import com.duowan.mobile.basemedia.swipe.SwipeDirection
import com.duowan.mobile.basemedia.swipe.SwipeViewDelegate
import com.duowan.mobile.basemedia.watchlive.activity.DLViewingRoom
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.duowan.mobile.entlive.ComponentsFactoryIpml_oppo
import com.duowan.mobile.entlive.events.ITouchComponentClient_onSwipeVertical_EventArgs
import com.teldafen.mobile.oppo.component.OPTouchComponent
import com.teldafen.mobile.oppo.component.videoloading.OPVideoLoadingController
import com.teldafen.mobile.oppo.core.live.OppoChannelHeartBeat
import com.teldafen.mobile.oppo.core.live.OppoVideoInfoMgr
import com.teldafen.mobile.oppo.liveover.OPLiveOverComponent
import com.teldafen.mobile.oppo.liveover.OPLiveOverReceiver
import com.teldafen.mobile.oppo.profile.OppoProfileSyner
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment
import com.yy.mobile.ui.ylink.AudienceLiveViewingRoom
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelInfo
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.channel.slipchannel.SlipChannelInfo
import com.yymobile.core.channel.slipchannel.SlipParam
import com.yymobile.core.slipchannel.SlipChannel

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.atomic.AtomicBoolean

/**
 * oppo版本观众直播间
 */
class OppoAudienceViewingRoom constructor(private val parentInRoom: IViewingRoom<IChannelBaseParam>) : DLViewingRoom(parentInRoom), EventCompat {

    companion object {
        private const val TAG = "OppoAudienceViewingRoom"
    }

    /**
     * Created on first bind and kept, so a later bind reuses the same binder instead of building
     * another.
     */
    private var mOppoAudienceViewingRoomSniperEventBinder: EventBinder? = null
    /**
     * Holds the video info subscriptions; clear() is used rather than dispose(), so it stays
     * usable for the next channel join.
     */
    private val disposableList = CompositeDisposable()
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private val liveOverReceiver = OPLiveOverReceiver()
    private val roomStatus = AtomicBoolean(false)//房间状态,true表示正在观看直播间

    init {
        onEventBind()
        root.maker.addFactory(ComponentsFactoryIpml_oppo())
    }

    override fun onEventBind() {
        if (mOppoAudienceViewingRoomSniperEventBinder == null) {
            mOppoAudienceViewingRoomSniperEventBinder = `OppoAudienceViewingRoom$$EventBinder`()
        }
        mOppoAudienceViewingRoomSniperEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        mOppoAudienceViewingRoomSniperEventBinder?.unBindEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.info(TAG, "onCreate")

        roomStatus.set(true)
        OppoProfileSyner.init()
        // 已在频道内时直接处理进频道逻辑
        val channelInfo = ICoreManagerBase.getChannelLinkCore().currentChannelInfo
        // Both conditions are needed: if the state is In_Channel but there is no current
        // ChannelInfo, the join handling is skipped, since there would be no topSid or subSid to
        // use.
        if (ICoreManagerBase.getChannelLinkCore().channelState == ChannelState.In_Channel && channelInfo != null) {
            onJoinChannelSuccess(channelInfo)
        }

        OPLiveOverComponent.setLiveRoom(parent)
        liveOverReceiver.register(this)
    }

    @BusEvent(sync = true)
    fun onJoinChannelSuccess(busEventArgs: IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
        // The bus handler and the onCreate path share the private overload, so both kinds of join
        // run the same steps.
        onJoinChannelSuccess(busEventArgs.getInfo())
    }

    /**
     * Runs once per join and looks up the touch component again each time; if the component is not
     * there yet, only the slip channel delegate and data callback are set.
     */
    private fun onJoinChannelSuccess(channelInfo: ChannelInfo) {
        MLog.info(TAG, "onJoinChannelSuccess: channelInfo = $channelInfo")
        OppoVideoInfoMgr.onJoinChannelSuccess(channelInfo.topSid, channelInfo.subSid)
        // 开启频道心跳
        startChannelHeartBeat(channelInfo)

        //更新滑走组件预览图
        val touchComponent: OPTouchComponent? = root.findComponent(OPTouchComponent::class.java) as OPTouchComponent?
        updateTouchComponentPic(touchComponent)

    }

    @BusEvent(sync = true)
    fun onLeaveCurrentChannel(event: IChannelLinkClient_leaveCurrentChannel_EventArgs?) {
        MLog.info(TAG, "onLeaveCurrentChannel")
        // Disposes any video info query still pending, so a reply for the channel just left cannot
        // start its heartbeat.
        disposableList.clear()
        OppoChannelHeartBeat.stopHeartBeat()
        OppoVideoInfoMgr.onLeaveChannel()
    }

    @BusEvent(sync = true)
    fun onSwipeVertical(event: ITouchComponentClient_onSwipeVertical_EventArgs) {
        MLog.info(TAG, "onSwipeVertical")
    }


    /**
     * super runs first, so the UI components exist before the touch component is looked up.
     */
    override fun onAllUIComponentDone() {
        super.onAllUIComponentDone()
        //初始化滑走监听器
        initSwipeListener()
    }

    private fun initSwipeListener() {
        val listener = object : SwipeViewDelegate {
            // Each callback fetches parent.getSwipeListener() at call time rather than caching it,
            // so gestures go to whatever listener the parent holds then.
            override fun getDragView(direction: SwipeDirection): View? {
                return parent.getSwipeListener().getDragView(direction)
            }

            override fun onFling(fromDirection: SwipeDirection?, toDirection: SwipeDirection?) {
                parent.getSwipeListener().onFling(fromDirection, toDirection)
            }

            override fun onScroll(fromPosition: SwipeDirection, toPosition: SwipeDirection, x: Int, y: Int, percent: Float, isVerticalScroll: Boolean) {
                parent.getSwipeListener().onScroll(fromPosition, toPosition, x, y, percent, isVerticalScroll)
            }

            override fun onScrollFinish(fromDirection: SwipeDirection?, toDirection: SwipeDirection?) {
                parent.getSwipeListener().onScrollFinish(fromDirection, toDirection)
            }
        }
        // With no OPTouchComponent, no swipe delegate is set, but the slip channel setup in
        // updateTouchComponentPic still runs.
        val touchComponent: OPTouchComponent? = root.findComponent(OPTouchComponent::class.java) as OPTouchComponent?
        touchComponent?.setSwipeListener(listener)
        updateTouchComponentPic(touchComponent)
    }

    private fun updateTouchComponentPic(touchComponent: OPTouchComponent?) {
        // Only an AudienceLiveViewingRoom parent has a slip channel; with any other parent this
        // does nothing.
        if (parent is AudienceLiveViewingRoom) {
            (parent as AudienceLiveViewingRoom).setSlipChannelDelegate(object : AudienceLiveViewingRoom.SlipChannelDelegate {
                // The delegate builds a plain SlipChannel from the given info and param.
                override fun getSlipChannel(slipChannelInfo: SlipChannelInfo, param: SlipParam?): SlipChannel {
                    return SlipChannel(slipChannelInfo, param)
                }
            })
            val slipChannel = (parent as AudienceLiveViewingRoom).getmSlipChannel()
            slipChannel.removeUnUsedItem()
            slipChannel.setDataSetNotifyCallback(object : SlipChannel.DataSetNotifyCallback {
                // This covers neighbours that arrive later; the direct call below covers those
                // already loaded when this runs.
                override fun whenDataReady() {
                    if (touchComponent != null) {
                        // A missing prev or next entry, or one without a thumb, is passed on as an
                        // empty string.
                        val prevStr = slipChannel.infoShareStack.prev?.thumb ?: ""
                        val nextStr = slipChannel.infoShareStack.next?.thumb ?: ""
                        touchComponent.setSwipeDrawables(prevStr, nextStr)
                    }
                }
            })
            if (touchComponent != null) {
                val preStr = slipChannel.infoShareStack.prev?.thumb ?: ""
                val nextStr = slipChannel.infoShareStack.next?.thumb ?: ""
                touchComponent.setSwipeDrawables(preStr, nextStr)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 替换视频组件的加载控制器
        root?.run {
            (findComponent(AudienceVideoViewFragment::class.java) as AudienceVideoViewFragment?)?.run {
                this.rootView?.let {
                    // A null loadingSnapshot becomes an empty string before the controller is
                    // built on the fragment's root view.
                    val loadingSnapshot = this.loadingSnapshot ?: ""
                    this.setLoadingController(OPVideoLoadingController(it, loadingSnapshot))
                }
            }
        }
    }

    override fun onDestroy() {
        // Profile sync, the live-over receiver, pending queries and event binding are all torn
        // down before super.onDestroy() runs.
        OppoProfileSyner.unInit()
        liveOverReceiver.unregister()
        disposableList.clear()
        onEventUnBind()
        super.onDestroy()
    }

    /**
     * The topSid and subSid of the joined channel are used for both the video info query and the
     * heartbeat.
     */
    private fun startChannelHeartBeat(channelInfo: ChannelInfo) {
        // The subscription is kept in disposableList so that clear() on leave and in onDestroy
        // disposes a query still in flight.
        disposableList.add(OppoVideoInfoMgr.queryVideoInfo(channelInfo.topSid, channelInfo.subSid)
                .subscribe({ videoInfo ->
                    MLog.info(TAG, "queryVideoInfo success: topSid = ${channelInfo.topSid}, subSid = ${channelInfo.subSid}, videoInfo = $videoInfo")
                    // The heartbeat starts only after the video info query succeeds. On failure
                    // the error is only logged and no heartbeat runs for that channel. Leaving the
                    // channel stops the heartbeat and cancels a query not yet answered.
                    OppoChannelHeartBeat.startHeartBeat(channelInfo.topSid, channelInfo.subSid)
                }, { throwable ->
                    MLog.info(TAG, "queryVideoInfo failed: topSid = ${channelInfo.topSid}, subSid = ${channelInfo.subSid}, error = $throwable")
                }))
    }
}
