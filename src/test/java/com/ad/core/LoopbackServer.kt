/*
 * Test HTTP server that serves canned replies by path and logs each request. Tests register
 * replies with route, which returns the full URL to call, then read requests or paths afterwards.
 * close stops the server at once.
 */
package com.ad.core

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.Executors

/**
 * A loopback HTTP server for the tests: answers the paths it is given and records every request
 * (method, path with query, body).
 */
class LoopbackServer : AutoCloseable {
    /** A reply; with a chunk delay the body is sent 8 KB at a time, as a slow network would. */
    class Reply(val status: Int, val body: ByteArray, val contentType: String = "text/plain", val chunkDelayMs: Long = 0)
    class Request(val method: String, val uri: String, val body: ByteArray)

    private val routes = Collections.synchronizedMap(mutableMapOf<String, Reply>())
    val requests: MutableList<Request> = Collections.synchronizedList(mutableListOf())
    /**
     * Port 0 lets the OS pick a free port, which url() reads back.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            requests.add(Request(exchange.requestMethod, exchange.requestURI.toString(), body))
            // Replies are chosen by path alone, so a query string never changes the reply, though
            // it is still logged. An unknown path gets 404.
            val reply = routes[exchange.requestURI.path] ?: Reply(404, "not found".toByteArray())
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            // A length of -1 tells HttpServer to send no body, which is used for an empty reply;
            // otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) exchange.responseBody.use { out ->
                reply.body.asList().chunked(8192).forEach {
                    out.write(it.toByteArray())
                    out.flush()
                    if (reply.chunkDelayMs > 0) Thread.sleep(reply.chunkDelayMs)
                }
            }
            exchange.close()
        }
        /**
         * A cached pool lets a slow, delayed reply run alongside other requests.
         */
        executor = Executors.newCachedThreadPool()
        start()
    }

    fun url(path: String): String = "http://127.0.0.1:${server.address.port}$path"

    fun route(path: String, status: Int, body: ByteArray, contentType: String = "text/plain", chunkDelayMs: Long = 0): String {
        routes[path] = Reply(status, body, contentType, chunkDelayMs)
        return url(path)
    }

    fun route(path: String, body: String, contentType: String = "text/xml"): String =
        route(path, 200, body.toByteArray(), contentType)

    /**
     * The lock must be held while iterating a synchronized list.
     */
    fun paths(): List<String> = synchronized(requests) { requests.map { it.uri } }

    override fun close() = server.stop(0)
}
