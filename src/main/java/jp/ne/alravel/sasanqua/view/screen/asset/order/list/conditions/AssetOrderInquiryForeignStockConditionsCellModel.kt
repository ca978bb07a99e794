package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import android.content.Context
import app.util.localizedName
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R

/** アイコン名 */
val ForeignOrderConditions.refinementIcon: Observable<String> get() = conditionSubject.map {
    if(it.isDefault) "SS_NON_REFINEMENT" else "SS_REFINEMENT"
}

/** 絞込項目テキスト */
fun ForeignOrderConditions.refinementText(context: Context): Observable<String> = conditionSubject.map{

    if (it.isDefault) return@map context.getString(R.string.refinement_title)

    // An empty list becomes null rather than empty text, so no stray delimiter is added below.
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
    // The large point delimiter is added only when both summaries exist. Otherwise whichever one
    // exists is shown, or an empty string if neither does.
    type?.let { typeValue ->
        group?.let { groupValue ->
            "$typeValue${context.getString(R.string.common_delimiter_point_large)}$groupValue"
        } ?: typeValue
    } ?: (group ?: "")
}

/** The condition row under the name the order inquiry screen gives its cell model. */
typealias AssetOrderInquiryForeignStockConditionsCellModel = ForeignOrderConditions

/** The refinement condition of the row, under the name the screen reads it by. */
val ForeignOrderConditions.orderSearchCondition get() = conditionSubject
