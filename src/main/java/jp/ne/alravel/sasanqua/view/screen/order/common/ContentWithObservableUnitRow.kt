package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.ViewGroup
import org.jetbrains.anko.internals.AnkoInternals as d_2
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.FlexRowView
import io.reactivex.Observable as e_2

/**
 * Same nesting as ContentWithUnitRow, but the unit label is a stream and can change after binding.
 */
internal class ContentWithObservableUnitRow(
  private val layout: BaseOrderTableLayout,
  private val content: e_2<String>,
  private val contentSizeRes: Int,
  private val unitLabel: e_2<String>,
  private val unitLabelSizeRes: Int,
  private val prefix: e_2<String>
) : (ViewGroup) -> Unit {
  override fun invoke(view: ViewGroup) {
    val contentRow = FlexRowView(d_2.c(view)).also {
      kc.e_2.a(it).g(true)
      it.mergeStyle(null)
    }
    val unitRow = FlexRowView(d_2.c(contentRow)).also {
      kc.e_2.a(it).g(true)
      it.mergeStyle(null)
    }
    // unitRow is filled before either row is passed to d_2.b.
    with(layout) {
      unitRow.lgNumberUnit(
        content, contentSizeRes,
        unitLabel, unitLabelSizeRes, prefix
      )
    }
    // The inner row goes in before the outer row reaches view.
    d_2.b(contentRow, unitRow)
    d_2.b(view, contentRow)
  }
}
