/*
 * Maps home screen section settings to and from rows of their SQLite table through BaseDao, with
 * the database taken from Kodein at construction. Only the id column is the key, and toValues
 * returns just that id to match primaryKeys. Name, sort order and visibility are ordinary columns
 * that valueWriter writes and rowMapper restores.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.enums.HomeSectionType
import jp.ne.alravel.sasanqua.models.HomeSetting
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getIntByColumn
import simplex.laguna.dataaccess.getNullableStringByColumn
import simplex.laguna.dataaccess.getStringByColumn

/**
 * ホーム設定DAO
 */
class HomeSettingDao(kodein: Kodein) : BaseDao<HomeSetting>(database = kodein.direct.instance<SQLiteDatabase>(), tableName = HomeSettingTable.tableName) {

    /** レコード格納 */
    override val valueWriter: ContentValues.(HomeSetting) -> Unit = {
        put(HomeSettingTable.idColumn.columnName, it.id)
        put(HomeSettingTable.nameColumn.columnName, it.name?.rawValue)
        put(HomeSettingTable.sortOrderColumn.columnName, it.sortOrder)
        put(HomeSettingTable.visibleColumn.columnName, it.visible.booleanToInt())
    }

    /** レコードオブジェクト化 */
    override val rowMapper: Cursor.() -> HomeSetting = { HomeSetting(
        id = getStringByColumn(HomeSettingTable.idColumn)).apply {
            // A null name column reaches toHomePanelType as null, mirroring valueWriter, which
            // stores null when the bean's name is null.
            this.name = HomeSectionType.toHomePanelType(getNullableStringByColumn(HomeSettingTable.nameColumn))
            // The sort order is read back as the same int column that valueWriter writes.
            this.sortOrder = getIntByColumn(HomeSettingTable.sortOrderColumn)
            // Visibility is kept as an integer column. toBoolean here reverses the booleanToInt
            // conversion in valueWriter, so both sides must agree on the encoding.
            this.visible = getIntByColumn(HomeSettingTable.visibleColumn).toBoolean()
        }
    }

    /** プライマリーキー */
    override val primaryKeys: Array<String> = arrayOf(
        HomeSettingTable.idColumn.columnName
    )

    /** 全カラム */
    override val columns: Array<String> = arrayOf(
        HomeSettingTable.idColumn.columnName,
        HomeSettingTable.nameColumn.columnName,
        HomeSettingTable.sortOrderColumn.columnName,
        HomeSettingTable.visibleColumn.columnName
    )

    /** Bean -> SQL参照パラメータ化 */
    override fun toValues(bean: HomeSetting): Array<Any> = arrayOf(
        bean.id
    )
}
