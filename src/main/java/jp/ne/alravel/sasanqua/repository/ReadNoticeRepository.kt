/*
 * Declares synchronous listing of read notices and marking of one notice as read.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ReadNotice

interface ReadNoticeRepository {
  fun getReadNotices(): List<ReadNotice>
  fun markNoticeRead(readNotice: ReadNotice)
}
