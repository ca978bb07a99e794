/*
 * Turns a notice result into the Notice model. The announce time string is parsed into a date, and
 * the nested external page results go through a list translator that passes null through. All
 * other fields are copied as they are. Each NoticeTranslator builds its translator chain once and
 * reuses it on every call.
 */
package notice

import jp.ne.alravel.sasanqua.models.ExternalPage
import jp.ne.alravel.sasanqua.models.ExternalPageResult
import jp.ne.alravel.sasanqua.models.Notice
import jp.ne.alravel.sasanqua.models.NoticeResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import tuple.DateFormatter

class NoticeTranslator : ResponseTranslator<NoticeResult, Notice> {

    private companion object {
        const val DATE_TIME_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss"
    }

    private val externalPagesTranslator: NullableTranslator<List<ExternalPageResult>, List<ExternalPage>, ListTranslator<ExternalPageResult, ExternalPage, ExternalPageTranslator>>
            = ExternalPageTranslator().asListTranslator().asNullableTranslator()

    override fun translate(input: NoticeResult): Notice {

        val announceDateTime = input.announceDateTime
        // Parsed from text in the year-month-day hour:minute:second pattern, with hours on a
        // 24-hour clock.
        val formattedDate = DateFormatter.parse(announceDateTime, DATE_TIME_FORMAT_YMDHMS)
        // A null page list stays null instead of becoming an empty list.
        val translatedPages = externalPagesTranslator.translate(input.externalPages)

        return Notice(
                input.id,
                input.originalId,
                input.category,
                formattedDate,
                input.title,
                input.isImportant,
                input.body,
                translatedPages
        )
    }
}
