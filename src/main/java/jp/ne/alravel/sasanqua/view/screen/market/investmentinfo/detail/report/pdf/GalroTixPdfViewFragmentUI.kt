/*
 * Hosts a PdfView in a styled frame container and keeps it in step with the view model's optional
 * path. A null path, or a path with no file under the cache directory, resets the view. Otherwise
 * the file is opened and its closer is held in a SerialDisposable, so opening the next PDF closes
 * the previous one. Both the serial holder and the subscription are added to `disposable`, so
 * lifecycle disposal also closes the last opened PDF.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf

import android.view.View
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view.PdfView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import kc.StyledFrameLayout
import kc.ViewStyler

class GalroTixPdfViewFragmentUI(
        private val vm: GalroTixViewModel
) : LifecycleDisposables() {

    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(rule)

        val pdfView = PdfView(AnkoInternals.getContext(container))
        ViewStyler.of(pdfView).setEnabled(true)
        pdfView.applyStyle(null)
        pdfView.setFlexShrink()

        // Holds the closer of the currently opened PDF
        val pdfPageScrollCloseDisposable = SerialDisposable()
        // Adding the holder to `disposable` means its current closer runs when `disposable` is
        // disposed, not only when a new path arrives.
        pdfPageScrollCloseDisposable.addTo(disposable)
        vm.pathSubject.subscribe {
            val path = it.value
            if (path == null) {
                pdfPageScrollCloseDisposable.get()?.dispose()
                pdfView.reset()
                return@subscribe
            }
            // The emitted path is resolved against the app cache directory, so the view model
            // emits cache-relative names, not absolute paths.
            val file = File(pdfView.context.cacheDir, path)
            if (!file.exists()) {
                pdfPageScrollCloseDisposable.get()?.dispose()
                pdfView.reset()
                return@subscribe
            }
            val pdf = pdfView.setPdfFile(file)
            // SerialDisposable.set disposes the closer it replaces, which closes the previous PDF
            // once the new one is attached.
            pdfPageScrollCloseDisposable.set(Disposables.fromAction { pdf.close() })
        }.addTo(disposable)

        AnkoInternals.addView(container, pdfView)
        AnkoInternals.addView(ui, container)
        return container
    }
}
