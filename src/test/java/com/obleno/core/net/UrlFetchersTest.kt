/*
 * Runs UrlStringFetcher and UrlResponseFetcher against a LoopbackServer and checks their success
 * values and the failure they share. A path with no route, or a server that is closed, both give a
 * ResultIO.Failure with BAD_DATA_FROM_REMOTE.
 */
package com.obleno.core.net

import android.app.Application
import com.ad.core.LoopbackServer
import com.ad.core.utils.phone.ResultIO
import com.ad.core.utils.phone.URLDataTask
import com.obleno.common.SDKError
import com.obleno.common.Utils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlFetchersTest {

    /**
     * True only for that error code, so any other failure makes the assertion fail.
     */
    private fun ResultIO<*>.isBadData() =
        this is ResultIO.Failure && error.code == SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE

    @Test
    fun urlStringFetcherGivesTheBodyAndHeaders() = runBlocking {
        LoopbackServer().use { server ->
            val ok = UrlStringFetcher(URLDataTask(server.route("/config", "{\"a\":1}", "application/json"))).fetch()
            ok as ResultIO.Success
            assertEquals("{\"a\":1}", ok.value.first)
            @Suppress("UNCHECKED_CAST")
            assertEquals(listOf("application/json"), (ok.value.second as Map<String, List<String>>)["Content-type"])
            assertTrue(UrlStringFetcher(URLDataTask(server.url("/nothing"))).fetch().isBadData())
            // The method, headers and body of the task are sent.
            UrlStringFetcher(URLDataTask(server.url("/config"), Utils.HttpMethodEnum.POST, mapOf("X-Test" to "1"), "body".toByteArray())).fetch()
            assertEquals("POST", server.requests.last().method)
            assertEquals("body", String(server.requests.last().body))
        }
    }

    @Test
    fun urlResponseFetcherGivesTheResponse() = runBlocking {
        LoopbackServer().use { server ->
            val ok = UrlResponseFetcher(URLDataTask(server.route("/vast", "<VAST/>"))).fetch()
            ok as ResultIO.Success
            assertEquals("<VAST/>", ok.value.body)
            assertEquals(200, ok.value.statusCode)
            assertTrue(UrlResponseFetcher(URLDataTask(server.url("/nothing"))).fetch().isBadData())
            // The URL is taken before close so that the request goes to a port with nothing
            // listening; the 2000 timeout bounds the wait.
            val closed = server.url("/vast")
            server.close()
            // No server at all: the same failure.
            assertTrue(UrlResponseFetcher(URLDataTask(closed, timeout = 2000)).fetch().isBadData())
        }
    }
}
