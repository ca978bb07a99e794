package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView as c_2
import simplex.laguna.ui.style.applyStyleClass

/** リンクテキストのスタイル */
object LinkTextStyle : (c_2) -> Unit {
  override operator fun invoke(linkTextView: c_2) {
    // Takes the free row width and pushes the link to the end.
    linkTextView.applyStyleClass("flex-grow flex-basis-0 justify-end")
  }
}
