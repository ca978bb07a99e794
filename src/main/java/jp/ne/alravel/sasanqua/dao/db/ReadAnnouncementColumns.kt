/*
 * Holds the ReadAnnouncement table name and its single id column.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ReadAnnouncementColumns {
    val tableName = "ReadAnnouncement"

    val idColumn = Column(
        "id"
    )
}
