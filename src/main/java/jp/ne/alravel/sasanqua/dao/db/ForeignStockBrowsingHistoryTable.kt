/*
 * Names the ForeignStockBrowsingHistory table and its shortName, stockCode, tickerCode,
 * exchangeRegion and browsingDate columns, held as read-only vals on an internal singleton.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ForeignStockBrowsingHistoryTable {

    val tableName = "ForeignStockBrowsingHistory"

    val shortNameColumn = Column("shortName")

    val stockCodeColumn = Column("stockCode")

    val tickerCodeColumn = Column("tickerCode")

    val exchangeRegionColumn = Column("exchangeRegion")

    val browsingDateColumn = Column("browsingDate")
}
