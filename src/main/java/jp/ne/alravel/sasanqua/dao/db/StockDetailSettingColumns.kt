/*
 * Names the StockDetailSetting table and its id, name, sortOrder and visible columns; each string
 * passed to Column matches its property name minus the Column suffix.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object StockDetailSettingColumns {
    val tableName = "StockDetailSetting"

    val idColumn = Column(
        "id"
    )

    val nameColumn = Column(
        "name"
    )

    val sortOrderColumn = Column(
        "sortOrder"
    )

    val visibleColumn = Column(
        "visible"
    )
}
