/*
 * Runs one audience room under Robolectric against a scripted server and prints what the room
 * built and sent. HostTestSupport.start installs a handler that logs each request and answers it
 * by its type. The run then logs in and joins a channel, builds a host room with three swipe items
 * and a video component, and drives the oppo room through create and resume. The order matters:
 * the server, login and join come first, and the parent room and its video component must exist
 * before the oppo room wraps them. After that the run idles and waits, prints the results, and
 * destroys the room.
 */
package com.teldafen.mobile.oppo.example

import android.support.v4.app.FragmentActivity
import com.teldafen.mobile.oppo.HostTestSupport
import com.teldafen.mobile.oppo.core.live.HeartBeatReq
import com.teldafen.mobile.oppo.core.live.HeartBeatResp
import com.teldafen.mobile.oppo.core.live.VideoInfoReq
import com.teldafen.mobile.oppo.core.live.VideoInfoResp
import com.teldafen.mobile.oppo.profile.OppoEntUserInfo
import com.teldafen.mobile.oppo.profile.ProfileReq
import com.teldafen.mobile.oppo.template.audience.OppoAudienceViewingRoom
import com.yy.ent.mobile.oppo.danmu.domain.pb.nano.Danmu
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment
import com.yy.mobile.ui.ylink.AudienceLiveViewingRoom
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.slipchannel.SlipChannelInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: does the host's part around an OPPO audience room and prints what the room shows and does.
 * Run by `mvn -B -q test -Pexample`; not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class OppoRoomExample {

    @Test
    fun run() {
        HostTestSupport.start { req ->
            println("server <- $req")
            // A video info request is answered with an rtmp url built from its two channel ids.
            // Heartbeats, danmu colour settings and profiles get fixed answers. Any other request
            // type throws, and the exception names the request.
            when (req) {
                is VideoInfoReq -> VideoInfoResp("rtmp://video/${req.topSid}/${req.subSid}")
                is HeartBeatReq -> HeartBeatResp()
                is Danmu.DanmuColorSettingReq -> Danmu.DanmuColorSettingResp()
                is ProfileReq -> OppoEntUserInfo().apply { uid = req.uid; nick = "Anchor ${req.uid}" }
                else -> throw IllegalStateException("no answer for $req")
            }
        }
        LoginUtil.login(1001, "open-1001")
        ICoreManagerBase.getChannelLinkCore().joinChannel(100, 200, 2002, 2002)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = AudienceLiveViewingRoom(activity, android.R.id.content)
        parent.setSlipChannelInfo(SlipChannelInfo(listOf("p.png", "c.png", "n.png").map { SlipChannelInfo.Item(it) }, 1))
        parent.root.addComponent(AudienceVideoViewFragment())
        val room = OppoAudienceViewingRoom(parent)
        room.onCreate(null)
        room.onResume()
        // Idling runs the queued main-thread work. The sleep gives the background requests time to
        // get their answers before the prints read the results.
        HostTestSupport.idle()
        Thread.sleep(500)

        println("components: " + activity.supportFragmentManager.fragments.map { it.javaClass.simpleName })
        val video = parent.root.findComponent(AudienceVideoViewFragment::class.java) as AudienceVideoViewFragment
        println("loading controller: " + video.loadingController.javaClass.simpleName)
        // OppoChannelHeartBeat sends its first beat as soon as it starts. So if the room started
        // it, one heartbeat is already listed after the wait.
        println("heartbeats sent: " + HostTestSupport.servedRequests.filterIsInstance<HeartBeatReq>())
        room.onDestroy()
    }
}
