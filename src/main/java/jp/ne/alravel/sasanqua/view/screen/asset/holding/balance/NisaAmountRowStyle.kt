/*
 * A style function that sets a left margin of 1 and ignores the Context argument.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object NisaAmountRowStyle :
    Function2<StyleBuilder, Context, Unit> by { it, _ ->
        it.setMarginLeft(1)
    }
