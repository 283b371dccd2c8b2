/*
 * Tests subscribing from a web page through OPSubscribe and through the channel controller. The
 * user is signed in as 1001, inside a channel with anchor 2002, whose profile is cached. The
 * test's server fails SubscribeReq for 4004 with "server down" and reports success only for 2002.
 * It answers queries with false for every uid.
 */
package com.teldafen.mobile.oppo.core

import com.teldafen.mobile.oppo.HostTestSupport
import com.teldafen.mobile.oppo.js.OPSubscribe
import com.teldafen.mobile.oppo.profile.OppoEntUserInfo
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channel.core.AbsChannelControllerCore
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.profile.IProfileCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscribeTest {

    @Before
    fun setUp() {
        HostTestSupport.start { req ->
            when (req) {
                is SubscribeReq -> if (req.uid == 4004L) throw IllegalStateException("server down") else SubscribeResp(req.uid == 2002L)
                is QuerySubscribeReq -> QuerySubscribeResp(req.uids.associateWith { false })
                else -> throw IllegalStateException("unexpected $req")
            }
        }
        LoginUtil.login(1001, "open-1001")
        ICoreManagerBase.getChannelLinkCore().joinChannel(100, 200, 2002, 2002)
        ICoreManagerBase.getCore(IProfileCore::class.java).cacheProfileInfo(OppoEntUserInfo().apply {
            uid = 2002
            nick = "Anchor"
        })
    }

    private val subscribes get() = HostTestSupport.servedRequests.filterIsInstance<SubscribeReq>()

    private val queries get() = HostTestSupport.servedRequests.filterIsInstance<QuerySubscribeReq>()

    /**
     * The callback fills in the answer, so this returns "" unless the callback runs before
     * subscribe returns.
     */
    private fun subscribeFromPage(json: String): String {
        var answer = ""
        OPSubscribe().subscribe(json) { answer = it }
        return answer
    }

    @Test
    fun pageSubscribesTheGivenUserOrTheAnchor() {
        assertEquals("""'{"result":true,"error":""}'""", subscribeFromPage("""{"uid":2002}"""))
        // An empty object falls back to the anchor, so both calls subscribe 2002.
        assertEquals("""'{"result":true,"error":""}'""", subscribeFromPage("{}"))
        assertEquals(2, subscribes.size)
        subscribes.forEach {
            assertEquals(1 to 2002L, it.type to it.uid)
            // The extend info carries the cached profile as JSON, which includes the nick.
            assertTrue(it.extendInfo.contains("\"nick\":\"Anchor\""))
        }
        assertEquals("""'{"result":false,"error":"关注失败"}'""", subscribeFromPage("""{"uid":3003}"""))
        // A thrown server error has its message passed through as the error text.
        assertEquals("""'{"result":false,"error":"server down"}'""", subscribeFromPage("""{"uid":4004}"""))
        // Index 2 is the 3003 request, and no profile is cached for 3003, so its extend info is
        // the empty object.
        assertEquals("{}", subscribes[2].extendInfo)
    }

    @Test
    fun controllerSubscribesAndQueriesOnlyWhenSignedIn() {
        val controller = ICoreManagerBase.getCore(AbsChannelControllerCore::class.java)
        assertTrue(controller.isInterceptSubscribe(2002))
        OPSubscribe().subscribe("{}") {}
        // The controller's request equals the one the page sends with "{}".
        assertEquals(subscribes[1], subscribes[0])

        controller.isInterceptSecondVideoQuerySubscribe(2002)
        assertEquals(listOf(QuerySubscribeReq(listOf(2002L))), queries)
        LoginUtil.logout()
        controller.isInterceptSecondVideoQuerySubscribe(2002)
        // After logout the second query is not sent, so the count stays at one.
        assertEquals(1, queries.size)
    }
}
