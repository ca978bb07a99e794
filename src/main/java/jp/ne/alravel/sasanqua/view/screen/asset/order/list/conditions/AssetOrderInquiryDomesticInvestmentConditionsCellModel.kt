/*
 * Derives the refinement row's label and icon key from the fund conditions view model. Both
 * functions map the same orderSearchCondition stream, so each emitted condition yields one label
 * and one icon key. A default condition gives the plain refinement title and the non-refinement
 * icon.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import android.content.Context

import jp.ne.alravel.sasanqua.R

import app.util.getLocalizedName

import io.reactivex.Observable

/**
 * For example, a non-default condition with localized statuses A and B and stock X gives A, the
 * comma, B, the large point delimiter, then X. With statuses alone, only their joined names are
 * shown.
 */
internal fun AssetOrderInquiryStockConditionsViewModel.refinementText(context: Context): Observable<String> {
    return this.orderSearchCondition.map { searchCondition ->
        if (searchCondition.isDefault) {
            return@map context.getString(R.string.refinement_title)
        } else {
            // Null marks an empty list, so the when below can tell which labels exist.
            val typeLabel = if (searchCondition.orderStatusTypeList.isEmpty()) {
                null
            } else {
                searchCondition.orderStatusTypeList.joinToString(
                        separator = context.getText(R.string.common_comma)
                ) { getLocalizedName(it, context) }
            }
            val stockLabel = if (searchCondition.orderStockInfoList.isEmpty()) {
                null
            } else {
                searchCondition.orderStockInfoList.joinToString(
                        separator = context.getText(R.string.common_comma)
                ) { it.name }
            }

            when {
                typeLabel != null -> {
                    if (stockLabel != null) {
                        return@map typeLabel + context.getString(R.string.common_delimiter_point_large) + stockLabel
                    } else {
                        return@map typeLabel
                    }
                }
                stockLabel != null -> {
                    return@map stockLabel
                }
                else -> {
                    // A non-default condition with both lists empty yields an empty label.
                    return@map ""
                }
            }
        }
    }
}

/**
 * The icon changes only with isDefault, not with which lists are filled.
 */
internal fun AssetOrderInquiryStockConditionsViewModel.refinementIcon(): Observable<String> {
    return this.orderSearchCondition.map<String> {
        if (it.isDefault) {
            return@map "SS_NON_REFINEMENT"
        } else {
            return@map "SS_REFINEMENT"
        }
    }
}

/** The fund condition row under the name the order inquiry screen gives its cell model. */
typealias AssetOrderInquiryDomesticInvestmentConditionsCellModel = AssetOrderInquiryStockConditionsViewModel

/** The refinement condition and sort of the fund row, under the names the screen reads them by. */
val AssetOrderInquiryStockConditionsViewModel.orderSearchCondition get() = searchCondition
val AssetOrderInquiryStockConditionsViewModel.sortTypeSubject get() = sortType
