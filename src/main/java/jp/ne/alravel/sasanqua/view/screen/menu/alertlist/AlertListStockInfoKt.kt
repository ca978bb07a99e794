/*
 * Turns the view model's current results into stock info entries, dropping any result that lacks a
 * code or short name. A null result list yields an empty list.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo

import simplex.laguna.core.rx.requireValue

fun AlertListViewModel.toPriceAlertStockInfoList(): List<PriceAlertStockInfo> = this.resultsSubject.requireValue().value?.mapNotNull { result ->
    val code = result.code
    val shortName = result.shortName
    if (code != null && shortName != null) PriceAlertStockInfo(shortName, code) else null
} ?: emptyList()
