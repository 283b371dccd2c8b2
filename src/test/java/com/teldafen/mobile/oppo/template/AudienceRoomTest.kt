/*
 * Drives the audience viewing room under Robolectric against a fake server. setUp installs a
 * request handler in HostTestSupport, signs in, and joins channel 100/200. It then builds the host
 * room with a three-item slip list and the video fragment, and creates and resumes the room. The
 * tests read the room's components back from the shared root by exact class, send touches and bus
 * broadcasts, and check the requests HostTestSupport recorded. RxJava's computation scheduler is
 * replaced by a TestScheduler before anything subscribes, so heartbeats and delayed replies move
 * only when a test advances the clock; tearDown destroys the room and restores the schedulers.
 */
package com.teldafen.mobile.oppo.template

import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.duowan.mobile.basemedia.swipe.SwipeDirection
import com.duowan.mobile.basemedia.swipe.SwipeViewDelegate
import com.duowan.mobile.entlive.events.ITouchComponentClient_onSwipeVertical_EventArgs
import com.teldafen.mobile.oppo.HostTestSupport
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.component.OPTouchComponent
import com.teldafen.mobile.oppo.component.videoloading.OPVideoLoadingController
import com.teldafen.mobile.oppo.core.live.HeartBeatReq
import com.teldafen.mobile.oppo.core.live.HeartBeatResp
import com.teldafen.mobile.oppo.core.live.OppoVideoInfoMgr
import com.teldafen.mobile.oppo.core.live.VideoInfoReq
import com.teldafen.mobile.oppo.core.live.VideoInfoResp
import com.teldafen.mobile.oppo.liveover.LiveOverBroadcast
import com.teldafen.mobile.oppo.liveover.LiveOverHintBroadcast
import com.teldafen.mobile.oppo.liveover.OPLiveOverComponent
import com.teldafen.mobile.oppo.privilege.UserPrivilegeComponent
import com.teldafen.mobile.oppo.profile.OppoEntUserInfo
import com.teldafen.mobile.oppo.profile.ProfileReq
import com.teldafen.mobile.oppo.template.audience.OppoAudienceViewingRoom
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment
import com.yy.mobile.ui.ylink.AudienceLiveViewingRoom
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.channel.slipchannel.SlipChannelInfo
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AudienceRoomTest {

    /**
     * Virtual clock: once it is installed as the computation scheduler, Flowable.timer and other
     * timers on that scheduler fire only when a test calls triggerActions or advanceTimeBy.
     */
    private val time = TestScheduler()
    private lateinit var activity: FragmentActivity
    private lateinit var parent: AudienceLiveViewingRoom
    private lateinit var room: OppoAudienceViewingRoom
    private val channel get() = ICoreManagerBase.getChannelLinkCore()
    /**
     * Requests HostTestSupport has recorded, narrowed to one type; the heartbeat test reads them
     * as running totals that keep growing through the test.
     */
    private fun served(cls: Class<*>) = HostTestSupport.servedRequests.filter { cls.isInstance(it) }
    /**
     * The ComponentRoot stub's findComponent matches the exact class, not subclasses, and gives
     * null when nothing matches; Class.cast passes null through, so callers add !! to stop at a
     * missing component.
     */
    private fun <T> find(cls: Class<T>) = cls.cast(parent.root.findComponent(cls))

    @Before
    fun setUp() {
        // Installed first so that every timer the room starts later, including the delayed reply
        // for topSid 500, runs on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        HostTestSupport.start { req ->
            when (req) {
                is VideoInfoReq -> when (req.topSid) {
                    // topSid 300 makes the video-info request fail, while topSid 500 answers only
                    // after one virtual second, which lets a test leave before the reply arrives.
                    300L -> throw IllegalStateException("no video")
                    500L -> Flowable.timer(1, TimeUnit.SECONDS).map { VideoInfoResp("rtmp://late") }
                    else -> VideoInfoResp("rtmp://video")
                }
                is HeartBeatReq -> HeartBeatResp()
                is ProfileReq -> OppoEntUserInfo().apply { uid = req.uid; nick = "Anchor"; sex = 1 }
                else -> throw IllegalStateException("unexpected $req")
            }
        }
        // Signs in uid 1001; LoginUtil counts any uid above 0 as logged in.
        LoginUtil.login(1001, "open-1001")
        // This join is what produces the first VideoInfoReq(100, 200) checked in the heartbeat
        // test.
        channel.joinChannel(100, 200, 2002, 2002)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        parent = AudienceLiveViewingRoom(activity, android.R.id.content)
        // Three thumbnails with current index 1, so "c.png" is the current room with both a
        // previous and a next one.
        parent.setSlipChannelInfo(SlipChannelInfo(listOf("p.png", "c.png", "n.png").map { SlipChannelInfo.Item(it) }, 1))
        // Added to the shared root before the room is created; the loading-controller test expects
        // the room to have swapped this fragment's loading controller for its own.
        parent.root.addComponent(AudienceVideoViewFragment())
        room = OppoAudienceViewingRoom(parent)
        // The components the tests look up are later read from parent.root, so the room and the
        // host room share one component root.
        room.onCreate(null)
        room.onResume()
        HostTestSupport.idle()
    }

    @After
    fun tearDown() {
        // The room is destroyed while the test scheduler is still installed; only then is
        // RxJavaPlugins reset, so the next test starts from the default schedulers until its setUp
        // installs a fresh clock.
        room.onDestroy()
        RxJavaPlugins.reset()
    }

    @Test
    fun joinStartsTheHeartbeatAfterTheVideoInfoAndLeaveStopsIt() {
        assertNotNull(find(UserPrivilegeComponent::class.java))
        val touch = find(OPTouchComponent::class.java).view!!
        // Slip index 1 has neighbours on both sides, so both thumbnails are visible.
        assertEquals(View.VISIBLE, touch.findViewById<View>(R.id.iv_prev_thumb).visibility)
        assertEquals(View.VISIBLE, touch.findViewById<View>(R.id.iv_next_thumb).visibility)
        // With index 0 there is no previous room, so the previous thumbnail must hide as soon as
        // the slip info changes.
        parent.setSlipChannelInfo(SlipChannelInfo(listOf("c.png", "n.png").map { SlipChannelInfo.Item(it) }, 0))
        assertEquals(View.GONE, touch.findViewById<View>(R.id.iv_prev_thumb).visibility)

        val swipes = mutableListOf<String>()
        // Records each swipe callback as its name plus the target direction.
        parent.swipeListener = object : SwipeViewDelegate {
            override fun getDragView(direction: SwipeDirection): View? = null
            override fun onFling(from: SwipeDirection, to: SwipeDirection) { swipes.add("fling $to") }
            override fun onScroll(from: SwipeDirection, to: SwipeDirection, x: Int, y: Int, percent: Float, vertical: Boolean) { swipes.add("scroll $to") }
            override fun onScrollFinish(from: SwipeDirection, to: SwipeDirection) { swipes.add("finish $to") }
        }
        // Subscribed before the touches because the RxBus stub's PublishSubject does not replay
        // earlier events.
        val events = RxBus.getDefault().register(ITouchComponentClient_onSwipeVertical_EventArgs::class.java).test()
        // Down at y 800 (0 ms), move to 500 (10 ms), up at 200 (20 ms): a 600 px upward drag in 20
        // ms, which must count as a swipe Up.
        listOf(MotionEvent.ACTION_DOWN to 800f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 200f).forEachIndexed { i, (action, y) ->
            touch.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, 100f, y, 0))
        }
        // distinct collapses repeated scroll callbacks and keeps first-seen order: scroll, then
        // fling, then finish.
        assertEquals(listOf("scroll Up", "fling Up", "finish Up"), swipes.distinct())
        // single() also checks that exactly one vertical-swipe event was posted.
        assertEquals(SwipeDirection.Up, events.values().single().direction)

        // Joining 100/200 has sent exactly one video-info request.
        assertEquals(listOf<Any>(VideoInfoReq(100, 200)), served(VideoInfoReq::class.java))
        // triggerActions runs work already due at virtual time 0 without moving the clock; the
        // heartbeat is expected to start only once video info is in.
        time.triggerActions()
        time.advanceTimeBy(60, TimeUnit.SECONDS)
        // Sixty virtual seconds yield exactly three heartbeats, each for channel 100/200.
        assertEquals(List(3) { HeartBeatReq(100, 200) }, served(HeartBeatReq::class.java))
        channel.leaveChannel()
        // After leaving, another 60 s adds no heartbeat, and the stored video info has been
        // cleared.
        time.advanceTimeBy(60, TimeUnit.SECONDS)
        assertEquals(3, served(HeartBeatReq::class.java).size)
        assertNull(OppoVideoInfoMgr.videoInfo)

        channel.joinChannel(300, 400, 2002, 2002)
        // topSid 300 fails its video-info request, so a full minute passes with the count still at
        // 3: there is no heartbeat without video info.
        time.advanceTimeBy(60, TimeUnit.SECONDS)
        assertEquals(VideoInfoReq(300, 400), served(VideoInfoReq::class.java).last())
        assertEquals(3, served(HeartBeatReq::class.java).size)

        channel.joinChannel(500, 600, 2002, 2002)
        // The test leaves before the 1 s delayed reply for 500 arrives; advancing past that second
        // shows that the late reply does not start a heartbeat either.
        channel.leaveChannel()
        time.advanceTimeBy(60, TimeUnit.SECONDS)
        assertEquals(3, served(HeartBeatReq::class.java).size)
    }

    @Test
    fun liveOverShowsTheAnchorAndTheFormattedFigures() {
        val entCore = ICoreManagerBase.getEntCore()
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; 123456 becomes 12.34万, cut rather than
        // rounded, since rounding would give 12.35.
        entCore.push(LiveOverBroadcast(2002, 3725, 123456))
        HostTestSupport.idle()
        val view = find(OPLiveOverComponent::class.java).view!!
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Anchor", "01:02:05", "12.34万"), listOf(text(R.id.tv_anchor_name), text(R.id.tv_live_duration), text(R.id.tv_live_popularity)))

        // 360000 s is 100 h, so hours are not limited to two digits; 99999, just under 100000,
        // stays a plain number.
        entCore.push(LiveOverBroadcast(2002, 360000, 99999))
        HostTestSupport.idle()
        assertEquals(listOf("100:00:00", "99999"), listOf(text(R.id.tv_live_duration), text(R.id.tv_live_popularity)))
        // 59 s still shows all three fields, and exactly 100000 already switches to the 万 form
        // with two decimals.
        entCore.push(LiveOverBroadcast(2002, 59, 100000))
        HostTestSupport.idle()
        assertEquals(listOf("00:00:59", "10.00万"), listOf(text(R.id.tv_live_duration), text(R.id.tv_live_popularity)))

        // A hint broadcast appears as a toast with its text unchanged.
        entCore.push(LiveOverHintBroadcast("the live is over"))
        HostTestSupport.idle()
        assertEquals("the live is over", ShadowToast.getTextOfLatestToast())
        // Moving to the next room from setUp's list (index 1) leaves "c.png", the former current
        // room, as the previous entry.
        view.findViewById<View>(R.id.tv_next_room).performClick()
        assertEquals("c.png", parent.getmSlipChannel().infoShareStack.prev!!.thumb)
        // Close leaves the channel and finishes the activity.
        view.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(ChannelState.No_Channel, channel.channelState)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loadingControllerReplacesTheHostLoadingViews() {
        val video = find(AudienceVideoViewFragment::class.java)
        assertTrue(video.loadingController is OPVideoLoadingController)
        val root = video.view!!
        // The host's rate-change and loading texts stay hidden.
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_code_rate_changing).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_audience_video_loading).visibility)
        val loading = root.findViewById<RelativeLayout>(R.id.rl_video_loading)
        // The spinner is expected to be the last child of the loading layout.
        val spinner = loading.getChildAt(loading.childCount - 1) as ProgressBar
        assertTrue(spinner.isIndeterminate)
        val params = spinner.layoutParams as RelativeLayout.LayoutParams
        // 24 dp in pixels, truncated; at density 1.5 this is 36.
        val size = (24 * activity.resources.displayMetrics.density).toInt()
        assertEquals(listOf(size, size), listOf(params.width, params.height))
        // RelativeLayout.TRUE in the CENTER_IN_PARENT slot means the spinner is centred in the
        // layout.
        assertEquals(RelativeLayout.TRUE, params.rules[RelativeLayout.CENTER_IN_PARENT])
        val image = root.findViewById<View>(R.id.iv_yy_loading).layoutParams
        // -1 is MATCH_PARENT, so the loading image fills its parent in both directions.
        assertEquals(listOf(-1, -1), listOf(image.width, image.height))
    }
}
