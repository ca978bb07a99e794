/*
 * Names the FavoriteFX table, spelled with uppercase FX, and its code, sortOrder, initialSortOrder
 * and visible columns.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object FavoriteFxTable {

    val tableName = "FavoriteFX"

    val codeColumn = Column("code")

    val sortOrderColumn = Column("sortOrder")

    val initialSortOrderColumn = Column("initialSortOrder")

    val visibleColumn = Column("visible")
}
