/*
 * Builds a quick code from the stock code, appending the market code after a slash when one
 * exists.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.FavoriteStockDetailResult
import app.mapping.enums.marketCode

fun FavoriteStockDetailResult.quickCode(): String? {
    // No code gives null; code "1234" with market code "X" gives "1234/X".
    return code?.let {
        exchange?.marketCode?.let { marketCode ->
            "$it/$marketCode"
        } ?: it
    }
}
