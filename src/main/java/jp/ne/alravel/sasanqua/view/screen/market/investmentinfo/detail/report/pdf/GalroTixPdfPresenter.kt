/*
 * Downloads the PDF at the view model's URL into the output directory and publishes the saved
 * file's name through vm.pathSubject, which also serves as the cache key. loadUrl must set the URL
 * before the view lifecycle triggers loadPdf. If the named file still exists, the download is
 * skipped, and deleteCachedPdf removes the file by that same name.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf

import android.content.Context
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.extensions.awaitResponse
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.utils.Navigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.useEffect
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class GalroTixPdfPresenter(
    override val kodein: Kodein,
    private val vm: GalroTixViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator,
    private val outputDir: File
) : KodeinAware {
    private val context: Context by instance()
    private val client: OkHttpClient by instance()

    /**
     * Copies until read returns -1 at end of stream, then flushes so buffered bytes reach the file
     * before the caller's use block closes it.
     */
    private fun copyStream(input: BufferedInputStream, output: BufferedOutputStream) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var len = input.read(buffer)
        while (len > 0) {
            output.write(buffer, 0, len)
            len = input.read(buffer)
        }
        output.flush()
    }

    private fun hasCachedPdf(): Boolean {
        val name = vm.pathSubject.currentOptionalValue ?: return false
        return File(outputDir, name).exists()
    }

    private fun loadPdf() {
        // A PDF downloaded earlier is still in the output directory
        if (hasCachedPdf()) {
            return
        }
        // Clears the old name so that no file is published while the download runs.
        vm.pathSubject.onNextOptional(null)
        apiHandler.withLoading(key = "GalroTixPdfPresenter:loadingPdfKey") {
            // With no URL set, the loader ends without downloading.
            val url = vm.url ?: return@withLoading
            try {
                withContext(Dispatchers.IO) {
                    val request = Request.Builder().url(url).get().build()
                    val response = client.newCall(request).awaitResponse()
                    // The response is closed here because its body is never read; the thrown
                    // HTTPException is caught below to show the alert.
                    if (!response.isSuccessful) {
                        response.close()
                        throw SasanquaException.HTTPException(response.code)
                    }
                    val body = response.body ?: return@withContext
                    // createTempFile generates a unique name such as
                    // analyst_report_<generated>.pdf, so a new download never overwrites an
                    // earlier file.
                    val tmpFile = File.createTempFile("analyst_report_", ".pdf", outputDir)
                    try {
                        body.byteStream().buffered().use { bis ->
                            FileOutputStream(tmpFile).buffered().use { bos ->
                                copyStream(bis, bos)
                            }
                        }
                    } catch (e: Throwable) {
                        // Removes a partially written file so it is never taken as a cached PDF,
                        // then rethrows.
                        tmpFile.delete()
                        throw e
                    }
                    // Publishes the name only after the file is fully written and closed.
                    withContext(Dispatchers.Main) {
                        vm.pathSubject.onNextOptional(tmpFile.name)
                    }
                }
            } catch (e: SasanquaException.HTTPException) {
                // Only HTTP status failures become this alert; I/O and other errors propagate to
                // withLoading.
                router.showAlert(
                    message = StringResources.instance.formatMessage(context, R.string.M2114)
                )
            }
        }
    }

    fun deleteCachedPdf() {
        val name = vm.pathSubject.currentOptionalValue ?: return
        File(outputDir, name).delete()
    }

    fun loadUrl(url: URL?) {
        vm.url = url
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            loadPdf()
            // loadPdf holds no subscription, so an empty Disposable is returned.
            io.reactivex.disposables.Disposables.empty()
        }, emptyList())
    }
}
