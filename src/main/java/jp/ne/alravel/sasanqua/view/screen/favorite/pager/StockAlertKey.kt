package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * 有効な価格アラートを設定している銘柄のキー（銘柄コードと市場）
 */
data class StockAlertKey(val code: String, val exchange: ExchangeType)
