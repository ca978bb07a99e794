/*
 * Maps searchCondition to the refinement icon key and label. Each emits again whenever the
 * condition changes.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions

import android.content.Context

import jp.ne.alravel.sasanqua.R

fun AlertListConditionsCellModel.refinementIcon() =
    searchCondition
        .map {
            // A default condition shows the non-refinement icon.
            if (it.isDefault()) {
                "SS_NON_REFINEMENT"
            } else {
                "SS_REFINEMENT"
            }
        }

fun AlertListConditionsCellModel.refinementText(context: Context) =
    searchCondition
        .map {
            if (it.isDefault()) {
                context.getString(R.string.asset_holding_margin_refinement)
            } else {
                // Joins the selected stock names with the comma string. Two stocks A and B give
                // "A", the comma, then "B".
                it.priceAlertStockInfoList
                    .joinToString(context.getString(R.string.common_comma)) { info ->
                        info.name
                    }
            }
        }
