/*
 * Tests the live config requests against a local HttpServer that answers every path with one
 * canned JSON body and a per-test status. The proxy properties route requests there during each
 * test and are removed afterwards, so they do not carry over to other tests in the same JVM.
 */
package com.teldafen.mobile.oppo.config

import com.sun.net.httpserver.HttpServer
import com.teldafen.mobile.oppo.config.data.OppoChatNoticeConfig
import com.teldafen.mobile.oppo.config.data.OppoExtensionConfig
import com.teldafen.mobile.oppo.core.OppoEncourageGiftRepo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetSocketAddress

/**
 * The config url stays as written; the JVM's http proxy setting sends it to a local server.
 */
@RunWith(RobolectricTestRunner::class)
class OppoLiveConfigTest {

    /**
     * Port 0 lets the OS pick a free port, which is read back when the proxy port is set.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The handler reads this on each request, so changing it mid-test affects only later calls.
     */
    private var status = 200

    @Before
    fun startServer() {
        // The reply has three sections keyed by type: 10003 with one text item, 10002 with two
        // gifts, and 10004 with two empty items plus three show times at section level.
        val reply = """{"code":0,"data":[
            {"type":10003,"data":[{"text":"hi"}]},
            {"type":10002,"data":[{"giftId":11,"giftCount":1},{"giftId":22,"giftCount":5}]},
            {"type":10004,"data":[{},{}],"leftTopShowTime":1,"rightTopShowTime":2,"rightBottomShowTime":3}]}"""
        server.createContext("/") { exchange ->
            val body = reply.toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    @After
    fun stopServer() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.stop(0)
    }

    @Test
    fun encourageGiftRepoGivesTheRemoteGiftsInOrder() {
        val repo = OppoEncourageGiftRepo()
        val gifts = repo.getEncourageGiftConfig().blockingFirst()
        assertEquals(listOf(11 to 1, 22 to 5), gifts.map { it.giftId to it.giftCount })
        assertEquals(5L, repo.getViewShowTime())
    }

    @Test
    fun parseRules() {
        val extensions = OppoLiveConfigModel.requestConfig(OppoExtensionConfig::class.java).blockingGet()
        assertEquals(2, extensions.size)
        val time = extensions[0].timeConfig!!
        // Both items share one timeConfig object, which carries the section's show times 1, 2 and
        // 3.
        assertSame(time, extensions[1].timeConfig)
        assertEquals(listOf(1, 2, 3), listOf(time.leftTopShowTime, time.rightTopShowTime, time.rightBottomShowTime))

        val missing = OppoLiveConfigModel.requestConfig(OppoChatNoticeConfig::class.java).test().await()
        // No section in the reply is parsed as OppoChatNoticeConfig, so the request ends with
        // NoSuchElementException.
        missing.assertError(NoSuchElementException::class.java)

        status = 500
        val failed = OppoLiveConfigModel.requestConfig(OppoExtensionConfig::class.java).test().await()
        failed.assertError { it is IOException }
    }
}
