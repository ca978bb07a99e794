/*
 * Builds an alert's quick code: null without a code, the bare code without a market code, else
 * "code/marketCode".
 */
package jp.ne.alravel.sasanqua.models.extensions

import app.mapping.enums.marketCode
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2

fun StockPriceAlertResultV2.quickCode(): String? {
    val code = this.code ?: return null
    val marketCode = this.exchange?.marketCode() ?: return code
    return "$code/$marketCode"
}
