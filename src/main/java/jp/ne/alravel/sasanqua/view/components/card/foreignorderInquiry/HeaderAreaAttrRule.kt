package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleRule

/**
 * Each call wraps the given colour attr in one new StyleRule.
 */
internal object HeaderAreaAttrRule : (Int) -> StyleRule {
    override operator fun invoke(attr: Int): StyleRule = styleRule { setColorAttr(attr) }
}
