/*
 * Bridges a JavaScript streamer running in a WebView to Kotlin. Construction serves a local HTML
 * page from the app's assets and exposes this object to page script as "handler". load() downloads
 * the streamer script and starts it, and the subscribe and unsubscribe methods call global
 * functions in that page. Feed data comes back through the @JavascriptInterface callbacks, which
 * parse JSON with Moshi and push the results to the public subjects. A subscription count shared
 * by subscribe and unsubscribe resumes the streamer when the count leaves zero and pauses it when
 * the count returns to zero.
 */
package jp.ne.alravel.sasanqua.websocket

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.webkit.WebViewAssetLoader

import com.squareup.moshi.Moshi

import io.reactivex.subjects.PublishSubject

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.extensions.executeAwait
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.quick.QuickError
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.models.quick.QuickMarketIndexPrice
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class QuickStreamerContext(
        override val kodein: Kodein,
        private val webView: WebView,
        val sessionId: String
) : KodeinAware {
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val httpClient: OkHttpClient by instance()

    private val moshi: Moshi by instance()

    private val context: Context by instance()

    /**
     * Gets a QuickException carrying the raw JSON on every error callback, whether or not that
     * JSON parses.
     */
    val errorSubject = PublishSubject.create<Exception>()

    /**
     * Only gets errors whose parsed name matches the connect-error name checked in handleError.
     */
    val networkErrorSubject = PublishSubject.create<Exception>()

    val refreshSubject = PublishSubject.create<Unit>()

    val detailSubject = PublishSubject.create<QuickDetailPrice>()

    val listSubject = PublishSubject.create<QuickListPrice>()

    val indexSubject = PublishSubject.create<QuickMarketIndexPrice>()

    /**
     * Set by pause() and cleared by resumeIfNeeded(), so resume is only sent after a pause.
     */
    private var paused = false

    /**
     * Counts subscribe calls minus accepted unsubscribe calls; for example, two subscribes and one
     * unsubscribe leave 1, so the streamer keeps running.
     */
    private var subscriptionDepth = 0

    /**
     * Stamped into each QuickStreamerSubscription; the unsubscribe methods compare against it.
     */
    private val instanceId = instanceCounter.getAndIncrement()

    // Resumes the streamer when the first subscription is added.
    private suspend fun onSubscribing() {
        if (subscriptionDepth == 0) {
            resumeIfNeeded()
        }
        // Incremented after the resume, so a resume that throws leaves the count unchanged.
        subscriptionDepth += 1
    }

    // Pauses the streamer once the last subscription is released.
    private suspend fun releaseSubscription() {
        // Pre-decrement: a count of 1 becomes 0 and triggers pause, while a count of 3 becomes 2
        // and does nothing.
        if (--subscriptionDepth == 0) {
            pause()
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun handleDetailFeed(value: String) {
        val adapter = moshi.adapter<QuickDetailPrice>(QuickDetailPrice::class.java)
        // Malformed JSON or a null parse result ends the call silently, so subscribers never
        // receive partial feed data.
        val detail = try {
            adapter.fromJson(value)
        } catch (ignored: Exception) {
            null
        } ?: return

        // Emits on the thread the WebView uses for JavaScript interface calls, not on the main
        // thread.
        detailSubject.onNext(detail)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun handleError(errorJson: String) {
        errorSubject.onNext(SasanquaException.QuickException(errorJson))
        val adapter = moshi.adapter<QuickError>(QuickError::class.java)
        val error: QuickError? = try {
            adapter.fromJson(errorJson)
        } catch (ignored: Exception) {
            null
        }
        if (error == null) {
            return
        }
        // Only this error name is also forwarded as a network error; a missing message becomes an
        // empty string.
        if (error.name == "QuickStreamer.Network.ConnectError") {
            networkErrorSubject.onNext(SasanquaException.QuickNetworkConnectException(error.message ?: ""))
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun handleIndexFeed(value: String) {
        val adapter = moshi.adapter<QuickMarketIndexPrice>(QuickMarketIndexPrice::class.java)
        // Same drop-on-failure parsing as the detail feed.
        val index = try {
            adapter.fromJson(value)
        } catch (ignored: Exception) {
            null
        } ?: return

        indexSubject.onNext(index)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun handleListFeed(value: String) {
        val adapter = moshi.adapter<QuickListPrice>(QuickListPrice::class.java)
        // Same drop-on-failure parsing as the detail feed.
        val list = try {
            adapter.fromJson(value)
        } catch (ignored: Exception) {
            null
        } ?: return

        listSubject.onNext(list)
    }

    suspend fun load() {
        try {
            // A missing key aborts before any network call is made.
            val cdKey = applicationPropertyRepository.cdKey ?: throw SasanquaException.QuickStreamClientException()
            val hashKey = applicationPropertyRepository.hashKey ?: throw SasanquaException.QuickStreamClientException()

            val js = withContext(Dispatchers.IO) {
                val url = String.format("https://quote-feed.example/broker/qcs/qcs-pc/%s/board-qcs/quick-streamer.min.js", hashKey)
                val response = httpClient.executeAwait(url)
                // Any status other than 200 closes the response and fails; on 200 the body is read
                // fully as text.
                if (response.code != 200) {
                    response.close()
                    throw SasanquaException.QuickStreamClientException()
                } else {
                    response.body?.string() ?: throw SasanquaException.QuickStreamClientException()
                }
            }

            // The downloaded script is evaluated first, then runQuickStreamer is called with
            // cdKey.
            WebViewJsEvaluator.evaluateJavascript(webView, js)

            WebViewJsEvaluator.evaluateJavascript(
                    webView, "runQuickStreamer(\"$cdKey\");")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw SasanquaException.QuickStreamClientException()
        }
    }

    suspend fun pause() {
        // paused is set only after the script call returns.
        WebViewJsEvaluator.evaluateJavascript(webView,"qs.pause()")
        paused = true
    }

    suspend fun resumeIfNeeded() {
        if (paused) {
            WebViewJsEvaluator.evaluateJavascript(webView,"qs.resume()")
            paused = false
        }
    }

    suspend fun subscribeDetail(code: String): QuickStreamerSubscription {
        // Resumes a paused streamer before the page is asked to subscribe.
        onSubscribing()
        WebViewJsEvaluator.evaluateJavascript(webView,"subscribeDetail(\"$code\")")
        // The handle holds this instance's id and the code; pass it back to the matching
        // unsubscribe method.
        return QuickStreamerSubscription(instanceId, code)
    }

    suspend fun subscribeIndex(quote: String): QuickStreamerSubscription {
        onSubscribing()
        WebViewJsEvaluator.evaluateJavascript(webView,"subscribeIndex(\"$quote\")")
        return QuickStreamerSubscription(instanceId, quote)
    }

    suspend fun subscribeList(code: String): QuickStreamerSubscription {
        onSubscribing()
        WebViewJsEvaluator.evaluateJavascript(webView,"subscribeList(\"$code\")")
        return QuickStreamerSubscription(instanceId, code)
    }

    suspend fun unsubscribeIndex(subscription: QuickStreamerSubscription) {
        // A handle from another instance is ignored and leaves the count untouched.
        if (instanceId != subscription.contextId) {
            return
        }

        WebViewJsEvaluator.evaluateJavascript(webView,"unsubscribeIndex(\"${subscription.code}\")")
        releaseSubscription()
    }

    suspend fun unsubscribeList(subscription: QuickStreamerSubscription) {
        if (instanceId != subscription.contextId) {
            return
        }

        WebViewJsEvaluator.evaluateJavascript(webView,"unsubscribeList(\"${subscription.code}\")")
        releaseSubscription()
    }

    suspend fun unsubscribeDetail(subscription: QuickStreamerSubscription) {
        if (instanceId != subscription.contextId) {
            return
        }

        WebViewJsEvaluator.evaluateJavascript(webView,"unsubscribeDetail(\"${subscription.code}\")")
        releaseSubscription()
    }

    /**
     * Sends close() to the page without changing paused or the subscription count.
     */
    suspend fun close2() {
        WebViewJsEvaluator.evaluateJavascript(webView,"close()")
    }

    @Suppress("unused")
    @JavascriptInterface
    fun handleRefresh() {
        // Called from page script with no payload, so subscribers only learn that a refresh was
        // requested.
        refreshSubject.onNext(Unit)
    }

    init {
        // Maps requests for the configured domain's /assets/ path to files in the app's assets
        // folder, so the page loads under an https origin.
        val assetLoader = WebViewAssetLoader.Builder()
                .setDomain("trading-portal.example")
                .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
                .build()
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
            ): WebResourceResponse? {
                // Returns null for paths the loader does not handle, and the WebView then loads
                // them normally.
                return assetLoader.shouldInterceptRequest(request.url)
            }
        }

        // File and content access stay off because local files are served through the asset
        // loader.
        webView.settings.allowFileAccess = false
        webView.settings.allowContentAccess = false
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(
                "https://trading-portal.example" + "/assets/html/index.html",
                mapOf("Origin" to "https://trading-portal.example")
        )

        // Exposes the @JavascriptInterface methods to page script under the name "handler".
        webView.addJavascriptInterface(this, "handler")
    }

    companion object {
        /**
         * Shared by all instances so that each instance gets a distinct id.
         */
        private val instanceCounter = AtomicInteger()
    }
}
