package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.ReadAnnouncement
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getStringByColumn

/**
 * 既読お知らせDAO
 */
class ReadAnnouncementDao(kodein: Kodein) : BaseDao<ReadAnnouncement>(database = kodein.direct.instance<SQLiteDatabase>(), tableName = ReadAnnouncementColumns.tableName) {

    /** レコード格納 */
    override val valueWriter: ContentValues.(ReadAnnouncement) -> Unit = {
        put(ReadAnnouncementColumns.idColumn.columnName, it.id)
    }

    /** レコードオブジェクト化 */
    override val rowMapper: Cursor.() -> ReadAnnouncement = {
        ReadAnnouncement(
            id = getStringByColumn(ReadAnnouncementColumns.idColumn)
        )
    }

    /** プライマリーキー */
    override val primaryKeys: Array<String> = arrayOf(
        ReadAnnouncementColumns.idColumn.columnName
    )

    /** 全カラム */
    override val columns: Array<String> = arrayOf(
        ReadAnnouncementColumns.idColumn.columnName
    )

    /** Bean -> SQL参照パラメータ化 */
    override fun toValues(bean: ReadAnnouncement): Array<Any> = arrayOf(
        bean.id
    )
}
