/*
 * Names the FavoriteIndex table and its code, sortOrder, initialSortOrder and visible columns, the
 * same column set as FavoriteFxTable.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object FavoriteIndexTable {

    val tableName = "FavoriteIndex"

    val codeColumn = Column("code")

    val sortOrderColumn = Column("sortOrder")

    val initialSortOrderColumn = Column("initialSortOrder")

    val visibleColumn = Column("visible")
}
