/*
 * Turns a stream of optional conditions cell models into a refinement caption, a sort caption and
 * a flag telling whether a non-default refinement is active. Each function maps the model inside
 * the optional and then supplies a fallback: the refinement placeholder text for both captions,
 * and the boolean default for the flag.
 */
@file:JvmName("CyveTraConditionsCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import io.reactivex.Observable

fun Observable<RxOptional<CyveTraConditionsCellModel>>.formattedRefinementCondition(context: Context): Observable<String> {
    return mapOptional { model ->
        val condition = model?.refinementCondition
        val captions = mutableListOf<String>()
        // This is null when there is no condition, which the isNullOrEmpty check below also
        // covers.
        val nameList = condition?.refinementStockInfoList?.map { it.name }
        // A missing or default condition shows the placeholder label instead of a built caption.
        if (condition == null || condition.isDefault) {
            context.getString(R.string.asset_holding_margin_refinement)
        } else {
            if (condition.depositTypeList.isNotEmpty()) {
                captions += condition.depositTypeList
                    .map { it.getLocalizedName(context) }
                    .joinToString(context.getString(R.string.common_comma))
            }
            if (!nameList.isNullOrEmpty()) {
                captions += nameList
                    .joinToString(context.getString(R.string.common_comma))
            }
            // Deposit types [A, B] and names [X] give "A<comma>B<cdot>X". Empty lists in a
            // non-default condition give an empty string.
            captions.joinToString(context.getString(R.string.common_cdot))
        }
    }.mapStringOrDefault(context.getString(R.string.asset_holding_margin_refinement))
}

/**
 * A missing model or sort type falls back to the refinement placeholder, not to a sort label.
 */
fun Observable<RxOptional<CyveTraConditionsCellModel>>.formattedSortType(context: Context): Observable<String> {
    return mapOptional { model ->
        model?.assetSortType?.let { it.getLocalizedName(context) }
    }.mapStringOrDefault(context.getString(R.string.asset_holding_margin_refinement))
}

/**
 * This is true only when the model and its condition exist and the condition is not default, so a
 * missing model gives false.
 */
fun Observable<RxOptional<CyveTraConditionsCellModel>>.isFiltered(): Observable<Boolean> {
    return mapOptional { model ->
        model?.refinementCondition?.isDefault?.not() ?: false
    }.mapBooleanOrDefault()
}
