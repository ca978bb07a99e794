/*
 * Builds a segment control for the execution-condition choice and attaches it to an Anko
 * ViewManager. SegmentUI wraps the enum select view model, and SegmentPresenter renders it. The
 * steps run in order: create, enable, style, add to the parent, then return the same view to the
 * caller.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import kc.ViewStyler
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

/** 執行条件のセグメントを生成し、[ViewManager]に追加する */
class ExecConditionSegmentFactory(private val orderExecCond: EnumSelectViewModel<OrderExecCondType>) : (ViewManager) -> View {
  override operator fun invoke(viewManager: ViewManager): View {
    // The segment is created with the ViewManager's own context, so it shares its parent's
    // context.
    val context = AnkoInternals.getContext(viewManager)
    val segment = SegmentPresenter(context, SegmentUI(orderExecCond))
    ViewStyler.of(segment).setEnabled(true)
    segment.applyStyle(null)
    AnkoInternals.addView(viewManager, segment)
    return segment
  }
}
