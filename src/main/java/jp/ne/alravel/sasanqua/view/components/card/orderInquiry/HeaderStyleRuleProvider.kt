package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleRule

/**
 * style: header
 */

val HeaderStyleRuleProvider: (Int) -> StyleRule = { id: Int ->
    styleRule { style, _ -> style.setColorAttr(id) }
}
