/*
 * Picks the theme color attribute for a trade's side: CLOSING and ACQUIRING use the sell color,
 * and PURCHASE and OFFERING use the buy color.
 */
package app.mapping.enums

import androidx.annotation.AttrRes
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InvestmentTradeType

/**
 * カラー名マッピング
 *
 * @return R.attr
 */
@AttrRes
fun InvestmentTradeType.getSideColorAttr(): Int {
    return when (this) {
        InvestmentTradeType.CLOSING, InvestmentTradeType.ACQUIRING -> R.attr.lg_color_sell
        InvestmentTradeType.PURCHASE -> R.attr.lg_color_buy
        InvestmentTradeType.OFFERING -> R.attr.lg_color_buy
    }
}

fun InvestmentTradeType.sideColorAttr(): Int = getSideColorAttr()
