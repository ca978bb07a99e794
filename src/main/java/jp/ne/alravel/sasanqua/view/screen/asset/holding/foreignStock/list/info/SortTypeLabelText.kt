/*
 * Turns a sort type into its localized name, resolved with the wrapped label's context; a null
 * type yields null rather than a default.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.widget.TextView

import app.util.getLocalizedName

import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType

internal class SortTypeLabelText(private val label: TextView) :
    Function1<ForeignStockHoldingSortType?, String?> {
    override fun invoke(type: ForeignStockHoldingSortType?): String? {
        return type?.getLocalizedName(label.context)
    }
}
