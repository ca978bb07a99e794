/*
 * Names the HomeSetting table and its id, name, sortOrder and visible columns.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object HomeSettingTable {

    val tableName = "HomeSetting"

    val idColumn = Column("id")

    val nameColumn = Column("name")

    val sortOrderColumn = Column("sortOrder")

    val visibleColumn = Column("visible")
}
