/*
 * Maps foreign stock browsing history records to and from rows of their SQLite table on top of
 * BaseDao, using the database taken from Kodein when the DAO is built. valueWriter turns a bean
 * into ContentValues for all five columns, and rowMapper rebuilds a bean from the current cursor
 * row. The short name, stock code, ticker code and exchange region columns together form the key,
 * and the browsing date is stored as formatted text outside it. toValues yields the four key
 * values in the same order as primaryKeys, so the two arrays pair up position by position;
 * reordering one means reordering the other.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.ForeignStockBrowsingHistory
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getNullableStringByColumn
import simplex.laguna.dataaccess.getStringByColumn

/**
 * 海外株式参照履歴DAO
 */
class ForeignStockBrowsingHistoryDao(kodein: Kodein) : BaseDao<ForeignStockBrowsingHistory>(database = kodein.direct.instance<SQLiteDatabase>(), tableName = ForeignStockBrowsingHistoryTable.tableName) {

    /** レコード格納 */
    override val valueWriter: ContentValues.(ForeignStockBrowsingHistory) -> Unit = {
        put(ForeignStockBrowsingHistoryTable.shortNameColumn.columnName, it.shortName)
        put(ForeignStockBrowsingHistoryTable.stockCodeColumn.columnName, it.stockCode)
        put(ForeignStockBrowsingHistoryTable.tickerCodeColumn.columnName, it.tickerCode)
        put(ForeignStockBrowsingHistoryTable.exchangeRegionColumn.columnName, it.exchangeRegion)
        put(ForeignStockBrowsingHistoryTable.browsingDateColumn.columnName, it.browsingDate.formatDate())
    }

    /** レコードオブジェクト化 */
    override val rowMapper: Cursor.() -> ForeignStockBrowsingHistory = {
        ForeignStockBrowsingHistory(
            shortName = getStringByColumn(ForeignStockBrowsingHistoryTable.shortNameColumn),
            stockCode = getStringByColumn(ForeignStockBrowsingHistoryTable.stockCodeColumn),
            tickerCode = getStringByColumn(ForeignStockBrowsingHistoryTable.tickerCodeColumn),
            exchangeRegion = getStringByColumn(ForeignStockBrowsingHistoryTable.exchangeRegionColumn)
        ).apply {
            // The browsing date is not a constructor argument, so it is set after the bean is
            // built. A null column leaves it null, and parseDate runs only on a present string,
            // reversing the formatDate call in valueWriter.
            this.browsingDate = getNullableStringByColumn(ForeignStockBrowsingHistoryTable.browsingDateColumn)?.let { browsingDate -> browsingDate.parseDate() }
        }
    }

    /** プライマリーキー */
    override val primaryKeys: Array<String> = arrayOf(
        ForeignStockBrowsingHistoryTable.shortNameColumn.columnName,
        ForeignStockBrowsingHistoryTable.stockCodeColumn.columnName,
        ForeignStockBrowsingHistoryTable.tickerCodeColumn.columnName,
        ForeignStockBrowsingHistoryTable.exchangeRegionColumn.columnName
    )

    /** 全カラム */
    override val columns: Array<String> = arrayOf(
        ForeignStockBrowsingHistoryTable.shortNameColumn.columnName,
        ForeignStockBrowsingHistoryTable.stockCodeColumn.columnName,
        ForeignStockBrowsingHistoryTable.tickerCodeColumn.columnName,
        ForeignStockBrowsingHistoryTable.exchangeRegionColumn.columnName,
        ForeignStockBrowsingHistoryTable.browsingDateColumn.columnName
    )

    /** Bean -> SQL参照パラメータ化 */
    override fun toValues(bean: ForeignStockBrowsingHistory): Array<Any> = arrayOf(
        bean.shortName,
        bean.stockCode,
        bean.tickerCode,
        bean.exchangeRegion
    )
}
