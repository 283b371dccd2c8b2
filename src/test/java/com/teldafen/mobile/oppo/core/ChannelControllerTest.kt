/*
 * Tests the Oppo channel controller hooks inside a joined channel. The test's server answers every
 * SubscribeReq with a true result and throws on any other request. The tests cover the
 * slide-functions event, opening the Oppo replay-leave screen, and the leave-channel tip, whose
 * two buttons either just leave or subscribe to the anchor and then leave.
 */
package com.teldafen.mobile.oppo.core

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.teldafen.mobile.oppo.HostTestSupport
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.component.OPLeaveChannelComponent
import com.teldafen.mobile.oppo.eventargs.OP_OnShowBottomExpandFunctionsComponent_EventArgs
import com.teldafen.mobile.oppo.replay.OppoMobileLiveReplayLeaveActivity
import com.yy.mobile.RxBus
import com.yy.mobile.channel.core.AbsChannelControllerCore
import com.yy.mobile.ui.mobilelive.MobileLiveReplayLeaveActivity
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelControllerTest {

    private lateinit var controller: AbsChannelControllerCore
    private lateinit var activity: FragmentActivity
    /**
     * This is a getter, so it refilters the served requests each time it is read.
     */
    private val subscribes get() = HostTestSupport.servedRequests.filterIsInstance<SubscribeReq>()

    @Before
    fun setUp() {
        HostTestSupport.start { if (it is SubscribeReq) SubscribeResp(true) else throw IllegalStateException() }
        controller = ICoreManagerBase.getCore(AbsChannelControllerCore::class.java)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // 2002 here is the uid that the subscribe test below expects as the anchor.
        ICoreManagerBase.getChannelLinkCore().joinChannel(100, 200, 2002, 2002)
    }

    @Test
    fun slideFunctionsPostOneEventPerCall() {
        val events = RxBus.getDefault().register(OP_OnShowBottomExpandFunctionsComponent_EventArgs::class.java).test()
        assertTrue(controller.isInterceptShowSlideFunctionsComponent())
        controller.isInterceptShowSlideFunctionsComponent()
        // Two calls give two events, because each call posts one whatever it returns.
        events.assertValueCount(2)
    }

    @Test
    fun replayLeaveOpensTheOppoScreenWithTheInfo() {
        val info = Bundle().apply { putString("anchor", "Anchor") }
        assertTrue(controller.isInterceptToMobileLiveReplayLeaveActivity(activity, info))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OppoMobileLiveReplayLeaveActivity::class.java.name, intent.component!!.className)
        // Starting the recorded intent for real lets the test check the screen's view.
        val screen = Robolectric.buildActivity(OppoMobileLiveReplayLeaveActivity::class.java, intent).setup().get()
        val shown = screen.findViewById<TextView>(R.id.tv_replay_leave_info).text.toString()
        // The screen shows the extra Bundle's toString, which includes the "Anchor" value put into
        // it.
        assertEquals(intent.getParcelableExtra<Bundle>(MobileLiveReplayLeaveActivity.MOBILE_LIVE_LEAVE_INFO_KEY).toString(), shown)
        assertTrue(shown.contains("Anchor"))
    }

    private fun tip(): View {
        assertTrue(controller.isInterceptShowLeaveChannelTip(2002, activity.supportFragmentManager))
        // Runs pending main-looper work so that the tip fragment is added before it is looked up
        // by tag.
        HostTestSupport.idle()
        return (activity.supportFragmentManager.findFragmentByTag("OPLiveChannelComponent") as OPLeaveChannelComponent).view!!
    }

    @Test
    fun justLeaveLeavesWithoutSubscribing() {
        val tip = tip()
        assertEquals(View.VISIBLE, tip.findViewById<View>(R.id.tv_subscribe_and_leave).visibility)
        tip.findViewById<View>(R.id.tv_just_leave).performClick()
        // Leaving both resets the channel state and finishes the activity.
        assertEquals(ChannelState.No_Channel, ICoreManagerBase.getChannelLinkCore().channelState)
        assertTrue(activity.isFinishing)
        // This is checked after the click, to show that the just-leave path sent nothing.
        assertTrue(subscribes.isEmpty())
    }

    @Test
    fun subscribeAndLeaveSubscribesTheAnchorFirst() {
        tip().findViewById<View>(R.id.tv_subscribe_and_leave).performClick()
        // Exactly one SubscribeReq is sent, type 1 for uid 2002, and the channel is still left and
        // the activity finished afterwards.
        assertEquals(listOf(1 to 2002L), subscribes.map { it.type to it.uid })
        assertEquals(ChannelState.No_Channel, ICoreManagerBase.getChannelLinkCore().channelState)
        assertTrue(activity.isFinishing)
    }
}
