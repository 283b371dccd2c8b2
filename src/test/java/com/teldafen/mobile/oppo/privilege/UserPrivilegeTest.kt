/*
 * Tests the user privilege core and its view, signed in as 1001 with the cached nickname "Me".
 * bridge() registers an OppoAppUserPrivilegeAction on ApiBridge, which supplies privilege replies
 * and records what it is asked to send. Broadcasts are pushed through the ent core, and the test's
 * server answers only danmu colour-setting and send requests. The tests cover the privilege query
 * and entrance notify on joining, the barrage nickname, the one-at-a-time level-up and arrival
 * animations, and how bad broadcasts are dropped.
 */
package com.teldafen.mobile.oppo.privilege

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.teldafen.mobile.oppo.HostTestSupport
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.api.YY2OPUserPrivilegeAction
import com.teldafen.mobile.oppo.privilege.UserPrivilegeProtocol.OppoUserNotifyBroadcast
import com.teldafen.mobile.oppo.privilege.events.Oppo_DanMu_EventArgs
import com.teldafen.mobile.oppo.privilege.events.Oppo_LevelUpSVGA_EventArgs
import com.yy.ent.mobile.oppo.danmu.domain.pb.nano.Danmu
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.replugin.OppoAppUserPrivilegeAction
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.user.IUserCore
import com.yymobile.core.user.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserPrivilegeTest {

    private val channel get() = ICoreManagerBase.getChannelLinkCore()
    private val entCore get() = ICoreManagerBase.getEntCore()

    @Before
    fun setUp() {
        HostTestSupport.start { req ->
            when (req) {
                is Danmu.DanmuColorSettingReq -> Danmu.DanmuColorSettingResp()
                is Danmu.SendDanmuReq -> Danmu.SendDanmuResp()
                else -> throw IllegalStateException("unexpected $req")
            }
        }
        LoginUtil.login(1001, "open-1001")
        ICoreManagerBase.getCore(IUserCore::class.java).cacheUserInfo(UserInfo().apply {
            userId = 1001
            nickName = "Me"
        }, true)
    }

    /**
     * Each call registers a new action, and the test reads later requests from the latest one.
     */
    private fun bridge(reply: String) = OppoAppUserPrivilegeAction(reply).also {
        ApiBridge.register(YY2OPUserPrivilegeAction::class.java, it)
    }

    private fun notify(type: String, content: String) =
        entCore.push(OppoUserNotifyBroadcast("""{"type":"$type","content":${org.json.JSONObject.quote(content)}}"""))

    @Test
    fun joinQueriesThePrivilegeThenSendsTheEntranceNotify() {
        val core = ICoreManagerBase.getCore(IUserPrivilegeCore::class.java)
        val action = bridge("""{"code":0,"data":{"level":12,"canEntranceNotify":true}}""")
        channel.joinChannel(100, 200, 2002, 2002)
        HostTestSupport.idle()
        assertEquals(12, core.subscribeUserPrivilegeInfo().value!!.level)
        // The notify carries the login's open id, the level as a string, the cached nickname, and
        // the sid and ssid 100 and 200 from the join.
        assertEquals(listOf(mapOf("userId" to "open-1001", "grade" to "12", "nickName" to "Me", "sid" to "100", "ssid" to "200")),
            action.requests)
        // The danmu setting response comes back from off the main looper, so the test polls for
        // it.
        HostTestSupport.waitFor { core.getDanmuSettingRsp() != null }

        val refused = bridge("""{"code":1,"data":{"level":12,"canEntranceNotify":true}}""")
        channel.joinChannel(100, 200, 2002, 2002)
        HostTestSupport.idle()
        val silent = bridge("""{"code":0,"data":{"level":12,"canEntranceNotify":false}}""")
        channel.joinChannel(100, 200, 2002, 2002)
        HostTestSupport.idle()
        // Either code 1 or canEntranceNotify false is enough to suppress the notify.
        assertTrue(silent.requests.isEmpty() && refused.requests.isEmpty())

        core.sendBarrage("#ffffff", "hello").blockingFirst()
        // The barrage uses the cached login nickname.
        assertEquals("Me", HostTestSupport.servedRequests.filterIsInstance<Danmu.SendDanmuReq>().single().nickName)
    }

    @Test
    fun aBarrageSentBeforeTheLoginUserIsCachedHasAnEmptyNickname() {
        // This restarts the host without cached user info, so no nickname is known.
        HostTestSupport.start { Danmu.SendDanmuResp() }
        ICoreManagerBase.getCore(IUserPrivilegeCore::class.java).sendBarrage("#ffffff", "hello").blockingFirst()
        assertEquals("", HostTestSupport.servedRequests.filterIsInstance<Danmu.SendDanmuReq>().single().nickName)
    }

    @Test
    fun animationsPlayOneAtATimeUntilTheChannelIsLeft() {
        val action = bridge("""{"code":0,"data":{"level":13,"canEntranceNotify":false}}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UserPrivilegeComponent()).commitNow()
        val root = activity.findViewById<android.view.View>(android.R.id.content)
        val levelUp = root.findViewById<SVGAImageView>(R.id.level_up_svga_view)
        val join = root.findViewById<SVGAImageView>(R.id.join_channel_svga_view)
        val core = ICoreManagerBase.getCore(IUserPrivilegeCore::class.java)

        notify("levelChange", """{"level":13,"nickName":"Me","userId":"open-1001"}""")
        // The animation starts only after work off the main looper comes back, so the test polls
        // for it.
        HostTestSupport.waitFor { levelUp.isAnimating }
        HostTestSupport.idle()
        assertEquals(13, core.subscribeUserPrivilegeInfo().value!!.level)
        assertEquals("恭喜你升级到了 Lv 13", root.findViewById<TextView>(R.id.levelTipText).text.toString())
        // The level change sends nothing through the bridge.
        assertTrue(action.requests.isEmpty())

        val arrival = """{"sid":100,"ssid":200,"level":5,"nickName":"Guest","userId":"open-3003"}"""
        notify("userArrivalBroadcast", arrival)
        notify("userArrivalBroadcast", arrival)
        // Two identical arrivals are queued and play one after another.
        HostTestSupport.waitFor { join.isAnimating }
        Thread.sleep(100)
        val looper = shadowOf(activity.mainLooper)
        looper.idleFor(Duration.ofMillis(1100))
        // After 1.1 s of looper time the arrivals are still animating and the level-up has ended;
        // after 2.2 s all animations have stopped.
        assertTrue(join.isAnimating)
        assertFalse(levelUp.isAnimating)
        looper.idleFor(Duration.ofMillis(1100))
        assertFalse(join.isAnimating)

        notify("userArrivalBroadcast", arrival)
        notify("userArrivalBroadcast", arrival)
        HostTestSupport.waitFor { join.isAnimating }
        Thread.sleep(100)
        HostTestSupport.idle()
        // Leaving the channel while arrivals are queued stops them, so nothing animates 3 s later.
        channel.leaveChannel()
        looper.idleFor(Duration.ofSeconds(3))
        assertFalse(join.isAnimating)
    }

    @Test
    fun broadcastParserAndColourFallback() {
        // Getting the core first makes it exist before the pushes below.
        ICoreManagerBase.getCore(IUserPrivilegeCore::class.java)
        val danmu = RxBus.getDefault().register(Oppo_DanMu_EventArgs::class.java).test()
        val levelUps = RxBus.getDefault().register(Oppo_LevelUpSVGA_EventArgs::class.java).test()
        fun danmu(uid: Long) = Danmu.DanmuBroadcast().apply {
            this.uid = uid
            nick = "Guest"
            level = 3
            background = "#zz"
            msg = "hi"
            color = "#00ff00"
        }
        // The broadcast from 1001, the signed-in user, yields no event; only the 3003 one does.
        entCore.push(danmu(1001))
        entCore.push(danmu(3003))
        // A level change without a level and a payload that is not JSON both yield no level-up
        // event.
        notify("levelChange", """{"nickName":"no level"}""")
        entCore.push(OppoUserNotifyBroadcast("not json"))
        HostTestSupport.idle()
        val event = danmu.values().single()
        // "#zz" is not a valid colour, so the background falls back to white, while "#00ff00"
        // parses to green.
        assertEquals(Color.WHITE, event.backgroundColor)
        assertEquals(Color.GREEN, event.messageColor)
        assertEquals("Guest", event.nickName)
        levelUps.assertNoValues()
    }
}
