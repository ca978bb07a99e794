/*
 * Builds the PDF screen's view tree and keeps the shown document in step with the view model's
 * file name stream. createView nests a PdfView in a flexible frame and subscribes to
 * fileNameSubject. Each emission either opens the named file from the cache directory or resets
 * the viewer. The subscription and the open-file handle are added to the inherited disposable, so
 * they end together. applyToolbar separately picks the toolbar style from the view model's loading
 * flag.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.timelyDisclosure

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.SerialDisposable
import java.io.File
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view.PdfView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle

class TimelyDisclosurePdfFragmentUI(
    private val viewModel: PdfViewModel
) : LifecycleDisposables() {
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.rule()
        val fragmentContainer = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(fragmentContainer).flexible(true)
        fragmentContainer.applyStyle(rule)
        val pdf = PdfView(ViewBuilder.getContext(fragmentContainer))
        ViewStyler.of(pdf).flexible(true)
        pdf.applyStyle(null)
        pdf.setFlexGrow2()
        // Holds the handle of the currently opened PDF so it can be closed
        val pageScrollCloseDisposable = SerialDisposable()
        // Because it is added to disposable, disposing the holder also runs the current close
        // action, which releases the last opened file.
        pageScrollCloseDisposable.addTo(disposable)
        viewModel.fileNameSubject.subscribe {
            // it.value is nullable; null means there is no document, so the viewer is cleared.
            when (val fileName = it.value) {
                null -> {
                    // Closes the open file handle first, then clears the viewer.
                    pageScrollCloseDisposable.get()?.dispose()
                    pdf.reset()
                }
                else -> {
                    // The name is resolved against the app cache directory, so it must be a bare
                    // file name inside that directory.
                    val file = File(pdf.context.cacheDir, fileName)
                    // A name whose file no longer exists is treated like null rather than passed
                    // to the viewer.
                    if (!file.exists()) {
                        pageScrollCloseDisposable.get()?.dispose()
                        pdf.reset()
                        return@subscribe
                    }
                    val pdfFile = pdf.setPdfFile(file)
                    // replace swaps in the close action for this file, so a later null or
                    // missing-file emission, or disposal of the holder, closes it.
                    pageScrollCloseDisposable.replace(Disposables.fromAction {
                        pdfFile.close()
                    })
                }
            }
        }.addTo(disposable)
        // The PdfView goes into the frame before the frame is attached to the Anko context, and
        // the frame is returned as the root.
        ViewBuilder.addView(fragmentContainer, pdf)
        ViewBuilder.addView(ui, fragmentContainer)
        return fragmentContainer
    }

    fun applyToolbar(toolbar: Toolbar, owner: Fragment) {
        // Toolbars of any other type are left unchanged.
        if(toolbar is DefaultNavigationToolbar) {
            if (viewModel.loading) {
                toolbar.showNavigationIcon()
            } else {
                owner.customizeToolbarForClosableModel(toolbar)
            }
        }
    }

}
