/*
 * Records read notices through a DAO from Kodein. Marking uses insert-or-update on one notice, and
 * reading returns everything the DAO holds.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.ReadNoticeDao
import jp.ne.alravel.sasanqua.models.ReadNotice
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Extends NdpClientHolder and passes it the same kodein given to this class.
 */
class ReadNoticeRepositoryImpl(
  override val kodein: Kodein
) : NdpClientHolder(kodein), ReadNoticeRepository {
  private val readNoticeDao by instance<ReadNoticeDao>()

  override fun markNoticeRead(readNotice: ReadNotice) {
    readNoticeDao.insertOrUpdate(readNotice)
  }

  override fun getReadNotices(): List<ReadNotice> {
    return readNoticeDao.findAll()
  }
}
