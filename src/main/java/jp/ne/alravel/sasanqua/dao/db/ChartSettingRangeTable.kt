/*
 * Names the ChartSettingRange table and its parameterName, min, max and step columns as one
 * internal singleton.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ChartSettingRangeTable {

    val tableName = "ChartSettingRange"

    val parameterNameColumn = Column("parameterName")

    val minColumn = Column("min")

    val maxColumn = Column("max")

    val stepColumn = Column("step")
}
