/*
 * Declares synchronous marking of an announcement as read and listing of every read announcement.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ReadAnnouncement

interface ReadAnnouncementRepository {
  fun markAnnouncementRead(readAnnouncement: ReadAnnouncement)
  fun getReadAnnouncements(): List<ReadAnnouncement>
}
