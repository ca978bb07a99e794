/*
 * Builds a horizontally scrolling row whose cards are rebuilt from an Observable. The scroll view
 * holds a single LgView container, and bindDynamicLayout fills that container by calling
 * buildChildren with each emitted value. The binding's Disposable goes into the caller's
 * CompositeDisposable, so clearing it stops the rebuilding. The scroll view is returned.
 */
package jp.ne.alravel.sasanqua.view.components

import io.reactivex.rxkotlin.addTo
import android.view.View
import android.view.ViewManager
import android.widget.HorizontalScrollView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kc.LgView
import kc.yogaNode
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.bindDynamicLayout

fun <T> ViewManager.horizontalCardScrollView(
    vm: Observable<T>,
    containerInit: View.() -> Unit,
    disposable: CompositeDisposable,
    buildChildren: ViewManager.(T, CompositeDisposable) -> Unit
): HorizontalScrollView {
    val scrollView = HorizontalScrollView(ViewBuilder.getContext(this)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(null)
        yogaNode().setOverflow(YogaOverflow.SCROLL)
        setHorizontalScrollBarEnabled(false)
        mergeStyle { flexDirection = YogaFlexDirection.ROW }
    }

    val container = LgView(ViewBuilder.getContext(scrollView)).apply {
        yogaNode().setLayoutEnabled(true)
        applyStyleRule(null)
        mergeStyle { flexDirection = YogaFlexDirection.ROW }
        // containerInit runs after the row direction is merged, so it can add to or override the
        // container's style.
        containerInit()
        // Rebuilds the cards whenever vm emits.
        bindDynamicLayout(vm, buildChildren).addTo(disposable)
    }
    // A HorizontalScrollView accepts only one direct child, which is why the cards go into this
    // container rather than into the scroll view itself.
    ViewBuilder.addView(scrollView, container)

    ViewBuilder.addView(this, scrollView)
    return scrollView
}
