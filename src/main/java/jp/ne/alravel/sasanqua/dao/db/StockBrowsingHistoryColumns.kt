/*
 * Names the StockBrowsingHistory table and its five columns: short name, stock code, exchange
 * code, primary exchange code and browsing date. Each string passed to Column matches its property
 * name minus the Column suffix.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object StockBrowsingHistoryColumns {
    val tableName = "StockBrowsingHistory"

    val shortNameColumn = Column(
        "shortName"
    )

    val stockCodeColumn = Column(
        "stockCode"
    )

    val exchangeCodeColumn = Column(
        "exchangeCode"
    )

    val primaryExchangeCodeColumn = Column(
        "primaryExchangeCode"
    )

    val browsingDateColumn = Column(
        "browsingDate"
    )
}
