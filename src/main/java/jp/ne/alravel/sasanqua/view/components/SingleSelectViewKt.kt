/*
 * Creates a CustomSegmentView backed by a CustomSegmentUI built from the model and click action,
 * and returns it after adding it to the receiver.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.ViewStyler
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.views.select.SingleSelectViewModel

fun <T> ViewManager.createSingleSelectView(
    model: SingleSelectViewModel<T>?, 
    init: CustomSegmentView<T>.() -> Unit,
    onClickAction: View.() -> Unit
): CustomSegmentView<T> {
    val view = CustomSegmentView<T>(ViewBuilder.contextOf(this), CustomSegmentUI(model, onClickAction))
            .also {
                ViewStyler.of(it).managed(true)
                applyRule(it, null)
            }
    // init runs before addChild, so the caller configures the view before it joins the hierarchy.
    init.invoke(view)
    ViewBuilder.addChild(this, view)
    return view
}
