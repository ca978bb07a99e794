/*
 * Stores StockBrowsingHistory beans in the table named by StockBrowsingHistoryColumns, keyed by
 * the pair of stockCode and exchangeCode. Writes go through mapBeanToValues, which puts all five
 * columns into ContentValues and turns browsingDate into text with formatDate. Reads go through
 * mapCursorToBean, which builds the bean from the two key strings, then fills the nullable fields
 * and parses browsingDate back with parseDate. The SQLiteDatabase comes from Kodein when the DAO
 * is constructed.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.StockBrowsingHistory
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getNullableStringByColumn
import simplex.laguna.dataaccess.getStringByColumn

class StockBrowsingHistoryDao(kodein: Kodein): BaseDao<StockBrowsingHistory>(
    kodein.direct.instance<SQLiteDatabase>(),
    StockBrowsingHistoryColumns.tableName
) {

    override val columns: Array<String>
        get() = allColumns

    override val primaryKeys: Array<String>
        get() = keyColumns

    override val valueWriter: ContentValues.(StockBrowsingHistory) -> Unit
        get() = mapBeanToValues

    override val rowMapper: Cursor.() -> StockBrowsingHistory
        get() = mapCursorToBean

    /**
     * Returns stockCode then exchangeCode, the same order as keyColumns, so the two arrays line up
     * by position.
     */
    override fun toValues(bean: StockBrowsingHistory): Array<Any?> {
        return arrayOf(
            bean.stockCode,
            bean.exchangeCode
        )
    }

    private val allColumns = arrayOf(
        StockBrowsingHistoryColumns.shortNameColumn.name,
        StockBrowsingHistoryColumns.stockCodeColumn.name,
        StockBrowsingHistoryColumns.exchangeCodeColumn.name,
        StockBrowsingHistoryColumns.primaryExchangeCodeColumn.name,
        StockBrowsingHistoryColumns.browsingDateColumn.name
    )

    private val keyColumns = arrayOf(
        StockBrowsingHistoryColumns.stockCodeColumn.name,
        StockBrowsingHistoryColumns.exchangeCodeColumn.name
    )

    /**
     * browsingDate is the only field converted before storage; the other four are put as they are,
     * so a null shortName or primaryExchangeCode writes a NULL.
     */
    private val mapBeanToValues: ContentValues.(StockBrowsingHistory) -> Unit =
        {
            put(
                StockBrowsingHistoryColumns.shortNameColumn.name,
                it.shortName
            )
            put(
                StockBrowsingHistoryColumns.stockCodeColumn.name,
                it.stockCode
            )
            put(
                StockBrowsingHistoryColumns.exchangeCodeColumn.name,
                it.exchangeCode
            )
            put(
                StockBrowsingHistoryColumns.primaryExchangeCodeColumn.name,
                it.primaryExchangeCode
            )
            put(
                StockBrowsingHistoryColumns.browsingDateColumn.name,
                formatDate(it.browsingDate)
            )
        }

    /**
     * The two key columns are read as non-null strings and passed to the constructor. shortName,
     * primaryExchangeCode and browsingDate are read as nullable values and set afterwards in
     * apply.
     */
    private val mapCursorToBean: Cursor.() -> StockBrowsingHistory =
        {
            StockBrowsingHistory(
                stockCode = getStringByColumn(StockBrowsingHistoryColumns.stockCodeColumn),
                exchangeCode = getStringByColumn(StockBrowsingHistoryColumns.exchangeCodeColumn)
            ).apply {
                shortName = getNullableStringByColumn(StockBrowsingHistoryColumns.shortNameColumn)
                primaryExchangeCode = getNullableStringByColumn(StockBrowsingHistoryColumns.primaryExchangeCodeColumn)
                // A NULL browsingDate column stays null, because ?.let skips parseDate; only
                // non-null text is passed to parseDate.
                browsingDate = getNullableStringByColumn(StockBrowsingHistoryColumns.browsingDateColumn)?.let { parseDate(it) }
            }
        }
}
