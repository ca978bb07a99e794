/*
 * Ranking entry for a timely disclosure, where the secondary constructor copies the title and PDF
 * link and parses the time with yyyy-MM-dd HH:mm:ss; a null result yields a null title and link.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import tuple.DateFormatter

import java.util.Date

import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult

class HomeRankingTimelyDisclosureViewModel(
    message: String?,
    dateTime: Date?,
    val pdfLink: String?
) : HomeRankingInfoViewModel(message, dateTime) {
    constructor(timelyDisclosure: TimelyDisclosureResult?) : this(
        timelyDisclosure?.title,
        DateFormatter.parse(timelyDisclosure?.time, "yyyy-MM-dd HH:mm:ss"),
        timelyDisclosure?.pdfLink
    )
}
