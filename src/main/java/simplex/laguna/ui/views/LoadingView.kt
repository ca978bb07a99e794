/*
 * Container view that shows or hides its LoadingViewUI as the UI's loadingVisible subject emits,
 * and starts or stops the progress display to match.
 */
package simplex.laguna.ui.views

import android.content.Context
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.rx.DisposeBagProvider
import java.lang.ref.WeakReference

open class LoadingView(context: Context, ui: LoadingViewUI) : UiContainerView<LoadingViewUI>(context, ui) {

    val disposable = DisposeBagProvider.newDisposeBag(this)

    protected open fun show() {
        visibility = VISIBLE
        ui.startProgress()
    }

    protected open fun hide() {
        visibility = INVISIBLE
        ui.stopProgress()
    }

    init {
        // The view is held weakly so the subscription does not keep it alive; once it is
        // collected, emissions do nothing.
        val wSelf = WeakReference(this)
        ui.loadingVisible.subscribe {
            wSelf.get()?.run { if (it) show() else hide() }
        }.addTo(disposable)
    }


    val loadingVisible
        get() = ui.loadingVisible
}
