/*
 * Extensions on announcement lists that pick out unread entries, or unread entries shown as a
 * modal, and order a list newest first.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.enums.AnnouncementDisplayType
import jp.ne.alravel.sasanqua.models.Announcement

/**
 * 非既読かつ起動時表示となるお知らせ情報の一覧を取得する
 */
fun List<Announcement>.fetchUnReadAndDisplayOnLaunchList(): List<Announcement> = filter { it.isRead.not() && it.displayType == AnnouncementDisplayType.MODAL }

/**
 * 非既読のお知らせ情報の一覧を取得する
 */
fun List<Announcement>.fetchUnReadList(): List<Announcement> = filter { it.isRead.not() }

/**
 * Sorts by announceDateTime descending, and breaks ties by descending id, so entries with equal
 * timestamps still come out in a fixed order.
 */
fun List<Announcement>.sortByRecentAnnounceDateTime(): List<Announcement> =
    this.sortedWith(compareByDescending<Announcement> { it.announceDateTime }.thenByDescending { it.id }).toList()
