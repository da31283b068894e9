/*
 * getFileName takes the last path segment of a URL. getContentLength finds a remote file's size on
 * a small thread pool and posts the result to the main thread. It first reads Content-Length from
 * a HEAD request. If that gives nothing usable, it downloads the file through Glide into the disk
 * cache and reads its length. Any failure or non-positive size yields null.
 */
package com.valrevan.immediateposition.core.util

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * RemoteFileUtils.kt
 * - 提供根据 URL 获取远端文件名（字符串）
 */
object RemoteFileUtils {

    /**
     * One core thread, at most two, and extra threads are dropped after 30 s idle. When the
     * 32-slot queue is full, CallerRunsPolicy runs the task on the calling thread. That thread
     * then waits through the HEAD timeouts (8 s each) and the 5 s Glide wait.
     */
    private val executor = ThreadPoolExecutor(
        1, 2, 30L, TimeUnit.SECONDS,
        LinkedBlockingQueue(32),
        ThreadPoolExecutor.CallerRunsPolicy()
    )
    /**
     * Every callback is delivered here, including the immediate null for rejected URLs, so callers
     * always get the answer asynchronously on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getFileName(url: String?): String? {
        if (url.isNullOrBlank()) return null
        return try {
            val uri = Uri.parse(url)
            uri.lastPathSegment?.let { if (it.isNotEmpty()) it else null }
        } catch (_: Exception) { null }
    }

    /**
     * 异步获取远端文件大小（单位：字节）
     * 回调运行于主线程
     */
    fun getContentLength(context: Context, url: String?, callback: (Long?) -> Unit) {
        // Schemes other than http and https, such as file or content, get null without any network
        // work.
        if (url.isNullOrBlank() || !isHttpUrl(url)) {
            mainHandler.post { callback(null) }
            return
        }
        executor.execute {
            // Passes the application context, so the background work holds no reference to the
            // caller's context.
            val length = fetchContentLength(context.applicationContext, url)
            mainHandler.post { callback(length) }
        }
    }

    private fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)
    }

    /**
     * HEAD comes first because it transfers no body. The Glide download runs only when the header
     * is missing, non-positive, or the request fails.
     */
    private fun fetchContentLength(context: Context, url: String): Long? {
        // 1) 优先用 HEAD 获取 Content-Length
        fetchHeaderLength(url)?.let { return it }
        // 2) 回退：Glide 下载到本地缓存后读取 File.length()
        return fetchGlideLength(context, url)
    }

    private fun fetchHeaderLength(url: String): Long? {
        var conn: HttpURLConnection? = null
        return try {
            val u = URL(url)
            conn = (u.openConnection() as HttpURLConnection).apply {
                requestMethod = "HEAD"
                connectTimeout = 8000
                readTimeout = 8000
                instanceFollowRedirects = true
                useCaches = false
            }
            conn.connect()
            // -1 is the default when the header is absent. A value of 0 is also treated as
            // unknown, so the fallback runs.
            val len = conn.getHeaderFieldLong("Content-Length", -1L)
            if (len > 0L) len else null
        } catch (_: Exception) {
            null
        } finally {
            // Runs on both success and exception, so the connection is always closed.
            conn?.disconnect()
        }
    }

    /**
     * downloadOnly yields the cached File. DATA caches the original bytes, and skipping the memory
     * cache avoids holding the file in memory.
     */
    private fun fetchGlideLength(context: Context, url: String): Long? {
        return try {
            // 使用阻塞 get，加入超时保护，文件可能较大，避免无限等待
            val future = Glide.with(context)
                .downloadOnly()
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .submit()
            try {
                // On timeout get throws, the outer catch returns null, and the inner finally still
                // runs.
                val file = future.get(5, TimeUnit.SECONDS)
                if (file.exists()) file.length().takeIf { it > 0 } else null
            } finally {
                // Clears the request on both success and timeout, cancelling it if it is still
                // running.
                Glide.with(context).clear(future)
            }
        } catch (_: Exception) { null }
    }
}
