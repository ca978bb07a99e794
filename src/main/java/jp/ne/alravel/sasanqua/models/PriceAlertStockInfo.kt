package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 価格アラート銘柄情報.
 *
 * @property name 銘柄名
 * @property code 銘柄コード
 */
data class PriceAlertStockInfo(
    val name: String,
    val code: String
) : Serializable
