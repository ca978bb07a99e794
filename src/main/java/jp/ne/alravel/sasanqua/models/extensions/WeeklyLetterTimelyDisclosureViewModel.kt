/*
 * Timely-disclosure entry built from a nullable result, taking its title, a time parsed with
 * seconds, and a PDF link. A non-null link both shows the PDF icon and keeps the entry visible.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import tuple.DateFormatter
import java.util.Date

class WeeklyLetterTimelyDisclosureViewModel(
    message: String?,
    dateTime: Date?, val pdfLink: String?
) : WeeklyLetterRankingInfoViewModel(message = message, dateTime = dateTime) {
    constructor(timelyDisclosure: TimelyDisclosureResult?) : this(
        message = timelyDisclosure?.title,
        dateTime = DateFormatter.parse(timelyDisclosure?.time, "yyyy-MM-dd HH:mm:ss"),
        pdfLink = timelyDisclosure?.pdfLink
    )
}
