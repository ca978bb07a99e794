/*
 * Names the ReadNotice table and its id and priority columns.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ReadNoticeColumns {
    val tableName = "ReadNotice"

    val idColumn = Column(
        "id"
    )

    val priorityColumn = Column(
        "priority"
    )
}
