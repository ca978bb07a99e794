package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.enums.NoticePriority
import jp.ne.alravel.sasanqua.models.ReadNotice
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getStringByColumn

/**
 * 既読お知らせDAO
 */
class ReadNoticeDao(kodein: Kodein) : BaseDao<ReadNotice>(database = kodein.direct.instance<SQLiteDatabase>(), tableName = ReadNoticeColumns.tableName) {

    /** レコード格納 */
    override val valueWriter: ContentValues.(ReadNotice) -> Unit = {
        put(ReadNoticeColumns.idColumn.columnName, it.id)
        put(ReadNoticeColumns.priorityColumn.columnName, it.priority.rawValue)
    }

    /** レコードオブジェクト化 */
    override val rowMapper: Cursor.() -> ReadNotice = {
        ReadNotice(
            id = getStringByColumn(ReadNoticeColumns.idColumn),
            priority = NoticePriority.toNoticePriority(getStringByColumn(ReadNoticeColumns.priorityColumn))
        )
    }

    /** プライマリーキー */
    override val primaryKeys: Array<String> = arrayOf(
        ReadNoticeColumns.idColumn.columnName,
        ReadNoticeColumns.priorityColumn.columnName
    )

    /** 全カラム */
    override val columns: Array<String> = arrayOf(
        ReadNoticeColumns.idColumn.columnName,
        ReadNoticeColumns.priorityColumn.columnName
    )

    /** Bean -> SQL参照パラメータ化 */
    override fun toValues(bean: ReadNotice): Array<Any> = arrayOf(
        bean.id,
        bean.priority.rawValue
    )
}
