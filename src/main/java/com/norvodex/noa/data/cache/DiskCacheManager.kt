/*
 * Each cache request runs as its own coroutine started on the main thread. It checks the disk
 * cache on the IO dispatcher, downloads the audio only when the key is absent, writes the bytes on
 * IO, then calls onCacheComplete back on the main thread. With no disk cache, every method does
 * nothing and contains answers false.
 */
package com.norvodex.noa.data.cache

import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.network.API
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Downloads articles' audio into a disk cache, keyed by article id. onCacheComplete runs on the
 * main thread once an article's audio is stored (at once for one stored already).
 */
abstract class DiskCacheManager(private val diskCache: DiskCache?, private val api: API) {

    abstract fun onCacheComplete(articleId: String)

    fun cacheArticle(article: Article) {
        val cache = diskCache ?: return
        val key = article.id.toString()
        val url = article.audioURL
        GlobalScope.launch(Dispatchers.Main) {
            try {
                if (!withContext(Dispatchers.IO) { cache.has(key) }) {
                    val response = api.downloadAudio(url).await()
                    val body = response.body()
                    // A failed status or a null body ends the coroutine without onCacheComplete,
                    // so the subclass hears nothing for that article; an exception is only
                    // printed, with the same result.
                    if (!response.isSuccessful || body == null) return@launch
                    // bytes() reads the whole audio into memory before it is written.
                    withContext(Dispatchers.IO) { cache.putBytes(key, body.bytes()) }
                }
                onCacheComplete(key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun cacheArticles(articles: List<Article>) {
        articles.forEach { cacheArticle(it) }
    }

    fun removeArticle(article: Article) {
        try {
            diskCache?.remove(article.id.toString())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun clearAllData() {
        try {
            diskCache?.clearAllData()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the caller's thread, unlike the caching path.
     */
    fun contains(article: Article): Boolean = diskCache?.has(article.id.toString()) ?: false
}
