/*
 * Turns each empty-row model into its display text by formatting its message id with the given
 * context.
 */
@file:JvmName("InvestmentHoldingEmptyCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.empty

import android.content.Context
import jp.ne.alravel.sasanqua.utils.StringResources
import io.reactivex.Observable

fun Observable<InvestmentHoldingEmptyCellModel>.emptyMessage(context: Context): Observable<String> =
    map { StringResources.formatMessage(context, it.emptyMessageId) }
