/*
 * Names the ChartIndicatorSetting table and its isMain, sortOrder and indicator columns in one
 * internal singleton.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ChartIndicatorSettingTable {

    val tableName = "ChartIndicatorSetting"

    val isMainColumn = Column("isMain")

    val sortOrderColumn = Column("sortOrder")

    val indicatorColumn = Column("indicator")
}
