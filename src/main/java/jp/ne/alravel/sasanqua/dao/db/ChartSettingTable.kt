/*
 * Names the ChartSetting table and its intervalType, parameterName, value and initialValue
 * columns, visible only inside this module.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ChartSettingTable {

    val tableName = "ChartSetting"

    val intervalTypeColumn = Column("intervalType")

    val parameterNameColumn = Column("parameterName")

    val valueColumn = Column("value")

    val initialValueColumn = Column("initialValue")
}
