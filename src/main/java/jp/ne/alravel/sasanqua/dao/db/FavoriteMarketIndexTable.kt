/*
 * Names the FavoriteMarketIndex table with code, sortOrder, initialSortOrder and visible columns,
 * matching the FavoriteIndex column layout.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object FavoriteMarketIndexTable {

    val tableName = "FavoriteMarketIndex"

    val codeColumn = Column("code")

    val sortOrderColumn = Column("sortOrder")

    val initialSortOrderColumn = Column("initialSortOrder")

    val visibleColumn = Column("visible")
}
