/*
 * Pairs a stock code with its exchange; primaryKey rebuilds the pair on each read, so it tracks
 * changes to the var fields.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.extensions

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType

data class CodeAndExchange(var code: String, var exchange: ExchangeType) : Serializable {

    val primaryKey: Any
        get() = Pair(code, exchange)
}
