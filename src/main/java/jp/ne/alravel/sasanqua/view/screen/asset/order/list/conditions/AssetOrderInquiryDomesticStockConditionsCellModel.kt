package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import android.content.Context
import app.util.localizedName
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R

/** アイコン名 */
val DomesticOrderConditions.refinementIcon: Observable<String> get() = conditionSubject.map {
    if(it.isDefault) "SS_NON_REFINEMENT" else "SS_REFINEMENT"
}

/** 絞込項目テキスト */
fun DomesticOrderConditions.refinementText(context: Context): Observable<String> = conditionSubject.map{

    // Default conditions show the plain refinement title instead of a summary.
    if (it.isDefault) return@map context.getString(R.string.refinement_title)

    val type = if (it.orderStatusTypeList.isEmpty()) {
        null
    } else {
        it.orderStatusTypeList.joinToString(context.getText(R.string.common_comma)) { item ->
            item.localizedName(context)
        }
    }
    val group = if (it.orderStockInfoList.isEmpty()) {
        null
    } else {
        it.orderStockInfoList.joinToString(context.getText(R.string.common_comma)) { item ->
            item.name
        }
    }
    // When both lists have items, the text is the status types, the large point delimiter, then
    // the stock names. One non-empty list shows alone. Two empty lists on non-default conditions
    // give an empty string.
    type?.let { typeValue ->
        group?.let { groupValue ->
            "$typeValue${context.getString(R.string.common_delimiter_point_large)}$groupValue"
        } ?: typeValue
    } ?: (group ?: "")
}

/** The condition row under the name the order inquiry screen gives its cell model. */
typealias AssetOrderInquiryDomesticStockConditionsCellModel = DomesticOrderConditions

/** The refinement condition of the row, under the name the screen reads it by. */
val DomesticOrderConditions.orderSearchCondition get() = conditionSubject
