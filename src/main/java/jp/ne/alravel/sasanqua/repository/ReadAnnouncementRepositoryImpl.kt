/*
 * Records read announcements in a database through a DAO resolved from Kodein. Marking stores one
 * entry with insert-or-update, and reading returns all stored entries.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.ReadAnnouncementDao
import jp.ne.alravel.sasanqua.models.ReadAnnouncement
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ReadAnnouncementRepositoryImpl(override val kodein: Kodein) : KodeinAware, ReadAnnouncementRepository {
  /**
   * Resolved through the kodein property when first used.
   */
  private val readAnnouncementDao by instance<ReadAnnouncementDao>()

  override fun markAnnouncementRead(readAnnouncement: ReadAnnouncement) {
    // Insert-or-update lets the same announcement be marked again without first checking whether
    // it is stored.
    readAnnouncementDao.insertOrUpdate(readAnnouncement)
  }

  override fun getReadAnnouncements(): List<ReadAnnouncement> {
    return readAnnouncementDao.findAll()
  }
}
