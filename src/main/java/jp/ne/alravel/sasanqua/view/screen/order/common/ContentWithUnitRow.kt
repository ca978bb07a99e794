package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.ViewGroup
import org.jetbrains.anko.internals.AnkoInternals as d_2
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.FlexRowView
import io.reactivex.Observable as e_2

/**
 * Row showing a number with a fixed unit label; the label is wrapped in a string subject because
 * lgNumberUnit takes a stream for it.
 */
internal class ContentWithUnitRow(
  private val layout: BaseOrderTableLayout,
  private val content: e_2<String>,
  private val contentSizeRes: Int,
  private val unitLabel: String,
  private val unitLabelSizeRes: Int,
  private val prefix: e_2<String>
) : (ViewGroup) -> Unit {
  override fun invoke(view: ViewGroup) {
    val contentRow = FlexRowView(d_2.c(view)).also {
      kc.e_2.a(it).g(true)
      it.mergeStyle(null)
    }
    // unitRow is built from contentRow rather than from view, so it sits one level inside the
    // content row.
    val unitRow = FlexRowView(d_2.c(contentRow)).also {
      kc.e_2.a(it).g(true)
      it.mergeStyle(null)
    }
    // unitRow is filled before either row is passed to d_2.b.
    with(layout) {
      unitRow.lgNumberUnit(
        content, contentSizeRes,
        createStringSubject(unitLabel), unitLabelSizeRes, prefix
      )
    }
    // The inner row goes in before the outer row reaches view.
    d_2.b(contentRow, unitRow)
    d_2.b(view, contentRow)
  }
}
