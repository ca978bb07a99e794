/*
 * Contract for a mutable quote on a symbol of type T. Every price field may be null, but each
 * implementation must supply a non-null isShowLastTime flag.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.sasanqua.enums.PriceStatus

interface Price<T : Symbol?> {
    var change: BigDecimal?
    var changeRatio: BigDecimal?
    var high: BigDecimal?
    var last: BigDecimal?
    var lastClose: BigDecimal?
    var lastTime: Date?
    var low: BigDecimal?
    var open: BigDecimal?
    var status: PriceStatus?
    var symbol: T?
    var isShowLastTime: Boolean
}
