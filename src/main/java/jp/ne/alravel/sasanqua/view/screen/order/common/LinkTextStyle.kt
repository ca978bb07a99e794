/*
 * Applies space-separated style classes so the link text grows from zero basis into the row's
 * leftover space and aligns to the end.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView
import simplex.laguna.ui.style.applyStyleClass

/** リンクテキストのスタイル */
object LinkTextStyle : (LgView) -> Unit {
  override operator fun invoke(linkTextView: LgView) {
    linkTextView.applyStyleClass("flex-grow flex-basis-0 justify-end")
  }
}
