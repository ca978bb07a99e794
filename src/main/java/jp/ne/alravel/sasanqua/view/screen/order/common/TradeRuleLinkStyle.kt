/*
 * Applies flex utility classes so the trade rule link fills leftover row space with its content at
 * the end.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import kc.LgView
import simplex.laguna.ui.style.applyStyle

// 取引ルールリンクスタイル
internal object TradeRuleLinkStyle : (LgView) -> Unit {
  override fun invoke(view: LgView) {
    // With flex-basis-0 and flex-grow, the view starts from zero width and grows into the free
    // space.
    view.applyStyle("flex-grow flex-basis-0 justify-end")
  }
}
