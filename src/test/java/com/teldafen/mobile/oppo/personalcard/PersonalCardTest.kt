/*
 * Tests the personal card dialog on a FragmentActivity, signed in as 1001 in a channel with anchor
 * 2002. The test's server gives 2002 the nick "Anchor" and every other uid an empty nick. It also
 * returns seven fans, not subscribed, a subscribe result taken from subscribeAnswer, a weekly
 * contribution of 123456 for 3003 and 9999 otherwise, and accepted manager changes. 3003 also has
 * cached user info. Cards open through open() and the more-menu popup through menu(). The tests
 * check the name, counts, subscribe button, role-dependent menu items, report and chat.
 */
package com.teldafen.mobile.oppo.personalcard

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.teldafen.mobile.oppo.HostTestSupport
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.core.QuerySubscribeReq
import com.teldafen.mobile.oppo.core.QuerySubscribeResp
import com.teldafen.mobile.oppo.core.SubscribeReq
import com.teldafen.mobile.oppo.core.SubscribeResp
import com.teldafen.mobile.oppo.js.OPPersonalCard
import com.teldafen.mobile.oppo.profile.OppoEntUserInfo
import com.teldafen.mobile.oppo.profile.ProfileReq
import com.teldafen.mobile.oppo.report.OppoReportReasonDialog
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channel.core.AbsChannelControllerCore
import com.yy.mobile.ui.privatechat.PrivateChatComponent
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.user.IUserCore
import com.yymobile.core.user.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PersonalCardTest {

    private lateinit var activity: FragmentActivity
    /**
     * The server reads this at request time, so setting it to false mid-test refuses only later
     * subscribes.
     */
    private var subscribeAnswer = true
    private val subscribes get() = HostTestSupport.servedRequests.filterIsInstance<SubscribeReq>()

    @Before
    fun setUp() {
        HostTestSupport.start { req ->
            when (req) {
                is ProfileReq -> OppoEntUserInfo().apply {
                    uid = req.uid
                    nick = if (req.uid == 2002L) "Anchor" else ""
                    sign = "anchor sign"
                }
                is FansCountReq -> FansCountResp(7)
                is QuerySubscribeReq -> QuerySubscribeResp(mapOf(req.uids[0] to false))
                is SubscribeReq -> SubscribeResp(subscribeAnswer)
                is WeeklyContributionReq -> WeeklyContributionResp(if (req.uid == 3003L) 123456 else 9999)
                is SetManagerReq -> SetManagerResp(true)
                else -> throw IllegalStateException("unexpected $req")
            }
        }
        LoginUtil.login(1001, "open-1001")
        ICoreManagerBase.getChannelLinkCore().joinChannel(100, 200, 2002, 2002)
        ICoreManagerBase.getCore(IUserCore::class.java).cacheUserInfo(UserInfo().apply {
            userId = 3003
            reserve1 = "Stage"
        }, false)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun open(uid: Long, isAnchor: Boolean, speaks: List<String> = emptyList()): View {
        // The last argument supplies the recent speaks that end up in the report content, and it
        // defaults to an empty list.
        OppoPersonalCardComponent.newInstance(uid, "", isAnchor, 1) { speaks }
            .show(activity.supportFragmentManager, "card")
        // Lets the show transaction commit so that the dialog's view exists.
        HostTestSupport.idle()
        return (activity.supportFragmentManager.findFragmentByTag("card") as DialogFragment).view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun menu(card: View): View {
        card.findViewById<View>(R.id.iv_more_menu).performClick()
        // Robolectric keeps the last shown popup window, which is the menu that the click opened.
        return shadowOf(activity.application).latestPopupWindow.contentView
    }

    /**
     * This is an unchecked cast, so a wrong type fails with ClassCastException where the result is
     * used.
     */
    private fun <T> shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as T

    @Test
    fun controllerOpensTheAnchorCard() {
        val controller = ICoreManagerBase.getCore(AbsChannelControllerCore::class.java)
        // Intercepting returns true and shows the card under the tag "OppoPersonalCardComponent".
        assertTrue(controller.isInterceptShowPersonalCard(2002, true, 1, activity.supportFragmentManager, false, "http://logo/2002.png"))
        HostTestSupport.idle()
        val card = (activity.supportFragmentManager.findFragmentByTag("OppoPersonalCardComponent") as DialogFragment).view!!
        assertEquals("Anchor", card.text(R.id.tv_user_name))
        assertEquals("anchor sign", card.text(R.id.tv_signature))
        assertEquals("粉丝 7", card.text(R.id.tv_fans_count))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.iv_user_sex).visibility)
        // The query answered not-subscribed, so the button shows the subscribe label.
        assertEquals("关注", card.text(R.id.tv_subscribe_or_chat))
    }

    @Test
    fun webCallOpensTheCardOnlyInAFragmentActivity() {
        OPPersonalCard().showPersonalCard(activity, """{"uid":3003}""")
        // An application context is not a FragmentActivity, so this call shows no card and only
        // the 3003 card is added.
        OPPersonalCard().showPersonalCard(activity.applicationContext, """{"uid":3004}""")
        HostTestSupport.idle()
        val card = shown<OppoPersonalCardComponent>("OppoPersonalCardComponent")
        assertEquals(3003L, card.presenter!!.mUid)
        // The profile nick for 3003 is empty, and the shown name matches the cached reserve1 value
        // instead.
        assertEquals("Stage", card.view!!.text(R.id.tv_user_name))
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<OppoPersonalCardComponent>().size)
    }

    @Test
    fun nameFallbackAndContributionFormat() {
        // 123456 shows as 12.34 in units of ten thousand: the digits past the second decimal are
        // dropped rather than rounded to 12.35.
        assertEquals("本周贡献 12.34万", open(3003, false).text(R.id.tv_weekly_contribution))
        val plain = open(3004, false)
        // 3004 has an empty profile nick and nothing cached, so the fallback name appears.
        assertEquals("用户", plain.text(R.id.tv_user_name))
        // 9999 is below ten thousand and is shown as the plain number.
        assertEquals("本周贡献 9999", plain.text(R.id.tv_weekly_contribution))
    }

    @Test
    fun subscribeTogglesAndRefusalToasts() {
        val button = open(2002, true).findViewById<TextView>(R.id.tv_subscribe_or_chat)
        button.performClick()
        HostTestSupport.idle()
        assertEquals("已关注", button.text.toString())
        // One second of looper time passes before each further tap.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        button.performClick()
        HostTestSupport.idle()
        assertEquals("关注", button.text.toString())
        // The first tap sends type 1 and the second sends type 0, in step with the label going to
        // subscribed and back.
        assertEquals(listOf(1, 0), subscribes.map { it.type })

        subscribeAnswer = false
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        button.performClick()
        HostTestSupport.idle()
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast())
        // A refused answer toasts the refusal text and leaves the label unchanged.
        assertEquals("关注", button.text.toString())
    }

    @Test
    fun offlineTapToastsAndSendsNothing() {
        val button = open(2002, true).findViewById<TextView>(R.id.tv_subscribe_or_chat)
        // A null active network makes the device look offline to the card.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        button.performClick()
        HostTestSupport.idle()
        assertEquals(activity.getString(R.string.str_network_not_capable), ShadowToast.getTextOfLatestToast())
        assertTrue(subscribes.isEmpty())
    }

    @Test
    fun menuItemsFollowTheViewersRole() {
        val plainMenu = menu(open(3003, false))
        assertEquals(View.GONE, plainMenu.findViewById<View>(R.id.tv_ban_talk).visibility)
        assertEquals(View.GONE, plainMenu.findViewById<View>(R.id.tv_kick_out).visibility)
        // Viewer 1001 is not in the admin list yet, so the ban, kick and manager items are hidden.
        assertEquals(View.GONE, plainMenu.findViewById<View>(R.id.tv_invoke_manager).visibility)

        val channel = ICoreManagerBase.getChannelLinkCore()
        // Adding 1001 to the admin list makes the viewer an admin for the cards that follow.
        channel.currentChannelAdminListInfo.channelAdminList.add(1001L)
        menu(open(3003, false)).findViewById<View>(R.id.tv_ban_talk).performClick()
        // Banning goes through a confirmation dialog, and the positive button applies it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HostTestSupport.idle()
        assertEquals(listOf(3003L), channel.forbiddenTextUserIdList)
        val adminMenu = menu(open(3003, false))
        assertEquals(View.VISIBLE, adminMenu.findViewById<View>(R.id.tv_kick_out).visibility)
        // With 3003 banned, the item switches to the lifting label.
        assertEquals("解除禁言", adminMenu.text(R.id.tv_ban_talk))
        adminMenu.findViewById<View>(R.id.tv_ban_talk).performClick()
        // Lifting the ban takes effect on the tap, with no confirmation clicked.
        assertTrue(channel.forbiddenTextUserIdList.isEmpty())

        // Signed in as 2002, the anchor of the joined channel, the viewer gets the manager item.
        LoginUtil.login(2002, "open-2002")
        menu(open(3003, false)).findViewById<View>(R.id.tv_invoke_manager).performClick()
        HostTestSupport.idle()
        // The accepted SetManagerReq adds 3003 to the admin list, and the next card offers
        // revoking instead.
        assertTrue(channel.currentChannelAdminListInfo.channelAdminList.contains(3003L))
        assertEquals("撤销管理员", menu(open(3003, false)).text(R.id.tv_invoke_manager))
    }

    @Test
    fun reportAndPrivateChatOpenForTheUser() {
        menu(open(3003, false, listOf("hi", "there"))).findViewById<View>(R.id.tv_report).performClick()
        HostTestSupport.idle()
        val report = shown<DialogFragment>("OppoReportReasonDialog").dialog as OppoReportReasonDialog
        assertEquals(3003L, report.suid)
        // The report content is the speaks joined with a newline.
        assertEquals("hi\nthere", report.content)

        // On this card for another user, the button opens a private chat with that user.
        open(3003, false).findViewById<View>(R.id.tv_subscribe_or_chat).performClick()
        HostTestSupport.idle()
        ICoreManagerBase.getCore(AbsChannelControllerCore::class.java).isInterceptPrivateChatComponent(3004, activity.supportFragmentManager)
        HostTestSupport.idle()
        // Both chats are open, in the order they were requested.
        assertEquals(listOf(3003L, 3004L), activity.supportFragmentManager.fragments.filterIsInstance<PrivateChatComponent>().map { it.uid })
    }

    @Test
    fun aCardRebuiltAfterRotationStillOpensTheReport() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        open(3003, false, listOf("hi"))
        // Recreating replaces the activity, so the field is updated and later lookups use the new
        // manager.
        activity = controller.recreate().get()
        HostTestSupport.idle()
        menu(shown<DialogFragment>("card").view!!).findViewById<View>(R.id.tv_report).performClick()
        HostTestSupport.idle()
        // The rebuilt card's report content is empty, although the first card was given "hi".
        assertEquals("", (shown<DialogFragment>("OppoReportReasonDialog").dialog as OppoReportReasonDialog).content)
    }
}
