/*
 * Turns the model's search condition into the label text and the icon key that the refinement cell
 * displays.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R

/**
 * A default condition shows the generic title. Otherwise the localized status names and the stock
 * names are each joined with the comma resource. Both parts are then combined with the large-point
 * delimiter.
 */
fun AssetOrderRefinementCellModel.refinementLabel(context: Context): String {
    if (searchCondition.isDefault()) return context.getString(R.string.refinement_title)
    val statuses = if (searchCondition.orderStatusTypeList.isNotEmpty()) {
        searchCondition.orderStatusTypeList.joinToString(separator = context.getText(R.string.common_comma), transform = {
            it.getLocalizedName(context)
        })
    } else {
        null
    }
    val stockInfos = if (searchCondition.orderStockInfoList.isNotEmpty()) {
        searchCondition.orderStockInfoList.joinToString(separator = context.getText(R.string.common_comma), transform = {
            it.name
        })
    } else {
        null
    }
    return when {
        // A condition that is not the default but has both lists empty yields an empty label.
        statuses == null -> stockInfos ?: ""
        stockInfos == null -> statuses
        else -> "$statuses${context.getString(R.string.common_delimiter_point_large)}$stockInfos"
    }
}

fun AssetOrderRefinementCellModel.toRefinementKey(): String {
    // These keys are used as the cell's icon token names.
    return if (searchCondition.isDefault()) "SS_NON_REFINEMENT" else "SS_REFINEMENT"
}
