/*
 * Builds the same nested content-and-unit row as ContentWithObservableUnitRow, except that the
 * unit label is a fixed String. The label is turned into a stream with createStringSubject,
 * because lgNumberUnit takes the label as a stream. The content and prefix stay as streams, so
 * only those two parts can change after the row is built.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.ViewGroup
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.FlexRowView
import io.reactivex.Observable

internal class ContentWithUnitRow(
  private val layout: BaseOrderTableLayout,
  private val content: Observable<String>,
  private val contentSizeRes: Int,
  private val unitLabel: String,
  private val unitLabelSizeRes: Int,
  private val prefix: Observable<String>
) : (ViewGroup) -> Unit {
  override fun invoke(view: ViewGroup) {
    val contentRow = FlexRowView(AnkoInternals.getContext(view)).also {
      kc.ViewStyler.of(it).setEnabled(true)
      it.mergeStyle(null)
    }
    // The inner row takes its context from contentRow, so both rows use the parent view's context.
    val unitRow = FlexRowView(AnkoInternals.getContext(contentRow)).also {
      kc.ViewStyler.of(it).setEnabled(true)
      it.mergeStyle(null)
    }
    // unitRow is filled before either row is passed to AnkoInternals.addView.
    with(layout) {
      unitRow.lgNumberUnit(
        content, contentSizeRes,
        createStringSubject(unitLabel), unitLabelSizeRes, prefix
      )
    }
    // The inner row is added into contentRow before contentRow is added to the parent.
    AnkoInternals.addView(contentRow, unitRow)
    AnkoInternals.addView(view, contentRow)
  }
}
