/*
 * Downloads the PDF at the view model's URL into a temp file under outputDir and publishes that
 * file's name through the view model's subject. The published name also marks the cache: loadPdf
 * skips the download while a file with that name exists. Otherwise it clears the name and fetches
 * on the IO dispatcher. A lifecycle effect triggers loadPdf, so setPdfUrl must run before it. HTTP
 * error responses are ignored, and other failures propagate out of the withLoading block.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.timelyDisclosure

import androidx.lifecycle.Lifecycle
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.extensions.awaitResponse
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

class TimelyDisclosurePdfPresenter(
    override val kodein: Kodein,
    private val vm: PdfViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val outputDir: File
) : KodeinAware {
    private val client: OkHttpClient by instance()

    /**
     * Copies until read returns no positive count, then flushes so buffered bytes reach the file
     * before the stream is closed.
     */
    private fun BufferedInputStream.copyTo(out: BufferedOutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE) {
        val buffer = ByteArray(bufferSize)
        var bytes = read(buffer)
        while (bytes > 0) {
            out.write(buffer, 0, bytes)
            bytes = read(buffer)
        }
        out.flush()
    }

    /**
     * Without a published name there is no cache, so this returns false.
     */
    private fun hasCachedPdf(): Boolean {
        val fileName = vm.fileNameSubject.currentOptionalValue()
        return if (fileName == null) {
            false
        } else {
            File(outputDir, fileName).exists()
        }
    }

    private fun loadPdf() {
        if (hasCachedPdf()) {
            return
        } else {
            // Drops a stale name whose file is gone, so observers see no file while the new
            // download runs.
            vm.fileNameSubject.onNextOptional(null)
        }
        apiHandler.withLoading(loadingKey = LoadingKey) {
            // URLから直接PDFを取得する
            val url = vm.pdfUrl ?: return@withLoading
            try {
                withContext(Dispatchers.IO) {
                    val request = Request.Builder()
                        .url(url)
                        .get()
                        .build()
                    val call = client.newCall(request)
                    val response = call.awaitResponse()
                    if (!response.isSuccessful) {
                        // Closes the response so its connection is released before the error is
                        // thrown.
                        response.close()
                        throw SasanquaException.HTTPException(response.code)
                    }
                    // A missing body ends the download without publishing a name.
                    val body = response.body ?: return@withContext
                    // Gives each download a fresh name with this prefix and suffix inside
                    // outputDir.
                    val tmpFile = File.createTempFile("timely_disclosure_", ".pdf", outputDir)
                    val source = body.byteStream().buffered()
                    try {
                        source.use { input ->
                            FileOutputStream(tmpFile).buffered().use { output -> input.copyTo(output) }
                        }
                    } catch (e: Throwable) {
                        // Removes the partly written file; its name is never published.
                        tmpFile.delete()
                        throw e
                    }
                    // メイン スレッドで Subject を更新する
                    withContext(Dispatchers.Main) {
                        vm.fileNameSubject.onNextOptional(tmpFile.name)
                    }
                }
            } catch (e: SasanquaException.HTTPException) {
                // HTTP エラー時は何もしない
            }
        }
    }

    /**
     * Leaves the subject's name in place, so the next loadPdf finds no file and downloads again.
     */
    fun deleteCachedPdf() {
        val fileName = vm.fileNameSubject.currentOptionalValue()
            ?: return
        File(outputDir, fileName).delete()
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            loadPdf()
            return@useEffect null
        }, emptyList())
    }

    /**
     * Takes effect only if set before the lifecycle effect calls loadPdf.
     */
    fun setPdfUrl(url: URL) {
        vm.pdfUrl = url
    }

    companion object {
        private const val LoadingKey = "TimelyDisclosurePdfPresenter:loadingPdfKey"
    }
}
