package notice.usecase

import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.enums.NoticePriority
import jp.ne.alravel.sasanqua.models.ReadNotice
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

/**
 * The read-notice table stores the app notices by priority. Only the app's own categories have
 * one: branch, trade, company and customer notices map to null and are not stored as read there.
 */
class CategoryToPriorityMapper {

    fun map(category: NoticeCategory): NoticePriority? = when (category) {
        NoticeCategory.APP_NORMAL -> NoticePriority.NORMAL
        NoticeCategory.APP_URGENT -> NoticePriority.URGENT
        NoticeCategory.PARTNER_LETTER -> NoticePriority.PARTNER_LETTER_NOTICE
        NoticeCategory.ONLINE_PLUS_DOCUMENT -> NoticePriority.ONLINE_PLUS_DOCUMENT_NOTICE
        NoticeCategory.REMOTE_CONSULTATION -> NoticePriority.REMOTE_CONSULTATION_NOTICE
        NoticeCategory.BRANCH,
        NoticeCategory.TRADE,
        NoticeCategory.COMPANY,
        NoticeCategory.CUSTOMER -> null
    }
}

/**
 * A stored read notice as the (id, category) key the notice lists compare against; the reverse of
 * [CategoryToPriorityMapper].
 */
class ReadNoticeKeyMapper : ResponseTranslator<ReadNotice, Pair<String, NoticeCategory>> {

    override fun translate(input: ReadNotice): Pair<String, NoticeCategory> =
        input.id to when (input.priority) {
            NoticePriority.NORMAL -> NoticeCategory.APP_NORMAL
            NoticePriority.URGENT -> NoticeCategory.APP_URGENT
            NoticePriority.PARTNER_LETTER_NOTICE -> NoticeCategory.PARTNER_LETTER
            NoticePriority.ONLINE_PLUS_DOCUMENT_NOTICE -> NoticeCategory.ONLINE_PLUS_DOCUMENT
            NoticePriority.REMOTE_CONSULTATION_NOTICE -> NoticeCategory.REMOTE_CONSULTATION
        }
}

/** The unread-notice count under the name the home screen asks the container for. */
typealias NoticeCountUseCase = jp.ne.alravel.sasanqua.usecase.countunread.CountUnreadUseCase
