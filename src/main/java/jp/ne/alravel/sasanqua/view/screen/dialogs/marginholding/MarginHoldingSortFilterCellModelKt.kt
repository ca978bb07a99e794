/*
 * Maps a stream of sort/filter cell models to the refinement control's enabled flag, icon key and
 * label text. The icon and the label both switch on whether the search condition is the default
 * one.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.isDefault

/**
 * Emits true only when hasPriorSearchCondition equals false, so an existing prior condition
 * disables refinement.
 */
fun Observable<MarginHoldingSortFilterCellModel>.enableRefinement(): Observable<Boolean> =
    map { it.hasPriorSearchCondition == false }

fun Observable<MarginHoldingSortFilterCellModel>.refinementIcon(): Observable<String> =
    map {
        when (it.searchCondition.isDefault) {
            true -> "SS_NON_REFINEMENT"
            else -> "SS_REFINEMENT"
        }
    }

fun Observable<MarginHoldingSortFilterCellModel>.refinementText(context: Context): Observable<String> =
    map {
        when (it.searchCondition.isDefault) {
            true -> context.getString(R.string.asset_holding_margin_refinement)
            else -> {
                // Parts are added in this order: stock names, long/short type, then general
                // contract type. An empty name list or a null type adds nothing.
                val list = mutableListOf<String?>()
                // 銘柄
                it.searchCondition.marginStockInfoList.map { info -> info.name }.takeIf { names -> names.isNotEmpty() }?.let { names ->
                    list.add(names.joinToString(separator = context.getString(R.string.common_comma)))
                }
                // 売/買
                it.searchCondition.longShortType?.let { type -> list.add(type.getLocalizedName(context, "short")) }
                // 制度/一般
                it.searchCondition.generalContractType?.let { type -> list.add(type.getLocalizedName(context, "short")) }
                // For example, stocks A and B with only a long/short type set give A, comma, B,
                // cdot, then the type name; with no parts the result is empty.
                list.joinToString(separator = context.getString(R.string.common_cdot))
            }
        }
    }
