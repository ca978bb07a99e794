package app.mapping.enums

import jp.ne.alravel.sasanqua.enums.OrderExecCondType

/**
 * 成行・指値の執行条件種別
 */
val OrderExecCondType.RawValueConverter.selectableExecConds: Array<OrderExecCondType>
    get() = arrayOf(
        OrderExecCondType.NONE_VALUE,
        OrderExecCondType.OPENING,
        OrderExecCondType.CLOSING,
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET
    )
